package com.lorsario.creativephotoart.Typography.fragments;

import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;

/**
 * The VintageBokeh editor: PhotoFrameMainFragment, which takes its paths from the saved category.
 */
public class MagicEffectMainFragment extends PhotoFrameMainFragment {
}
