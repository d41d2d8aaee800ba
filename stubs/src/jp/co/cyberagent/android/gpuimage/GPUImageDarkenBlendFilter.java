// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The darken blend, drawn on the CPU with PorterDuff.Mode.DARKEN (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDarkenBlendFilter() {
        super(PorterDuff.Mode.DARKEN, 255);
    }
}
