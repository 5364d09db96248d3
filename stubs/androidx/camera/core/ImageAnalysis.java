// Stand-in for CameraX's ImageAnalysis use case (androidx.camera:camera-core). It keeps the
// analyzer the app sets. There is no camera: frames reach the analyzer only when a test calls
// ProcessCameraProvider.sendFrame while this use case is bound. The resolution and backpressure
// settings are accepted and ignored, and the analyzer runs on the caller's thread, not on the
// executor given to setAnalyzer.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    /** The analyzer set by the app, or null. */
    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public static final class Builder {
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
