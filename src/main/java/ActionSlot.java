/**
 * Holds an active flag plus start and end indices and their Point3D nodes.
 */
public final class ActionSlot {
    int index;
    boolean active;
    int fromIndex;
    int toIndex;
    Point3D toNode;
    Point3D fromNode;

    ActionSlot() {
    }
}
