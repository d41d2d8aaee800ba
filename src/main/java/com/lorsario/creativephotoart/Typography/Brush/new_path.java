/*
 * Holds one stroke's Path together with its own Paint for DrawingView's stroke and undo lists.
 */
package com.lorsario.creativephotoart.Typography.Brush;

import android.graphics.Paint;
import android.graphics.Path;

public class new_path
{
    public Paint p;
    public Path path;

    public new_path(Path path, Paint p)
    {
        this.path = path;
        this.p = p;
    }
}
