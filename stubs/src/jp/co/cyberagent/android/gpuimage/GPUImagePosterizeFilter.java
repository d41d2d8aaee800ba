// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Cuts each colour channel down to the given number of levels, on the CPU with a lookup table.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImagePosterizeFilter extends GPUImageFilter {

    private final int mColorLevels;

    public GPUImagePosterizeFilter(int colorLevels) {
        mColorLevels = colorLevels;
    }

    @Override
    Bitmap apply(Bitmap source) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.min(255, Math.round((float) Math.floor(i / 255f * mColorLevels + 0.5f) / mColorLevels * 255f));
        }
        return drawWithLookup(source, table, table, table);
    }
}
