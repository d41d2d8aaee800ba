// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The multiply blend, drawn on the CPU with PorterDuff.Mode.MULTIPLY (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageMultiplyBlendFilter() {
        super(PorterDuff.Mode.MULTIPLY, 255);
    }
}
