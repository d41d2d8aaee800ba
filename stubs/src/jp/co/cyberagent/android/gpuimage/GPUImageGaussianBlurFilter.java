// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// The stand-in draws no blur: whatever the blur size, it hands the image on unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    public GPUImageGaussianBlurFilter(float blurSize) {
    }
}
