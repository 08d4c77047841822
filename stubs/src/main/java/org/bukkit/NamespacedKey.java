// Stand-in for the Bukkit API class org.bukkit.NamespacedKey (the host server is not available here).
package org.bukkit;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        if (namespace == null || !namespace.matches("[a-z0-9._-]+")) {
            throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        }
        if (key == null || !key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        }
        // No length limit is checked here, whereas Bukkit rejects a key whose "namespace:key" text
        // reaches 256 characters.
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /** "ns:key" or "key" (namespace minecraft); null when it is not a valid key. */
    public static NamespacedKey fromString(String string) {
        // An empty string gives null here, where Bukkit throws IllegalArgumentException.
        String[] parts = string.split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        try {
            return parts.length == 1 ? minecraft(parts[0])
                    : new NamespacedKey(parts[0].isEmpty() ? MINECRAFT : parts[0], parts[1]);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + key.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
