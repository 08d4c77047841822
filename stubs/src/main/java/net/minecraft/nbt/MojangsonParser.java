// Stand-in for the Minecraft server class net.minecraft.nbt.MojangsonParser (TagParser): reads SNBT text (compounds,
// lists, quoted and plain strings, numbers with their b/s/l/f/d suffix, true/false as bytes).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class MojangsonParser {
    private final String text;
    private int pos;

    private MojangsonParser(String text) {
        this.text = text;
    }

    /** @throws IllegalArgumentException on malformed text (the server throws CommandSyntaxException) */
    public static NBTTagCompound a(String text) {
        MojangsonParser parser = new MojangsonParser(text);
        // Values come back as plain Java objects (String, Byte, Integer, List, nested compound),
        // not as the server's typed tag objects.
        if (parser.value() instanceof NBTTagCompound tag && !parser.more()) {
            return tag;
        }
        throw parser.error();
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Malformed SNBT at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
    }

    private boolean more() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length();
    }

    private boolean next(char c) {
        if (more() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    /** Reads the entries up to the closing character; false when it was the last one. */
    private boolean entry(char close) {
        if (next(',')) {
            return true;
        }
        if (!next(close)) {
            throw error();
        }
        return false;
    }

    private Object value() {
        if (next('{')) {
            NBTTagCompound tag = new NBTTagCompound();
            for (boolean go = !next('}'); go; go = entry('}')) {
                String key = string();
                if (!next(':')) {
                    throw error();
                }
                tag.put(key, value());
            }
            return tag;
        }
        if (next('[')) {
            List<Object> list = new ArrayList<>();
            // Typed arrays fail here, unlike on the server, which reads them: "[I;1]" reads "I" as
            // a plain word, then entry meets ';' and throws.
            for (boolean go = !next(']'); go; go = entry(']')) {
                list.add(value());
            }
            return list;
        }
        boolean quoted = more() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'');
        String word = string();
        return quoted ? word : number(word);
    }

    private String string() {
        StringBuilder out = new StringBuilder();
        char quote = more() ? text.charAt(pos) : ' ';
        if (quote == '"' || quote == '\'') {
            for (pos++; pos < text.length() && text.charAt(pos) != quote; pos++) {
                out.append(text.charAt(pos) == '\\' ? text.charAt(++pos) : text.charAt(pos));
            }
            if (!next(quote)) {
                throw error();
            }
            return out.toString();
        }
        // Character.isLetterOrDigit also admits non-ASCII letters and digits, which Brigadier's
        // unquoted strings, read by the server, do not.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) {
            out.append(text.charAt(pos++));
        }
        if (out.isEmpty()) {
            throw error();
        }
        return out.toString();
    }

    private static Object number(String word) {
        if (word.equals("true") || word.equals("false")) {
            return (byte) (word.equals("true") ? 1 : 0);
        }
        String n = word.substring(0, word.length() - 1);
        try {
            return switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b' -> Byte.parseByte(n);
                case 's' -> Short.parseShort(n);
                case 'l' -> Long.parseLong(n);
                case 'f' -> Float.parseFloat(n);
                case 'd' -> Double.parseDouble(n);
                default -> word.contains(".") ? Double.parseDouble(word) : Integer.parseInt(word);
            };
        } catch (NumberFormatException e) {
            return word;
        }
    }
}
