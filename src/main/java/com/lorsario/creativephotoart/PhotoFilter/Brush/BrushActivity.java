/*
 * Lets the user paint a mask over the photo held in CommonUtilities.bitmap and passes that mask on
 * to the photo filter screen. onCreate shows the photo. After a 300 ms delay it reads the photo's
 * measured size, binds views through bindID and fills fl_editor with a DrawingView of that size.
 * The toolbar handlers then switch between brush, eraser and a move mode, each driven by its own
 * slider. On OK, fl_editor is drawn into CommonUtilities.BitmapMask, a blurred copy goes to
 * CommonUtilities.mBitmapBrush, and PhotoFilterActivity1 starts. State is shared through static
 * fields here, on CommonUtilities and in DrawingView's path lists, so blur and the animation
 * helpers need onCreate to have set mContext first.
 */
package com.lorsario.creativephotoart.PhotoFilter.Brush;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.CommonPlace.AllInterstitialAdPriority;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.Dialog.ExitAppDialog;
import com.lorsario.creativephotoart.PhotoFilter.activities.PhotoFilterActivity1;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

public class BrushActivity extends AppCompatActivity {

    public static ImageView ic_Help;
    public static ImageView main_mageview1, main_mageview2;
    ImageView main_image, ic_undo, ic_redo, ic_eraser, ic_ok, ThemePreviewImage, imgCropedImage, ic_close, ic_brush, ic_Bmove;
    SeekBar seek_Bsize, seek_Bmove;
    FrameLayout fl_editor;
    static RelativeLayout adViewContainer;
    /**
     * Set in onCreate and read by blur and the tutorial animations, so neither may run before an
     * instance has been created.
     */
    static Context mContext;
    DrawingView drawingView;
    boolean flagimgtemp = true;
    /**
     * Current tutorial step, from 1 to 3. It is kept across dialogs and is reset to 1 only when
     * the third tap dismisses a dialog.
     */
    int dialogCounter = 1;
    AppPrefs objPrefs;
    /**
     * Measured size of imgCropedImage, read after the delay. bindID and the DrawingView both size
     * themselves from these values, and the OK handler copies them into CommonUtilities.
     */
    static int DisplayWidth, DisplayHeight;
    /**
     * Holds the tutorial animation that is currently running, so its end callback can detach its
     * own listener through this field.
     */
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage1);
        mContext = this;
        AllInterstitialAdPriority.loadInterstitialAdLoaded(this, "Fail");
        // A native ad for dialogs is requested only when the current one is not already loaded.
        if (!CommonAdsWithMediumRectangle.nativeAd.isAdLoaded()) {
            CommonAdsWithMediumRectangle.NativeAddForDialog(this);
        }
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Photo Filter");

        imgCropedImage = (ImageView) findViewById(R.id.imgCropedImage);
        // CommonUtilities.bitmap must be set before this activity starts. Showing it here gives
        // the view a size to measure after layout.
        imgCropedImage.setImageBitmap(CommonUtilities.bitmap);

        // Wait for layout so the cropped image has its measured size
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Measured sizes are still zero before the first layout pass, which is why this
                // runs after the delay.
                // These must be set before bindID(), which sizes fl_editor from them.
                DisplayWidth = imgCropedImage.getMeasuredWidth();
                DisplayHeight = imgCropedImage.getMeasuredHeight();
                bindID();
                // The drawing surface gets exactly the photo's measured size, so strokes line up
                // with the photo when fl_editor is later drawn into a bitmap.
                drawingView = new DrawingView(BrushActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                layoutParams.gravity = Gravity.CENTER;
                drawingView.setLayoutParams(layoutParams);
                drawingView.touch_up3();
                drawingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                drawingView.setTouchable(true);
                // Emptying fl_editor leaves the DrawingView as its only child, so the snapshot
                // taken on OK contains only what DrawingView draws.
                fl_editor.removeView(drawingView);
                fl_editor.removeAllViews();
                fl_editor.addView(drawingView);
                // With the drawing cache enabled, fl_editor keeps a cached bitmap of its contents.
                fl_editor.setDrawingCacheEnabled(true);
                fl_editor.buildDrawingCache();
                ic_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pending stroke is finished before the path list is checked. With no
                        // paths, the tutorial is shown and the user stays on this screen.
                        drawingView.touch_up2();
                        if (DrawingView.paths.size() != 0) {
                            main_mageview1.setVisibility(View.GONE);
                            main_mageview2.setVisibility(View.GONE);
                            BrushActivity.this.imgCropedImage.setImageBitmap(CommonUtilities.bitmap);
                            CommonUtilities.canvasHeight = DisplayHeight;
                            CommonUtilities.canvasWidth = DisplayWidth;
                            // loadBitmapFromView returns null when the frame cannot be drawn, for
                            // example at zero size, and the null check keeps that value away from
                            // blur. A radius of 25 is the largest ScriptIntrinsicBlur accepts.
                            CommonUtilities.BitmapMask = loadBitmapFromView(fl_editor);
                            CommonUtilities.mBitmapBrush = CommonUtilities.BitmapMask == null ? null : blur(CommonUtilities.BitmapMask, 25);

                            BrushActivity.this.startActivity(new Intent(BrushActivity.this, PhotoFilterActivity1.class));
                            // Finishing means Back from the filter screen does not return here.
                            BrushActivity.this.finish();
                        } else {
                            BrushActivity.this.dialog();
                        }
                    }
                });

                ic_brush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three tool icons lose their animation first, so only the chosen tool
                        // keeps the blink highlight.
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
                        ic_brush.clearAnimation();
                        ic_eraser.clearAnimation();
                        ic_Bmove.clearAnimation();
                        ic_brush.setAnimation(myFadeInAnimation);

                        main_mageview1.setVisibility(View.GONE);
                        main_mageview2.setVisibility(View.GONE);
                        seek_Bsize.setVisibility(View.VISIBLE);
                        seek_Bmove.setVisibility(View.GONE);
                        drawingView.setTouchable(true);
                        // A new size listener is attached each time the brush is picked and
                        // replaces any earlier one. Progress goes straight to setBrushSize, so a
                        // slider value of 0 passes a size of 0.
                        seek_Bsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                drawingView.setBrushSize(progress);

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    }
                });
                ic_Bmove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
                        ic_brush.clearAnimation();
                        ic_eraser.clearAnimation();
                        ic_Bmove.clearAnimation();
                        ic_Bmove.setAnimation(myFadeInAnimation);
                        // Drawing is switched off while moving, so slider use cannot add strokes.
                        drawingView.setTouchable(false);
                        seek_Bsize.setVisibility(View.GONE);
                        seek_Bmove.setVisibility(View.VISIBLE);
                        main_mageview1.setVisibility(View.VISIBLE);
                        main_mageview2.setVisibility(View.VISIBLE);

                        seek_Bmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Progress feeds DrawingView.brushMove. The guide image is then
                                // placed at an absolute y of nine times progress, so progress 10
                                // puts it at 90 px whatever its earlier position was.
                                drawingView.brushMove = progress;

                                float Y1 = main_mageview1.getY();
                                // Y2 only feeds the log line below. It does not affect the image
                                // position.
                                float Y2 = Y1 - progress;
                                Log.e("V : ", "" + Y2);
                                main_mageview1.setY(9 * (progress));

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    }
                });

                ic_eraser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
                        ic_brush.clearAnimation();
                        ic_eraser.clearAnimation();
                        ic_Bmove.clearAnimation();
                        ic_eraser.setAnimation(myFadeInAnimation);

                        drawingView.setTouchable(true);
                        main_mageview1.setVisibility(View.GONE);
                        main_mageview2.setVisibility(View.GONE);
                        seek_Bsize.setVisibility(View.VISIBLE);
                        seek_Bmove.setVisibility(View.GONE);
                        // Eraser mode shows the same size slider, which keeps whatever listener
                        // the brush handler last attached.
                        drawingView.setTouchableeraser(true);
                    }
                });
                ic_redo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Redo and undo act on DrawingView's shared path lists.
                        drawingView.onClickRedo();
                    }
                });
                ic_undo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawingView.onClickUndo();
                    }
                });

                ic_Help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog();
                    }
                });
            }
        }, 300);
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of v's current size. Any exception or out-of-memory
     * error is printed and null is returned, so callers must check the result. A view that has not
     * been laid out has size 0, which makes createBitmap fail in this way.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Must run after DisplayWidth and DisplayHeight are set, because it resizes fl_editor to them.
     * It also marks the brush as the default tool with the blink animation and may show the
     * tutorial.
     */
    private void bindID() {
        main_mageview1 = (ImageView) findViewById(R.id.main_mageview1);
        main_mageview2 = (ImageView) findViewById(R.id.main_mageview2);
        main_image = (ImageView) findViewById(R.id.main_mageview);
        ic_Help = (ImageView) findViewById(R.id.ic_Help);
        ic_ok = (ImageView) findViewById(R.id.ic_ok);
        seek_Bsize = (SeekBar) findViewById(R.id.seek_Bsize);
        seek_Bmove = (SeekBar) findViewById(R.id.seek_Bmove);
        ic_brush = (ImageView) findViewById(R.id.ic_brush);
        ic_Bmove = (ImageView) findViewById(R.id.ic_brush_move);
        ic_redo = (ImageView) findViewById(R.id.ic_redo);
        ic_undo = (ImageView) findViewById(R.id.ic_undo);
        ic_eraser = (ImageView) findViewById(R.id.ic_eraser);
        // Shows whatever mask CommonUtilities.BitmapMask still holds. That value is null after the
        // Back confirmation clears it.
        main_image.setImageBitmap(CommonUtilities.BitmapMask);


        fl_editor = (FrameLayout) findViewById(R.id.fl_Editor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
        layoutParams.gravity = Gravity.CENTER;

        fl_editor.setLayoutParams(layoutParams);


        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);


// Create the animation.

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
        ic_brush.setAnimation(myFadeInAnimation);
        ic_Bmove.clearAnimation();
        ic_eraser.clearAnimation();
        // A failure while setting up the banner is printed and ignored, so the rest of the setup
        // still runs.
        try {
            BannerAdd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        objPrefs = new AppPrefs(this);
        // The tutorial flag counts as unset when it is "false", empty or a single space. In that
        // case the tutorial is shown and the flag is stored as "true", so later visits skip it.
        if (objPrefs.getisTutorialDialog().equals("false") || objPrefs.getisTutorialDialog().equals("") || objPrefs.getisTutorialDialog().equals(" ")) {
            dialog();
            objPrefs.setisTutorialDialog("true");

        }
    }

    private void BannerAdd() {
        CommonAdsWithMediumRectangle.BannerAds(this, adViewContainer);
    }


    /**
     * Starts this activity with uri attached as intent data. onCreate here takes its image from
     * CommonUtilities.bitmap.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, BrushActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Builds a three-step tutorial that cannot be cancelled. Each tap on GetStarted advances
     * dialogCounter: step 1 moves to 2 with the first picture and text, step 2 moves to 3 with the
     * second picture, larger text and the done button, and step 3 dismisses the dialog and resets
     * to 1. The third tap is therefore the only way to close it. ThemePreviewImage is reassigned
     * each time, so the animations target the dialog that is open.
     */
    public void dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.information_dialog);




        FrameLayout GetStarted = (FrameLayout) dialog.findViewById(R.id.GetStarted);
        final TextView txtDescription = (TextView) dialog.findViewById(R.id.txtThemeName);
        final ImageView txtStepButton = (ImageView) dialog.findViewById(R.id.txtStepButton);
        ThemePreviewImage = (ImageView) dialog.findViewById(R.id.ThemePreviewImage);

        GetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dialogCounter) {
                    case 1:
                        dialogCounter = 2;
                        animateThemePreviewImage(1);
                        txtDescription.setText("Brush the Area that Remains in Focus. Draw Brush on those places which you want to Expose and Display. Rest of area will be Blast with Shimmer Color Spots.");
                        break;
                    case 2:
                        dialogCounter = 3;
                        animateThemePreviewImage(2);
                        txtDescription.setTextSize(20);
                        txtStepButton.setImageResource(R.drawable.dialog_done);
                        txtDescription.setText("GET THE RESULT");
                        break;
                    case 3:
                        dialog.dismiss();
                        dialogCounter = 1;
                        break;
                }

            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Starts the two-part picture change for the given step. Only steps 1 and 2 change the image.
     */
    private void animateThemePreviewImage(int step) {
        flyRightToLeft(ThemePreviewImage, step);
    }

    /**
     * Blurs bmp with RenderScript's intrinsic blur. Element U8_4 matches the four 8-bit channels
     * of an ARGB_8888 bitmap such as loadBitmapFromView produces, and the radius must be above 0
     * and at most 25. The static mContext creates the RenderScript context, which is destroyed
     * before returning, so each call builds a new one.
     */
    @SuppressLint("NewApi")
    public static Bitmap blur(Bitmap bmp, int radius) {
        Bitmap blurredBmp = Bitmap.createBitmap(bmp);
        RenderScript renderScript = RenderScript.create(mContext);
        Allocation input = Allocation.createFromBitmap(renderScript, bmp);
        Allocation output = Allocation.createFromBitmap(renderScript, blurredBmp);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels are copied from the output allocation into blurredBmp, which is the
        // returned bitmap.
        output.copyTo(blurredBmp);
        renderScript.destroy();
        return blurredBmp;
    }

    /**
     * Plays the first animation of a step change. When it ends, the listener is detached,
     * ThemePreviewImage switches to the picture for step 1 or 2, and flyLeftToRight follows. Any
     * other step value keeps the current picture.
     */
    public void flyRightToLeft(final View viewTobeAnimated, final int step) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.tutorial_dialog_left_to_right);
        viewTobeAnimated.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The listener is detached through the field before flyLeftToRight replaces that
                // field with its own animation.
                BrushActivity.this.animation.setAnimationListener(null);

                viewTobeAnimated.clearAnimation();
                if (step == 1) {
                    ThemePreviewImage.setImageResource(R.drawable.imgstep1);
                } else if (step == 2) {
                    ThemePreviewImage.setImageResource(R.drawable.img_privacy_dialog);
                }
                flyLeftToRight(viewTobeAnimated);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Plays the second animation of the step change. At its end it only detaches its listener and
     * clears the view's animation.
     */
    public void flyLeftToRight(final View viewTobeAnimated) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.tutorial_dialog_right_to_left);
        viewTobeAnimated.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                BrushActivity.this.animation.setAnimationListener(null);
                viewTobeAnimated.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Back asks for confirmation instead of closing at once. Yes empties DrawingView's static path
     * and undo lists and drops BitmapMask, because these static values would otherwise carry
     * strokes into the next visit, then calls AllInterstitialAdPriority.ChangeActivity with
     * MainActivity. No only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        final ExitAppDialog pDialog = new ExitAppDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setDialogType(4);
        pDialog.setAnimationEnable(true);
        pDialog.setTitleText("Start Service");
        pDialog.setContentText("Application require permission to get news updates about this application");
        pDialog.setPositiveListener("Yes", new ExitAppDialog.OnPositiveListener() {
            @Override
            public void onClick(ExitAppDialog dialog) {
                pDialog.dismiss();
                System.gc();

                // Exceptions while clearing are ignored, so the switch to MainActivity always
                // runs.
                try {

                    DrawingView.paths.clear();
                    DrawingView.undonePaths.clear();
                    CommonUtilities.BitmapMask = null;

                } catch (Exception e) {
                }
                AllInterstitialAdPriority.ChangeActivity(BrushActivity.this, MainActivity.class,"true");
            }
        });
        pDialog.setNegativeListener("No", new ExitAppDialog.OnNegativeListener() {
            @Override
            public void onClick(ExitAppDialog dialog) {
                pDialog.dismiss();

            }
        });
        pDialog.show();
    }


}
