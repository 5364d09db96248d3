// Stand-in for CameraX's UseCase (androidx.camera:camera-core): the common type of Preview and
// ImageAnalysis that ProcessCameraProvider.bindToLifecycle takes. It has no behaviour of its own.
package androidx.camera.core;

public abstract class UseCase {
}
