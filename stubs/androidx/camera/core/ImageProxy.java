// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core): a camera frame handed to an
// ImageAnalysis.Analyzer. Frames come only from a test, through ProcessCameraProvider.sendFrame.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {

    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
