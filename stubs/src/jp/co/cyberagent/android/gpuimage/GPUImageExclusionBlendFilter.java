// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The exclusion blend. Android has no PorterDuff mode for it, so the stand-in keeps the
// second image and hands the first on unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageExclusionBlendFilter() {
        super(null, 255);
    }
}
