// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Adds the brightness (-1..1, 0 leaves the image as it is) to red, green and blue, on the CPU
// with a ColorMatrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    @Override
    Bitmap apply(Bitmap source) {
        float t = mBrightness * 255f;
        return drawWithColorMatrix(source, new ColorMatrix(new float[]{
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0}));
    }
}
