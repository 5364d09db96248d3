// Stand-in for CameraX's Preview use case (androidx.camera:camera-core). It keeps the surface
// provider it is given; no frames are ever rendered, since there is no camera.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where a real Preview would draw; PreviewView hands one out. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
