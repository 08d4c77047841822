/*
 * Mutable pair of namespace and id whose combined form joins them with a colon, e.g. "foo" and
 * "bar" give "foo:bar"; a null part prints as "null".
 */
package itemsadder.recipes;

public class NamespacedId {
    public String namespace;
    public String id;

    public NamespacedId(String namespace, String id) {
        this.namespace = namespace;
        this.id = id;
    }

    public String getNamespacedID() {
        return this.namespace + ":" + this.id;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
