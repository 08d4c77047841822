// Stand-in for authlib's com.mojang.authlib.properties.Property (not served by any registry).
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
