package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.ByteBuffer;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Plays the device's RenderScript blur under Robolectric, whose RenderScript has no driver (it
 * creates the objects and then does nothing): forEach writes the Gaussian blur of the input
 * allocation's bitmap into the output allocation's bitmap, as the device's intrinsic does for the
 * bitmap-backed allocations Allocation.createFromBitmap makes. Same weights as the device: sigma =
 * 0.4 * radius + 0.6, taps out to ceil(radius), edge pixels repeated; each of the four bytes of a
 * pixel is blurred on its own. A test registers it with @Config(shadows = ShadowScriptIntrinsicBlur.class).
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

    @RealObject
    private ScriptIntrinsicBlur realBlur;
    private float radius = 5f;

    @Implementation
    protected void setRadius(float radius) {
        reflector(BlurReflector.class, realBlur).setRadius(radius);
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Allocation ain = ReflectionHelpers.getField(realBlur, "mInput");
        Bitmap in = ReflectionHelpers.getField(ain, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int width = in.getWidth();
        int height = in.getHeight();
        int stride = in.getRowBytes();
        ByteBuffer pixels = ByteBuffer.allocate(stride * height);
        in.copyPixelsToBuffer(pixels);
        byte[] src = pixels.array();

        int taps = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[taps * 2 + 1];
        float sum = 0;
        for (int i = -taps; i <= taps; i++) {
            weights[i + taps] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += weights[i + taps];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }

        byte[] rows = new byte[src.length];
        byte[] dst = new byte[src.length];
        pass(src, rows, width, height, stride, weights, true);
        pass(rows, dst, width, height, stride, weights, false);
        out.copyPixelsFromBuffer(ByteBuffer.wrap(dst));
    }

    /** One direction of the blur: across the rows, or down the columns. */
    private static void pass(byte[] src, byte[] dst, int width, int height, int stride, float[] weights, boolean across) {
        int taps = weights.length / 2;
        int step = across ? 4 : stride;
        int last = across ? width - 1 : height - 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = across ? x : y;
                for (int c = 0; c < 4; c++) {
                    int base = y * stride + x * 4 + c - at * step;
                    float value = 0;
                    for (int i = -taps; i <= taps; i++) {
                        value += weights[i + taps] * (src[base + Math.min(Math.max(at + i, 0), last) * step] & 0xff);
                    }
                    dst[base + at * step] = (byte) Math.round(value);
                }
            }
        }
    }

    @ForType(ScriptIntrinsicBlur.class)
    interface BlurReflector {
        @Direct
        void setRadius(float radius);
    }
}
