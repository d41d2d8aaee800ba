// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Spreads red, green and blue around the middle grey by the contrast (1 leaves the image as it is),
// on the CPU with a ColorMatrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    @Override
    Bitmap apply(Bitmap source) {
        float c = mContrast;
        float t = 127.5f * (1 - c);
        return drawWithColorMatrix(source, new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0}));
    }
}
