// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// A view for layouts that shows the image it holds with its filter applied (on the CPU, as far as
// the stand-in filters draw anything). setImage and setFilter show the result at once;
// requestRender shows it again after a filter's value changed. capture() gives what the view
// shows: the filtered image drawn at the view's size, or the filtered image itself while the view
// has no size yet.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private Bitmap mImage;
    private GPUImageFilter mFilter;
    private Bitmap mRendered;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        requestRender();
    }

    public void requestRender() {
        if (mImage == null) {
            return;
        }
        mRendered = mFilter == null ? mImage : mFilter.apply(mImage);
        setImageBitmap(mRendered);
    }

    public Bitmap capture() throws InterruptedException {
        if (getWidth() == 0 || getHeight() == 0) {
            return mRendered.copy(Bitmap.Config.ARGB_8888, false);
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
