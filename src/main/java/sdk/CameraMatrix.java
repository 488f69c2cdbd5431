/*
 * A plain data holder with package-private fields and no logic. Fields are written and read
 * directly, and a new instance holds all zeros until filled.
 */
package sdk;

/**
 * The camera state the view projector works with: height, pitch and heading with their sines and
 * cosines, the field of view, and the Mercator scale at the view latitude. The projector fills
 * every field.
 */
class CameraMatrix {
    double height;
    double pitch;
    double heading;
    double sinPitch;
    double cosPitch;
    double sinHeading;
    double cosHeading;
    double groundOffset;
    double offsetX;
    double offsetY;
    double fovRatio;
    double verticalFov;
    double latitudeCos;
    double scale;
}
