// Stand-in for the Minecraft server class net.minecraft.resources.MinecraftKey (ResourceLocation).
package net.minecraft.resources;

public class MinecraftKey {
    private final String namespace;
    private final String path;

    public MinecraftKey(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public MinecraftKey(String id) {
        // Nothing checks the characters here, unlike Minecraft's ResourceLocation, which throws on
        // a namespace or path with characters it does not allow.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public static MinecraftKey a(String id) {
        return new MinecraftKey(id);
    }

    public String a() {
        return namespace;
    }

    public String b() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MinecraftKey k && k.namespace.equals(namespace) && k.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
