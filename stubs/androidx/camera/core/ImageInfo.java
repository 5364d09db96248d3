// Stand-in for CameraX's ImageInfo (androidx.camera:camera-core): only the rotation of a frame,
// which is all the app reads.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
