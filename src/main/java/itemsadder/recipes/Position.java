/*
 * A mutable point of three doubles; set replaces all three coordinates together.
 */
package itemsadder.recipes;

public class Position {
    public double x, y, z;

    public Position(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
