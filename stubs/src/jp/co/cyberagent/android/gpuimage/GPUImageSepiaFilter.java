// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Tones the image brown with GPUImage's sepia colour matrix, mixed with the original by the
// intensity, on the CPU with a ColorMatrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageSepiaFilter extends GPUImageFilter {

    private static final float[] SEPIA = {
            0.3588f, 0.7044f, 0.1368f, 0, 0,
            0.2990f, 0.5870f, 0.1140f, 0, 0,
            0.2392f, 0.4696f, 0.0912f, 0, 0,
            0, 0, 0, 1, 0};

    private final float mIntensity;

    public GPUImageSepiaFilter(float intensity) {
        mIntensity = intensity;
    }

    @Override
    Bitmap apply(Bitmap source) {
        float[] m = new float[20];
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < 20; i++) {
            m[i] = mIntensity * SEPIA[i] + (1 - mIntensity) * identity[i];
        }
        return drawWithColorMatrix(source, new ColorMatrix(m));
    }
}
