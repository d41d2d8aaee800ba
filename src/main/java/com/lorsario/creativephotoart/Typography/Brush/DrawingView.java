/*
 * Records finger strokes as paint or erase paths on an ImageView and redraws them on every frame.
 * Touch events pass through touch_start and touch_move, then touch_up or upcear, chosen by Dflag.
 * Dflag is set by setTouchable or setTouchableeraser, which also build mPaint through draw() or
 * erase(); one of these must run before strokes or setBrushSize use mPaint. Each finished stroke
 * is kept with its own Paint in the static paths list, which every instance shares, and undo and
 * redo move entries between paths and undonePaths.
 */
package com.lorsario.creativephotoart.Typography.Brush;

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

public class DrawingView extends ImageView
{
    private Bitmap mBitmapBrush;
    /**
     * Static, so every DrawingView shares one stroke history; TypoPhotoFrameActivity clears both
     * lists when it leaves for the main screen.
     */
    public static ArrayList<new_path> paths = new ArrayList<>();
    public static ArrayList<new_path> undonePaths = new ArrayList<>();
    public Bitmap mBitmap;
    public boolean isTouchable = true;
    /**
     * Vertical offset step: touch points are recorded brushMove*10 pixels above the finger, so a
     * value of 3 draws 30 px higher.
     */
    public int brushMove;
    /**
     * True after setTouchable (paint mode) and false after setTouchableeraser; on ACTION_UP it
     * decides whether touch_up or upcear stores the stroke.
     */
    public boolean Dflag;
    private int brush_size = 20;
    public int brushSize = brush_size;
    public Canvas mCanvas;
    public Path mpath;
    public Paint mPaint;
    public Paint mBitmapPaint;
    public float mY;
    public float mX;
    /**
     * Minimum move in pixels on either axis before touch_move extends the path; smaller jitter is
     * dropped.
     */
    public static final float TOUCH_TOLERENCE = 4f;
    public Context context;
    Path.FillType ft = Path.FillType.WINDING ;
    public boolean enablezoom = true;

    /**
     * Sizes the backing bitmap to the full display in pixels rather than to the view, and binds
     * mCanvas to it so touch_move, touch_up and the recolour methods draw into it.
     */
    public DrawingView(Activity c) {
        super(c);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        context = c;
        mpath = new Path();
        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(0x00000000);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Builds the painting Paint with ADD blending, round joins and caps and a width taken from
     * brushSize, and loads the marker bitmap that onDraw places at the touch point.
     */
    public void draw() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.mPaint.setDither(true);
        this.mPaint.setColor(Color.parseColor("#A6FF4066"));
        this.mPaint.setMaskFilter(null);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeWidth(this.brushSize);
        this.mBitmapBrush = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.brush);
    }

    /**
     * Same setup as draw() but with CLEAR blending and a transparent colour, so strokes made with
     * it remove what lies beneath instead of adding colour.
     */
    private void erase() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.mPaint.setDither(true);
        this.mPaint.setColor(0x00000000);
        this.mPaint.setMaskFilter(null);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeWidth(this.brushSize);
        this.mBitmapBrush = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.brush);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Replays every finished stroke with its saved Paint, so undo and redo show up on the next
        // invalidate.
        for (new_path fp : paths)
        {
            Paint p = fp.p;
            Path path = fp.path;
            path.setFillType(ft);
            canvas.drawPath(path, p);
        }

        // The stroke in progress uses the current mPaint; the marker is drawn 50 px up and left of
        // the last point, and it sits far off screen between strokes because touch_up and upcear
        // set mX and mY to -10000.
        canvas.drawPath(mpath, mPaint);
            canvas.drawBitmap(this.mBitmapBrush,this.mX-50.0f,this.mY-50.0f,null);
    }



    public void touch_start(float x, float y)
    {
        mpath.moveTo(x, y);
        mpath.setFillType(ft);
        mX = x;
        mY = y;
    }

    public void touch_move(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);


        // Example: from (100,100), a move to (103,102) gives dx 3 and dy 2, so it is ignored; a
        // move to (106,100) gives dx 6 and is accepted.
        if (dx >= TOUCH_TOLERENCE || dy >= TOUCH_TOLERENCE)
        {

            // Curves to the midpoint of the previous and new points, with the previous point as
            // control, to smooth the line; from (100,100) to (106,100) the curve ends at
            // (103,100), and mX becomes 106.
            mpath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            mCanvas.drawPath(mpath, mPaint);
        }
    }


    public void setBrushSize(int size)
    {
        brushSize = size;
        // Needs mPaint already built by draw() or erase(); strokes already stored keep their own
        // width.
        mPaint.setStrokeWidth(size);
    }

    public boolean isTouchable() {
        return isTouchable;
    }

    public void setTouchable(boolean isTouchable) {
        Dflag=true;
        draw();
        this.isTouchable = isTouchable;
    }
    public void  setTouchableeraser(boolean isTouchable) {
        erase();
        Dflag=false;
        this.isTouchable = isTouchable;
    }


    public void touch_up()
    {
        // Ends the stroke at the last accepted point, which can trail the finger by up to the
        // tolerance.
        mpath.lineTo(mX, mY);
        mCanvas.drawPath(mpath, mPaint);

        // create a new Paint and set values corresponding to current brush setup
        Paint _p = new Paint();
        _p.setAntiAlias(true);
        _p.setDither(true);
        _p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        _p.setColor(Color.parseColor("#A6FF4066"));
        _p.setStyle(Paint.Style.STROKE);
        _p.setStrokeJoin(Paint.Join.ROUND);
        _p.setStrokeCap(Paint.Cap.ROUND);
        // A fresh Paint for each stored stroke fixes its width, so later setBrushSize calls leave
        // earlier strokes unchanged.
        _p.setStrokeWidth(brushSize);

        // add path and its Paint to the set of paths (for Undo / Redo)
        paths.add(new new_path(mpath, _p));

        // get ready for next path segment
        mpath = new Path();

        // move the brush marker off screen until the next touch
        mX = -10000;
        mY = -10000;
    }

    /**
     * Eraser counterpart of touch_up: it stores the stroke with a CLEAR paint, so replaying it in
     * onDraw keeps wiping the pixels it covers, then resets mpath and hides the marker the same
     * way.
     */
    private void upcear() {
        this.mpath.lineTo(this.mX, this.mY);
        this.mCanvas.drawPath(this.mpath, this.mPaint);
        Paint _p = new Paint();
        _p.setAntiAlias(true);
        _p.setDither(true);
        _p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        _p.setColor(0x00000000);
        _p.setStyle(Paint.Style.STROKE);
        _p.setStrokeJoin(Paint.Join.ROUND);
        _p.setStrokeCap(Paint.Cap.ROUND);
        _p.setStrokeWidth(this.brushSize);
        paths.add(new new_path(this.mpath, _p));
        this.mpath = new Path();
        this.mX = -10000.0f;
        this.mY = -10000.0f;
    }

    /**
     * Sets every stored Paint to black and draws each path into mCanvas; because these are the
     * same Paint objects held in paths, onDraw also shows them black until touch_up3 runs.
     */
    public void touch_up2()
    {
        for (new_path fp : paths)
        {
            Paint p = fp.p;
            Path path = fp.path;
            p.setColor(Color.BLACK);
            path.setFillType(ft);
            mCanvas.drawPath(path, p);

        }

    }

    /**
     * Reverses touch_up2 by restoring the brush colour used in draw() and touch_up on every stored
     * Paint, again drawing each path into mCanvas.
     */
    public void touch_up3()
    {
        for (new_path fp : paths)
        {
            Paint p = fp.p;
            Path path = fp.path;
            p.setColor(Color.parseColor("#A6FF4066"));
            path.setFillType(ft);
            mCanvas.drawPath(path, p);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not touchable, ImageView's own handling runs and false is returned, so this view
        // does not receive the rest of the gesture.
        if(!isTouchable){
            super.onTouchEvent(event);
            return false;
        }


        if (enablezoom == false) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        // Any touch hides the two image views that BrushActivity holds statically.
        BrushActivity.main_mageview1.setVisibility(View.GONE);
        BrushActivity.main_mageview2.setVisibility(View.GONE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The same brushMove offset is applied on down and move, so the whole stroke stays
                // shifted by the same amount.
                this.touch_start(x, y - brushMove*10);
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (this.Dflag) {
                    this.touch_up();
                } else {
                    this.upcear();
                }
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.touch_move(x, y - brushMove*10);
                this.invalidate();
        }
        return true;
    }

    /**
     * Moves the newest stroke to undonePaths, and onClickRedo moves it back, so strokes return in
     * the reverse order of undoing; when there is nothing to move, a toast is shown instead.
     */
    public void onClickUndo()
    {
        if (paths.size() > 0)
        {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
        else
        {
            Toast.makeText(context, "not Undo More", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickRedo()
    {
        if (undonePaths.size() > 0)
        {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
        else
        {
            Toast.makeText(context, "not Redo More", Toast.LENGTH_LONG).show();
        }
    }
}
