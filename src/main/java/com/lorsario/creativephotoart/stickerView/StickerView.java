package com.lorsario.creativephotoart.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer that draws stickers over the image. addSticker puts a bitmap in the middle,
 * at most half the view's width; a sticker can be dragged with one finger, and the one touched last
 * is drawn on top.
 */
public class StickerView extends View {

    private List<Bitmap> stickers = new ArrayList<Bitmap>();
    private List<RectF> bounds = new ArrayList<RectF>();
    private RectF dragged;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        float width = Math.min(bitmap.getWidth(), getWidth() / 2f);
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        stickers.add(bitmap);
        bounds.add(new RectF(left, top, left + width, top + height));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), null, bounds.get(i), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                for (int i = bounds.size() - 1; i >= 0; i--) {
                    if (bounds.get(i).contains(event.getX(), event.getY())) {
                        // The touched sticker moves to the end of the lists, so it is drawn on top.
                        stickers.add(stickers.remove(i));
                        dragged = bounds.remove(i);
                        bounds.add(dragged);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.offset(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                dragged = null;
                return true;
        }
    }
}
