/**
 * Field-only record; the constructor leaves every field at its default value.
 */
public final class ActionSlot {
    int kind;
    boolean active;
    int x;
    int y;
    Point3D first;
    Point3D second;

    ActionSlot() {
    }
}
