package com.lorsario.creativephotoart.Typography.Brush;

/**
 * The brush screen, so that this package's DrawingView reaches its guide views
 * (main_mageview1/2).
 */
public class BrushActivity extends com.lorsario.creativephotoart.PhotoFilter.Brush.BrushActivity {
}
