// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The add blend, drawn on the CPU with PorterDuff.Mode.ADD (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageAddBlendFilter() {
        super(PorterDuff.Mode.ADD, 255);
    }
}
