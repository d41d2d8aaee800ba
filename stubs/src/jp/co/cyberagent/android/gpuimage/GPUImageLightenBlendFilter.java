// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The lighten blend, drawn on the CPU with PorterDuff.Mode.LIGHTEN (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLightenBlendFilter() {
        super(PorterDuff.Mode.LIGHTEN, 255);
    }
}
