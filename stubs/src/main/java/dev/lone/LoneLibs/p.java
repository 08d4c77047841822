// Stand-in for the maker's library class dev.lone.LoneLibs.p (not available here): a holder a method fills in for
// its caller.
package dev.lone.LoneLibs;

public class p {
    public Object v;

    public static p empty() {
        return new p();
    }

    public void to(Object value) {
        this.v = value;
    }

    /** True once it holds a value. */
    public boolean points() {
        return v != null;
    }
}
