// Stand-in for Brigadier's com.mojang.brigadier.StringReader (not served by any registry).
package com.mojang.brigadier;

public class StringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
