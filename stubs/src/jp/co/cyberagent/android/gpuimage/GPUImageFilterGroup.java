// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Runs its filters one after another in the order they were added, as the real group does.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters = new ArrayList<GPUImageFilter>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap source) {
        Bitmap image = source;
        for (GPUImageFilter filter : mFilters) {
            image = filter.apply(image);
        }
        return image;
    }
}
