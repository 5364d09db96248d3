// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle). There is no
// camera: getInstance returns an already completed future of one provider per process, and
// bindToLifecycle only records the use cases until unbindAll. Nothing follows the lifecycle owner.
//
// Test hooks (frames come from a test, never from a device):
// - sendFrame(Image, rotationDegrees) wraps the image in an ImageProxy (close() closes the image)
//   and calls the analyzer of every bound ImageAnalysis at once, on the caller's thread. It
//   returns false when no analyzer is bound (for example before binding or after unbindAll).
// - sendFrame(Bitmap, rotationDegrees) does the same with imageOf(bitmap).
// - imageOf(Bitmap) gives a YUV_420_888 android.media.Image of the bitmap's pixels (full-range
//   BT.601, chroma averaged over 2x2 blocks), as a camera would deliver it.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * The selector is ignored and nothing is returned, unlike CameraX, whose bindToLifecycle
     * chooses a camera by the selector, returns a Camera and throws IllegalArgumentException when
     * no camera matches. Here binding always succeeds, and a use case bound twice is listed twice,
     * so sendFrame then calls its analyzer twice.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }

    public static boolean sendFrame(Bitmap bitmap, int rotationDegrees) {
        return sendFrame(imageOf(bitmap), rotationDegrees);
    }

    public static boolean sendFrame(Image image, int rotationDegrees) {
        boolean delivered = false;
        for (UseCase useCase : new ArrayList<>(INSTANCE.bound)) {
            if (useCase instanceof ImageAnalysis && ((ImageAnalysis) useCase).getAnalyzer() != null) {
                ImageInfo info = () -> rotationDegrees;
                ((ImageAnalysis) useCase).getAnalyzer().analyze(new ImageProxy() {
                    @Override
                    public Image getImage() {
                        return image;
                    }

                    @Override
                    public ImageInfo getImageInfo() {
                        return info;
                    }

                    @Override
                    public void close() {
                        image.close();
                    }
                });
                delivered = true;
            }
        }
        return delivered;
    }

    public static Image imageOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = (w + 1) / 2, ch = (h + 1) / 2;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h], u = new byte[cw * ch], v = new byte[cw * ch];
        for (int i = 0; i < w * h; i++) {
            int p = argb[i];
            y[i] = (byte) clamp(Math.round(0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF)));
        }
        for (int cy = 0; cy < ch; cy++) {
            for (int cx = 0; cx < cw; cx++) {
                float r = 0, g = 0, b = 0;
                int n = 0;
                for (int yy = cy * 2; yy < Math.min(h, cy * 2 + 2); yy++) {
                    for (int xx = cx * 2; xx < Math.min(w, cx * 2 + 2); xx++) {
                        int p = argb[yy * w + xx];
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                        n++;
                    }
                }
                r /= n;
                g /= n;
                b /= n;
                u[cy * cw + cx] = (byte) clamp(Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
                v[cy * cw + cx] = (byte) clamp(Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
            }
        }
        return new YuvFrame(w, h, new YuvFrame.FramePlane(y, w), new YuvFrame.FramePlane(u, cw), new YuvFrame.FramePlane(v, cw));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** A YUV_420_888 frame held in three byte arrays. */
    private static final class YuvFrame extends Image {
        private final int width, height;
        private final Plane[] planes;

        YuvFrame(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Closing does nothing in this stub, so the frame stays readable; an android.media.Image
         * closed on a device releases its buffers, and later calls on it throw
         * IllegalStateException.
         */
        @Override
        public void close() {
        }

        static final class FramePlane extends Plane {
            private final byte[] data;
            private final int rowStride;

            FramePlane(byte[] data, int rowStride) {
                this.data = data;
                this.rowStride = rowStride;
            }

            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        }
    }
}
