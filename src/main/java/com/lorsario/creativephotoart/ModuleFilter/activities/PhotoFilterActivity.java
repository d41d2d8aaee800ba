package com.lorsario.creativephotoart.ModuleFilter.activities;

import com.lorsario.creativephotoart.PhotoFilter.activities.PhotoFilterActivity1;

/**
 * The filter screen the theme editors' Done opens with CommonUtilities.FinalBitmap set.
 */
public class PhotoFilterActivity extends PhotoFilterActivity1 {
}
