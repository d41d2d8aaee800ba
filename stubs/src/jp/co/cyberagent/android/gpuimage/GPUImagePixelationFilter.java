// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Turns the image into square blocks of the given pixel size, on the CPU by scaling it down and
// back up without smoothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float mPixel = 1f;

    public void setPixel(float pixel) {
        mPixel = pixel;
    }

    @Override
    Bitmap apply(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w / mPixel)), Math.max(1, Math.round(h / mPixel)), false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
