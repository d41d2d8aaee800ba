/*
 * A custom ImageView for brushing and erasing on a photo: it records each finger stroke as a path
 * and redraws the saved strokes over the image. Touch events go through onTouchEvent to
 * touch_start and touch_move, and then to touch_up or upcear when the finger lifts, depending on
 * Dflag. Each finished stroke is saved with its own Paint in the static paths list, which every
 * instance and other classes share, and undo and redo move entries between paths and undonePaths.
 * Strokes are also drawn into an offscreen bitmap through mCanvas, and touch_up2 and touch_up3
 * redraw every saved stroke there in black or in the brush color. mPaint and mBitmapBrush are only
 * created by draw() and erase(), so setTouchable or setTouchableeraser must run before the view
 * draws, takes a stroke or has its brush size set.
 */
package com.lorsario.creativephotoart.PhotoFilter.Brush;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorsario.creativephotoart.R;

import java.util.ArrayList;

public class DrawingView extends ImageView {

    private Bitmap mBitmapBrush;
    /**
     * Touch points are shifted up by brushMove * 10 pixels before they join the stroke.
     */
    public int brushMove;
    public boolean isTouchable = true;
    public Context context;
    private int brush_size = 20;
    public int brushSize = brush_size;
    public static final float TOUCH_TOLERENCE = 4;
    /**
     * Set true by setTouchable and false by setTouchableeraser, and read on ACTION_UP to choose
     * whether the stroke is saved as a brush stroke or an eraser stroke.
     */
    public boolean Dflag;
    /**
     * Offscreen bitmap the size of the display that mCanvas draws into; onDraw never draws it, so
     * strokes pile up here without being shown.
     */
    public Bitmap mBitmap;
    public Canvas mCanvas;
    /**
     * mX and mY hold the last accepted touch point, which is also where the brush cursor bitmap is
     * drawn.
     */
    public float mX;
    public float mY;
    public Path mpath;
    public Paint mBitmapPaint;
    public Paint mPaint;
    //finished strokes
    public static ArrayList<new_path> paths = new ArrayList<>();
    //redo array
    public static ArrayList<new_path> undonePaths = new ArrayList<>();

    //fill type
    Path.FillType ft = Path.FillType.WINDING;
    //stop zooming enable
    public boolean enablezoom = true;

// Here starts the constructor

    public DrawingView(Activity context) {

        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        this.context = context;
        this.mpath = new Path();
        this.mBitmapPaint = new Paint();
        mBitmapPaint.setColor(0);
        // Gives the view its own hardware layer, so the CLEAR strokes of the eraser act on that
        // layer's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The size comes from the display metrics, not from the view's measured size.
        this.mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.mCanvas = new Canvas(this.mBitmap);

    }

    /**
     * Sets up mPaint as the brush: ADD blending adds the translucent color to what lies
     * underneath, so overlapping strokes come out brighter.
     */
    public void draw() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#A6FF4066"));
        mPaint.setMaskFilter(null);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(this.brushSize);

        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);

    }


    /**
     * Sets up mPaint as the eraser: in CLEAR mode the pixels under the stroke become transparent
     * and the paint color has no effect.
     */
    private void erase() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mPaint.setDither(true);
        mPaint.setColor(0);
        mPaint.setMaskFilter(null);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(this.brushSize);

        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);

    }

    /**
     * Saved strokes are drawn oldest first, then the stroke in progress, then the cursor bitmap
     * with its top-left corner 50 px up and left of the last touch point.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (new_path np : paths) {
            Paint p = np.p;
            Path path = np.path;
            path.setFillType(ft);
            canvas.drawPath(path, p);
        }

        canvas.drawPath(mpath, mPaint);
        canvas.drawBitmap(mBitmapBrush, mX - 50, mY - 50, null);
    }

    /**
     * A stroke only starts a new subpath here; nothing is drawn until touch_move accepts a point.
     */
    public void touch_start(float x, float y) {
        this.mpath.moveTo(x, y);
        mpath.setFillType(ft);
        this.mX = x;
        this.mY = y;
    }


    public void touch_move(float x, float y) {
        float dx = Math.abs(x - this.mX);
        float dy = Math.abs(y - this.mY);
        // Drops moves under 4 px on both axes.
        if (dx >= TOUCH_TOLERENCE || dy >= TOUCH_TOLERENCE) {
            // The curve ends halfway to the new point to smooth corners: with a last point of
            // (100,100) and a touch at (110,100), the control point is (100,100) and the endpoint
            // is (105,100).
            this.mpath.quadTo(this.mX, this.mY, (this.mX + x) / 2.0f, (this.mY + y) / 2.0f);
            this.mX = x;
            this.mY = y;
            // The whole growing path is drawn again on every accepted move, so its earlier
            // segments are painted over many times.
            this.mCanvas.drawPath(this.mpath, this.mPaint);
        }
    }

    /**
     * The new width applies to mPaint and to strokes finished from now on; saved strokes keep the
     * width they were drawn with.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        this.mPaint.setStrokeWidth(brushSize);
    }

    public boolean isTouchable() {
        return this.isTouchable;
    }

    /**
     * Always switches to brush mode, whatever value is passed in.
     */
    public void setTouchable(boolean isTouchable) {
        Dflag = true;
        draw();
        this.isTouchable = isTouchable;
    }

    public void setTouchableeraser(boolean isTouchable) {
        erase();
        Dflag = false;
        this.isTouchable = isTouchable;
    }

    //main upcontroller
    public void touch_up() {
        // Extends the path from the last curve midpoint to the last accepted point, so the stroke
        // reaches where the finger lifted.
        mpath.lineTo(mX, mY);
        mCanvas.drawPath(mpath, mPaint);
        // The stroke gets a new Paint instead of mPaint, so later changes to mPaint leave it
        // unchanged.
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        p.setColor(Color.parseColor("#A6FF4066"));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(this.brushSize);
        paths.add(new new_path(mpath, p));
        // A new stroke drops the redo history.
        undonePaths.clear();
        // The saved stroke keeps the old Path object, so later touches can't change it.
        mpath = new Path();
        // Moves the cursor bitmap, drawn at mX - 50 and mY - 50, off the visible area until the
        // next touch.
        mX = -10000;
        mY = -10000;
    }

    //eraser upcontroller
    private void upcear() {
        mpath.lineTo(mX, mY);
        mCanvas.drawPath(mpath, mPaint);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        p.setColor(0);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(this.brushSize);
        paths.add(new new_path(mpath, p));
        undonePaths.clear();
        mpath = new Path();
        mX = -10000;
        mY = -10000;
    }

    //for mask image
    public void touch_up2() {
        for (new_path np : paths) {
            Paint p = np.p;
            Path path = np.path;
            p.setColor(Color.BLACK);
            path.setFillType(ft);
            mCanvas.drawPath(path, p);
        }
    }

    //for original image
    public void touch_up3() {
        for (new_path np : paths) {
            Paint p = np.p;
            Path path = np.path;
            p.setColor(Color.parseColor("#A6FF4066"));
            path.setFillType(ft);
            mCanvas.drawPath(path, p);
        }
    }
//main ontouchlistener



    public boolean onTouchEvent(MotionEvent motionEvent) {

        // When the view is not touchable, the event goes to ImageView, and returning false stops
        // the rest of the gesture from reaching this view.
        if (!(isTouchable)) {
            super.onTouchEvent(motionEvent);
            return false;
        } else {
            if (!enablezoom)
                return false;
            else {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Both BrushActivity image views are hidden on every touch event while drawing is
                // on.
                BrushActivity.main_mageview1.setVisibility(View.GONE);
                BrushActivity.main_mageview2.setVisibility(View.GONE);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // For example, with brushMove at 2 the stroke starts 20 px above the
                        // finger.
                        touch_start(x, y - (this.brushMove * 10));
                        invalidate();

                        break;
                    case MotionEvent.ACTION_UP:
                        if (Dflag) {
                            touch_up();
                        } else {
                            upcear();
                        }

                        invalidate();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        touch_move(x, y - (this.brushMove * 10));
                        invalidate();

                        break;
                }
                return true;
            }
        }
    }

    //main onclick undo feature
    public void onClickUndo() {
        if (paths.size() > 0) {
            // Only the lists change, and anything already drawn into mBitmap stays. A new stroke
            // empties undonePaths.
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(context, "not Undo More", Toast.LENGTH_SHORT).show();
        }
    }

    //main onclick redo feature
    public void onClickRedo() {
        // The most recently undone stroke comes back first: after strokes A and B, two undos leave
        // undonePaths as [B, A], and redo restores A.
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            this.invalidate();
        } else {
            Toast.makeText(context, "not Redo More", Toast.LENGTH_LONG).show();
        }

    }
}
