package com.lorsario.creativephotoart.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and scales it with two (pinch). Positions are read in the
 * view's own coordinates, so a move and the fingers' spacing are scaled by the view's scale to
 * give their size on screen.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private int activePointerId = -1;
    private float downX, downY;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        view.setTranslationX(view.getTranslationX() + (event.getX(index) - downX) * view.getScaleX());
                        view.setTranslationY(view.getTranslationY() + (event.getY(index) - downY) * view.getScaleY());
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on the drag from where it is now.
                int upIndex = event.getActionIndex();
                int newIndex = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(newIndex);
                downX = event.getX(newIndex);
                downY = event.getY(newIndex);
                startSpacing = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
