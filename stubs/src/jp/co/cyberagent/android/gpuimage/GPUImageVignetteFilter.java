// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Darkens towards the vignette colour with the distance from the centre (in 0..1 image
// coordinates), smoothly from vignetteStart to vignetteEnd, as GPUImage's shader does, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private final PointF mCenter;
    private final float[] mColor;
    private float mStart;
    private final float mEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        mCenter = center;
        mColor = color;
        mStart = start;
        mEnd = end;
    }

    public void setVignetteStart(float start) {
        mStart = start;
    }

    @Override
    Bitmap apply(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f) / w - mCenter.x, dy = (y + 0.5f) / h - mCenter.y;
                float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - mStart) / (mEnd - mStart)));
                float percent = t * t * (3 - 2 * t);
                int p = pixels[y * w + x];
                int r = Math.round(((p >> 16) & 0xff) * (1 - percent) + mColor[0] * 255 * percent);
                int g = Math.round(((p >> 8) & 0xff) * (1 - percent) + mColor[1] * 255 * percent);
                int b = Math.round((p & 0xff) * (1 - percent) + mColor[2] * 255 * percent);
                pixels[y * w + x] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
