// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The base of the blend filters: setBitmap gives the second image. On the CPU the second image is
// stretched over the first and drawn with the Android PorterDuff mode that matches the blend;
// a blend Android has no PorterDuff mode for (mode null) hands the image on unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private final PorterDuff.Mode mMode;
    private final int mAlpha;
    private Bitmap mBitmap;

    GPUImageTwoInputFilter(PorterDuff.Mode mode, int alpha) {
        mMode = mode;
        mAlpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    Bitmap apply(Bitmap source) {
        if (mMode == null || mBitmap == null) {
            return source;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mMode));
        paint.setAlpha(mAlpha);
        new Canvas(out).drawBitmap(mBitmap, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }
}
