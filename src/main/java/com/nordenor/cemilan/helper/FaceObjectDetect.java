/*
 * Converts camera frames to bitmaps and prepares face images for matching: frame conversion,
 * quarter-turn rotation with mirroring, cropping to a rectangle, box-average scaling, and a
 * nearest-neighbour search over registered embeddings. Each pixel method copies the bitmap into an
 * int array with getPixels, writes a new array and builds a fresh ARGB_8888 bitmap, so the input
 * bitmap is never changed. loadModelFile maps a model file from the assets for reading. All
 * methods are static and share no state.
 */
package com.nordenor.cemilan.helper;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.Image;
import android.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Image helpers for the face attendance: camera frame to bitmap, rotation, crop and scaling of the
 * face, and the nearest registered face. Pixels are handled as int arrays.
 */
public class FaceObjectDetect {

    /**
     * YUV_420_888 camera frame to an ARGB bitmap (full-range BT.601, as the camera delivers it).
     */
    public static Bitmap toBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride(), yPixelStride = planes[0].getPixelStride();
        // U and V are read at one shared index computed from plane 1's row and pixel stride, and
        // each 2x2 block of luma pixels shares one chroma sample.
        int uvRowStride = planes[1].getRowStride(), uvPixelStride = planes[1].getPixelStride();

        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Example: pixel (x=5, y=3) with uvRowStride 320 and uvPixelStride 2 reads chroma
                // at (3/2)*320 + (5/2)*2 = 320 + 4 = 324.
                int uvIndex = (y / 2) * uvRowStride + (x / 2) * uvPixelStride;
                float luma = yBuffer.get(y * yRowStride + x * yPixelStride) & 0xFF;
                // Chroma is stored with 128 as zero, so subtracting it gives signed offsets; a
                // gray pixel has u = v = 0 and comes out with r = g = b = luma.
                float u = (uBuffer.get(uvIndex) & 0xFF) - 128;
                float v = (vBuffer.get(uvIndex) & 0xFF) - 128;
                // The sums can leave 0..255: luma 250 with v = 50 gives 250 + 70.1 = 320, which
                // clamp caps at 255.
                int r = clamp(Math.round(luma + 1.402f * v));
                int g = clamp(Math.round(luma - 0.344136f * u - 0.714136f * v));
                int b = clamp(Math.round(luma + 1.772f * u));
                // Color.rgb always sets full alpha, so the result is opaque.
                argb[y * width + x] = Color.rgb(r, g, b);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Turns the bitmap clockwise by rotationDegrees (a multiple of 90), then mirrors it
     * horizontally (flipX) and/or vertically (flipY).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees, boolean flipX, boolean flipY) {
        // Brings any angle into 0..359, negatives included: -90 gives ((-90 % 360) + 360) % 360 =
        // 270, and 450 gives 90.
        int rotation = ((rotationDegrees % 360) + 360) % 360;
        if (rotation == 0 && !flipX && !flipY) {
            // The same bitmap object comes back here, not a copy, so the caller cannot assume the
            // result is a separate bitmap.
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A quarter turn swaps width and height; 180 keeps them.
        int newWidth = rotation % 180 == 0 ? width : height;
        int newHeight = rotation % 180 == 0 ? height : width;
        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Clockwise mapping: in a 4x2 bitmap turned 90 degrees, the top-right pixel (3,0)
                // lands at (2-1-0, 3) = (1,3), the bottom-right corner of the 2x4 result.
                int nx = rotation == 90 ? height - 1 - y : rotation == 180 ? width - 1 - x : rotation == 270 ? y : x;
                int ny = rotation == 90 ? x : rotation == 180 ? height - 1 - y : rotation == 270 ? width - 1 - x : y;
                // Mirroring uses the rotated size and runs after the turn, so flipX mirrors the
                // output's columns and flipY its rows.
                if (flipX) {
                    nx = newWidth - 1 - nx;
                }
                if (flipY) {
                    ny = newHeight - 1 - ny;
                }
                result[ny * newWidth + nx] = pixels[y * width + x];
            }
        }
        return Bitmap.createBitmap(result, newWidth, newHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * The part of the bitmap inside cropRectF. Where the rectangle reaches past the bitmap the
     * result is white.
     */
    public static Bitmap getCropBitmapByCPU(Bitmap source, RectF cropRectF) {
        int left = Math.round(cropRectF.left);
        int top = Math.round(cropRectF.top);
        // Sizes are rounded and kept at least 1, so an empty or inverted rectangle still yields a
        // 1x1 bitmap.
        int width = Math.max(1, Math.round(cropRectF.width()));
        int height = Math.max(1, Math.round(cropRectF.height()));
        // The whole source is copied even when the crop is small.
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        int[] result = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = left + x, sy = top + y;
                // Example: left = -10 makes the first 10 columns of the result white; the same
                // holds for any part past the right or bottom edge.
                boolean inside = sx >= 0 && sy >= 0 && sx < source.getWidth() && sy < source.getHeight();
                result[y * width + x] = inside ? pixels[sy * source.getWidth() + sx] : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Scales the bitmap to newWidth x newHeight. Each new pixel is the average of the source
     * pixels it covers (at least one).
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int[] pixels = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] result = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            // Each output pixel covers source rows and columns [start, end); shrinking 4 columns
            // to 2 makes column 0 average sources 0 and 1 and column 1 average 2 and 3.
            int y0 = y * height / newHeight;
            // The max keeps at least one source pixel when enlarging: scaling 2 columns to 4 gives
            // column 1 the range [0, 1), so sources repeat and n is never zero.
            int y1 = Math.max(y0 + 1, (y + 1) * height / newHeight);
            for (int x = 0; x < newWidth; x++) {
                int x0 = x * width / newWidth;
                int x1 = Math.max(x0 + 1, (x + 1) * width / newWidth);
                int r = 0, g = 0, b = 0, n = 0;
                for (int sy = y0; sy < y1; sy++) {
                    for (int sx = x0; sx < x1; sx++) {
                        int p = pixels[sy * width + sx];
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                        n++;
                    }
                }
                // Integer division truncates each channel, and the source alpha is dropped.
                result[y * newWidth + x] = Color.rgb(r / n, g / n, b / n);
            }
        }
        return Bitmap.createBitmap(result, newWidth, newHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * The registered face closest to emb by Euclidean distance, with that distance. The extra of
     * each Recognition holds its float[1][n] embedding. With nothing registered the name is null.
     */
    public static Pair<String, Float> findNearest(float[] emb, HashMap<String, SimilarityClassifier.Recognition> registered) {
        // Starting at Float.MAX_VALUE lets the first finite distance win; an empty map returns
        // (null, Float.MAX_VALUE).
        Pair<String, Float> ret = new Pair<>(null, Float.MAX_VALUE);
        for (Map.Entry<String, SimilarityClassifier.Recognition> entry : registered.entrySet()) {
            // The extra must be a float[][] whose row 0 is at least emb.length long; otherwise a
            // ClassCastException or ArrayIndexOutOfBoundsException is thrown, and a null extra
            // gives a NullPointerException.
            final float[] knownEmb = ((float[][]) entry.getValue().getExtra())[0];
            float distance = 0;
            for (int i = 0; i < emb.length; i++) {
                float diff = emb[i] - knownEmb[i];
                // Example: emb (0, 0) against (3, 4) sums 9 + 16 = 25, and the square root below
                // gives 5.
                distance += diff * diff;
            }
            distance = (float) Math.sqrt(distance);
            // The comparison is strict, so on equal distances the entry met first in HashMap
            // iteration order stays.
            if (distance < ret.second) {
                ret = new Pair<>(entry.getKey(), distance);
            }
        }
        return ret;
    }

    /**
     * Maps the model from the app's assets (stored uncompressed).
     */
    public static MappedByteBuffer loadModelFile(Activity activity, String modelFile) throws IOException {
        // openFd throws for an asset stored compressed, because only an uncompressed asset has a
        // plain file range to map.
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(modelFile);
        try (FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // The mapping stays valid after try-with-resources closes the stream and its channel.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
