// Stand-in for MythicMobs' io.lumine.mythic.api.config.MythicLineConfig (MythicMobs is not served by any registry): one part of a skill or drop line,
// "key{option=value;option=value}" (option names ignore case).
package io.lumine.mythic.api.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MythicLineConfig {
    private final String line;
    private final String key;
    private final Map<String, String> options = new HashMap<>();

    public MythicLineConfig(String line) {
        this.line = line;
        int brace = line.indexOf('{');
        key = brace < 0 ? line : line.substring(0, brace);
        if (brace >= 0 && line.endsWith("}")) {
            // Options are split at every ';', so a quoted or bracketed value with ';' breaks apart
            // here, unlike MythicMobs.
            for (String option : line.substring(brace + 1, line.length() - 1).split(";")) {
                int eq = option.indexOf('=');
                if (eq > 0) {
                    options.put(option.substring(0, eq).trim().toLowerCase(Locale.ROOT), option.substring(eq + 1).trim());
                }
            }
        }
    }

    public String getLine() {
        return line;
    }

    public String getKey() {
        return key;
    }

    public String getString(String option) {
        return options.get(option.toLowerCase(Locale.ROOT));
    }

    /** The first of the options that is set, else def. */
    public String getString(String[] options, String def, String... args) {
        for (String option : options) {
            if (getString(option) != null) {
                return getString(option);
            }
        }
        return def;
    }

    public String getString(String[] options) {
        return getString(options, null);
    }

    public int getInteger(String option) {
        String value = getString(option);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String option) {
        return Boolean.parseBoolean(getString(option));
    }
}
