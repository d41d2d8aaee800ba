/*
 * Pairs a stroke's Path with the Paint it was drawn with, for DrawingView's undo and redo lists.
 */
package com.lorsario.creativephotoart.PhotoFilter.Brush;

import android.graphics.Paint;
import android.graphics.Path;

public class new_path {
    public Path path;
    public Paint p;

    public new_path(Path path, Paint p) {
        this.path = path;
        this.p = p;

    }
}
