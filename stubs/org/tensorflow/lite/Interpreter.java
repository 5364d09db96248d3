// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite). The served library
// needs Android native code, so no model is run here: the model buffer is accepted and not read.
// runForMultipleInputsOutputs turns input 0 (a float32 ByteBuffer holding a side x side x 3 image,
// the app's 112x112x3 face crop) into an embedding written to output 0 (a float[1][n], n = 192 in
// the app) by a fixed deterministic rule:
// 1. the image is cut into a 4 x 4 grid of blocks; x holds the median of each channel in each
//    block (48 values). Medians leave out small features such as the eyes and the mouth, so a
//    blink keeps the embedding, while the colours of the face and its background count fully;
// 2. e_k = cos(w_k . x / (0.06 * sqrt(48)) + b_k) for k < n, where each w_k is a fixed +1/-1
//    vector (SplitMix64 bits seeded by k) and b_k = 2 pi frac(0.618034 k) (random Fourier
//    features of a Gaussian kernel);
// 3. e is scaled to length 1.
// The same image always gives the same embedding. The Euclidean distance of two embeddings is about
// sqrt(2 - 2 exp(-d^2 / 0.0072)), d being the RMS difference of the 48 medians (in the app's
// (v - 128) / 128 units): near 0 for the same face, below the app's 0.8 for d up to about 0.05
// (about 6 of 255 levels), and near 1.4 for faces of clearly different colours.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public class Interpreter {

    public Interpreter(ByteBuffer model) {
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer input = (ByteBuffer) inputs[0];
        float[] embedding = ((float[][]) outputs.get(0))[0];
        int side = (int) Math.round(Math.sqrt(input.capacity() / 12.0)), block = side / 4;
        float[] x = new float[4 * 4 * 3];
        float[] values = new float[block * block];
        for (int cell = 0; cell < 16; cell++) {
            for (int c = 0; c < 3; c++) {
                for (int y = 0; y < block; y++) {
                    for (int i = 0; i < block; i++) {
                        int row = (cell / 4) * block + y, column = (cell % 4) * block + i;
                        values[y * block + i] = input.getFloat(((row * side + column) * 3 + c) * 4);
                    }
                }
                Arrays.sort(values);
                x[cell * 3 + c] = values[values.length / 2];
            }
        }
        double scale = 0.06 * Math.sqrt(x.length), norm = 0;
        for (int k = 0; k < embedding.length; k++) {
            long bits = k * 0x632BE59BD9B4E019L + 0x9E3779B97F4A7C15L;
            bits = (bits ^ (bits >>> 30)) * 0xBF58476D1CE4E5B9L;
            bits = (bits ^ (bits >>> 27)) * 0x94D049BB133111EBL;
            bits ^= bits >>> 31;
            double dot = 0;
            for (int j = 0; j < x.length; j++) {
                dot += ((bits >>> j) & 1) == 0 ? x[j] : -x[j];
            }
            double offset = 2 * Math.PI * ((0.6180339887 * k) % 1.0);
            embedding[k] = (float) Math.cos(dot / scale + offset);
            norm += embedding[k] * embedding[k];
        }
        norm = Math.sqrt(norm);
        for (int k = 0; k < embedding.length; k++) {
            embedding[k] /= norm;
        }
    }
}
