// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The dissolve blend: the second image mixed in at half strength,
// drawn on the CPU with PorterDuff.Mode.SRC_OVER at alpha 128 (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDissolveBlendFilter() {
        super(PorterDuff.Mode.SRC_OVER, 128);
    }
}
