// Stand-in for the game (Minecraft 1.20.1): a namespaced id.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    /**
     * Takes any strings; the game rejects invalid characters.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
