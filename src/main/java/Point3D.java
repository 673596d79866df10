/**
 * Plain holder of three integer offsets, all starting at zero.
 */
public final class Point3D {

    int offsetX, offsetY, offsetZ;

    Point3D() {
    }
}
