// Stand-in for ML Kit's FaceDetection (com.google.mlkit:face-detection). There is no model: the
// client finds at most one face with the pixel rule below, so that a test can draw one. process()
// returns an already completed play-services Task (Tasks.forResult); it never fails.
//
// Rule, on the luma L = 0.299 R + 0.587 G + 0.114 B (0..255) of the image turned upright by its
// rotation degrees (clockwise); for a camera image L is its Y plane:
// 1. Background: the median L of the outermost rows and columns.
// 2. Foreground: the pixels with |L - background| > 32. Fewer than max(64, 1/200 of the pixels)
//    foreground pixels means no face (a blank frame has none). Otherwise the face's bounding box
//    is the bounding box of all foreground pixels (upright image coordinates, right and bottom
//    exclusive).
// 3. Skin: the median L of the foreground pixels.
// 4. Eye regions, as fractions of the box: rows 0.20 to 0.50 of its height; the left eye (on the
//    left of the image) in columns 0.10 to 0.50 of its width, the right eye in 0.50 to 0.90.
// 5. A pixel of an eye region is dark when it is foreground and L < skin - 64. The eye-open
//    probability is min(1, dark pixels / (0.05 * region pixels)): dark eyes that cover 5% of the
//    region or more read 1 (open), a region of skin colour only reads 0 (closed).
// So a skin-coloured filled oval with two dark eyes on a plain background is a face with open
// eyes, and the same oval drawn without the eyes has closed eyes (the app takes both below 0.4 as
// the blink).
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return image -> Tasks.forResult(detect(image));
    }

    private static List<Face> detect(InputImage image) {
        List<Face> faces = new ArrayList<>();
        int w, h;
        int[] luma;
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            luma = new int[w * h];
            bitmap.getPixels(luma, 0, w, 0, 0, w, h);
            for (int i = 0; i < luma.length; i++) {
                int p = luma[i];
                luma[i] = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
            }
        } else {
            Image media = image.getMediaImage();
            Image.Plane plane = media.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            w = media.getWidth();
            h = media.getHeight();
            luma = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    luma[y * w + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xFF;
                }
            }
        }
        int rotation = ((image.getRotationDegrees() % 360) + 360) % 360;
        if (rotation != 0) {
            int rw = rotation == 180 ? w : h, rh = rotation == 180 ? h : w;
            int[] turned = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int nx = rotation == 90 ? h - 1 - y : rotation == 180 ? w - 1 - x : y;
                    int ny = rotation == 90 ? x : rotation == 180 ? h - 1 - y : w - 1 - x;
                    turned[ny * rw + nx] = luma[y * w + x];
                }
            }
            luma = turned;
            w = rw;
            h = rh;
        }
        if (w < 3 || h < 3) {
            return faces;
        }

        int[] histogram = new int[256];
        int border = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || x == 0 || y == h - 1 || x == w - 1) {
                    histogram[luma[y * w + x]]++;
                    border++;
                }
            }
        }
        int background = median(histogram, border);

        histogram = new int[256];
        int count = 0, left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = luma[y * w + x];
                if (Math.abs(l - background) > 32) {
                    histogram[l]++;
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count < Math.max(64, w * h / 200)) {
            return faces;
        }
        int skin = median(histogram, count);

        int bw = right + 1 - left, bh = bottom + 1 - top;
        int eyeTop = top + (int) (0.20f * bh), eyeBottom = top + (int) (0.50f * bh);
        float leftEye = eyeOpen(luma, w, background, skin, left + (int) (0.10f * bw), left + (int) (0.50f * bw), eyeTop, eyeBottom);
        float rightEye = eyeOpen(luma, w, background, skin, left + (int) (0.50f * bw), left + (int) (0.90f * bw), eyeTop, eyeBottom);
        faces.add(new Face(new Rect(left, top, right + 1, bottom + 1), leftEye, rightEye));
        return faces;
    }

    private static int median(int[] histogram, int count) {
        int seen = 0;
        for (int value = 0; value < histogram.length; value++) {
            seen += histogram[value];
            if (seen * 2 >= count) {
                return value;
            }
        }
        return 0;
    }

    private static float eyeOpen(int[] luma, int w, int background, int skin, int x0, int x1, int y0, int y1) {
        int dark = 0, total = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int l = luma[y * w + x];
                total++;
                if (Math.abs(l - background) > 32 && l < skin - 64) {
                    dark++;
                }
            }
        }
        return total == 0 ? 0f : Math.min(1f, dark / (0.05f * total));
    }
}
