// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, a GPU renderer, not served).
// Reads a Photoshop .acv curve file (big-endian shorts: version, curve count, then per curve a
// point count and (output, input) pairs 0..255) into its RGB, red, green and blue control points,
// as GPUImage does. On the CPU it maps each channel through a table made from the points, joined
// by straight lines (GPUImage uses a spline); like GPUImage it adds the channel curve's and the RGB
// curve's changes.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private static final PointF[] STRAIGHT = {new PointF(0f, 0f), new PointF(1f, 1f)};

    private PointF[] mRgbCompositeControlPoints = STRAIGHT;
    private PointF[] mRedControlPoints = STRAIGHT;
    private PointF[] mGreenControlPoints = STRAIGHT;
    private PointF[] mBlueControlPoints = STRAIGHT;

    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int totalCurves = in.readShort();
            PointF[][] curves = new PointF[totalCurves][];
            for (int i = 0; i < totalCurves; i++) {
                int pointCount = in.readShort();
                curves[i] = new PointF[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    short y = in.readShort();
                    short x = in.readShort();
                    curves[i][j] = new PointF(x / 255f, y / 255f);
                }
            }
            in.close();
            mRgbCompositeControlPoints = curves[0];
            mRedControlPoints = curves[1];
            mGreenControlPoints = curves[2];
            mBlueControlPoints = curves[3];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    Bitmap apply(Bitmap source) {
        int[] rgb = table(mRgbCompositeControlPoints);
        return drawWithLookup(source, combine(table(mRedControlPoints), rgb), combine(table(mGreenControlPoints), rgb), combine(table(mBlueControlPoints), rgb));
    }

    private static int[] combine(int[] channel, int[] rgb) {
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) {
            out[i] = Math.max(0, Math.min(255, channel[i] + rgb[i] - i));
        }
        return out;
    }

    // The curve through the points at each input 0..255; flat before the first and after the last point.
    private static int[] table(PointF[] points) {
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            float y = points[0].y;
            for (int j = 0; j < points.length; j++) {
                if (x >= points[j].x) {
                    y = points[j].y;
                    if (j + 1 < points.length && x < points[j + 1].x) {
                        y += (points[j + 1].y - points[j].y) * (x - points[j].x) / (points[j + 1].x - points[j].x);
                    }
                }
            }
            out[i] = Math.round(y * 255f);
        }
        return out;
    }
}
