package com.lorsario.creativephotoart.Typography.fragments;

import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;

/**
 * The editor for every category TypoPhotoFrameActivity does not name (ColorSplash):
 * PhotoFrameMainFragment, which takes its paths from the saved category.
 */
public class MagicEffectMainFragment1 extends PhotoFrameMainFragment {
}
