/**
 * Mutable holder of three int values: x, y and an index.
 */
public final class Point3D {

    int x, y, index;

    Point3D() {
    }
}
