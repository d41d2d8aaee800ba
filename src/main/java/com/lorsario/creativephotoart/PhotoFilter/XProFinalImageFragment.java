package com.lorsario.creativephotoart.PhotoFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.lorsario.creativephotoart.Activity.FinalImageActivity;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.Dialog.ExitAppDialog;
import com.lorsario.creativephotoart.GPUImageFilterTools;
import com.lorsario.creativephotoart.MaskableFrameLayout.MaskableFrameLayout;
import com.lorsario.creativephotoart.PhotoFilter.Brush.DrawingView;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.courveFilters.EffectService;
import com.lorsario.creativephotoart.courveFilters.FilterAdapter;
import com.lorsario.creativephotoart.courveFilters.FilterEffect;
import com.lorsario.creativephotoart.multiTouchLib.MultiTouchListener;
import com.lorsario.creativephotoart.stickerView.StickerView;
import com.lorsario.creativephotoart.textviewBubble.BubbleInputDialog;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * One instance serves as the click listener for every menu view, as the listener of the single
 * seekbar and as the callback that receives text from BubbleInputDialog.
 */
public class XProFinalImageFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleInputDialog.CompleteCallBack {

    /**
     * These views are static so the static helpers here can reach them without an instance. They
     * hold the views of whichever instance's layout was set up most recently.
     */
    public static LinearLayout LL_MainMenu, LL_FilterMainMenu, LL_FilterMenu, LL_FilterSubMenu, StickerCategory, LL_Sticker, LL_TextMainLayout, LL_ABC, LL_Supplier;
    public static LinearLayout fragment_Blur;
    public static FrameLayout DownloadFragment;
    public static ImageView imgReset, imgButtonImage, imgTextClose;
    public static RelativeLayout MainContainerArea;
    public static View MainMenu;
    /**
     * filterGroup, curveFilter, MainGPUImageView, curveList and adapter are static because
     * initCurveFilterToolBar is static. setFilters replaces filterGroup and curveFilter with new
     * objects, and the curve item listeners read these fields only when clicked, so a click acts
     * on the current group.
     */
    static GPUImageFilterGroup filterGroup;
    static GPUImageView MainGPUImageView;
    static GPUImageToneCurveFilter curveFilter;
    static HListView curveList;
    static FilterAdapter adapter;
    private static RelativeLayout RL_CPU, RL_CPU1;
    private static Animation animation;
    /**
     * Set in onCreateView. The static flyOut, flyIn and initCurveFilterToolBar use it for
     * resources and animations, and it is null before that.
     */
    private static Activity mContext;

    /**
     * Thumbnail source handed to FilterAdapter. CurveImage sets it to the same bitmap object as
     * CommonUtilities.FinalBitmap, a reference and not a copy.
     */
    private static Bitmap smallImageBackgroud;
    /**
     * These start as the screen size. When no FinalBitmap exists, they are replaced by imgTemp's
     * measured size, and Square_doMasking1 uses that size for every layer and every scale.
     */
    private static int DisplayWidth, DisplayHeight;
    AdView adView;
    private static InterstitialAd interstitialAd;
    static LinearLayoutManager layoutManager;

    public static RecyclerView top_recycler_view;
    public static RecyclerView Fonts_recycler_view;
    public static RecyclerView Sticker_Category_recycler_view;
    public static RecyclerView Sticker_recycler_view;

    static List<FilterEffect> filters;
    /**
     * 0 while the filter tiles show and 1 while a curve list is open. In state 0 onClick's next
     * button saves, and in state 1 it returns to the tiles.
     */
    public static int Counter = 0;
    /**
     * Counts clicks handled by onClick, starting from 1, and displayAds tests it modulo 7.
     */
    public static int AddCounter = 1;
    public static String CategoryName = "Sticker";
    public static StickerView sticker_view;
    public static TextView textbubble;
    static RelativeLayout adViewContainer;
    RelativeLayout drawing_view_container;
    LinearLayout LL_Curve, LL_Brightness, LL_Contrast, LL_Saturation, LL_Vignette, LL_Text, LL_AddText, LL_FontStyle, LL_TextColor, LL_TextOpacity;
    AppPrefs appPrefs;

    /**
     * Names the tool the seekbar drives. onProgressChanged acts only on Brightness, Contrast,
     * Saturation, Vignette or Opacity, so "" or any other value makes bar changes do nothing.
     */
    String flag = "";
    /**
     * The last value of each tool. Brightness, contrast, saturation and vignette use the bar's
     * 0-100 scale and opacity uses 0-255. The reset dialog restores the first four to these
     * starting numbers.
     */
    int PrevCurve = 0, PrevBrightness = 50, PrevContrast = 50, PrevSaturation = 50, PrevVignette = 75,
            PrevOpacity = 255;
    int PrevCurvePosition = 0;

    GPUImageBrightnessFilter brightnessFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageSaturationFilter saturationFilter;
    private GPUImageFilterTools.FilterAdjuster mContrastFilterAdjuster, mSaturationFilterAdjuster, mBrightnessFilterAdjuster, mVignetteFilterAdjuster;

    ProgressDialog dia;
    FrameLayout FrameLayoutText;
    SeekBar seekbar;
    TextView txtProgressValue;
    LinearLayout MainMenuContainer;
    ImageView ic_clear;

    static ImageView img_acv1, img_acv2, img_acv3, img_acv4, img_acv5, img_acv6, img_acv7, img_acv8, img_acv9, img_acv10, img_acv11, img_acv12;
    ImageView imgTemp;
    ArrayList<String> ColorArrayList;
    ArrayList<String> FontsArrayList;
    BubbleInputDialog mBubbleInputDialog;
    Boolean textflag = true;
    /**
     * The pre-draw listener stays attached and fires before every frame, so this flag makes its
     * setup run only once.
     */
    boolean flagimgtemp = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_photo_filter_image, container, false);
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        // Starts a load of the shared native ad only when none has loaded, so a new load is not
        // started each time the view is created.
        if (!CommonAdsWithMediumRectangle.nativeAd.isAdLoaded()) {
            CommonAdsWithMediumRectangle.NativeAddForDialog(getActivity());
        }
        // Any exception during setup is only printed, and the partly built root view is still
        // returned.
        try {
            mContext = getActivity();
            appPrefs = new AppPrefs(mContext);
            // filters starts as the default local list. initCurveFilterToolBar replaces it with
            // the list for the tapped tile.
            filters = EffectService.getInst().getLocalFilters();
            getActivity().setTitle("Filters");

            headerControls(rootView);
            FindControls(rootView);

            // Display.getWidth and getHeight give the screen size in pixels. The else branch below
            // replaces these values with the image view's size.
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            imgTemp = rootView.findViewById(R.id.imgTemp);
            RL_CPU = rootView.findViewById(R.id.RL_CPU);
            // RL_CPU is the layer that Square_doMasking1 fills with the mask layout and later
            // draws into a bitmap.
            RL_CPU.setDrawingCacheEnabled(true);
            RL_CPU.buildDrawingCache();
            RL_CPU1 = rootView.findViewById(R.id.RL_CPU1);
            // There are two start paths. An existing FinalBitmap is shown at once and set up after
            // the next layout. Otherwise CommonUtilities.bitmap is shown and set up after a fixed
            // delay.
            if (CommonUtilities.FinalBitmap != null) {
                // A banner is placed only when the bitmap's height equals the screen width, for
                // example a bitmap 1080 pixels tall on a screen 1080 pixels wide.
                if (CommonUtilities.FinalBitmap.getHeight() == DisplayWidth) {
                    BannerAdd(rootView);
                }
                imgTemp.setImageBitmap(CommonUtilities.FinalBitmap);
                // A pre-draw callback runs after layout, so imgTemp's measured size is final here.
                // Returning true lets the frame draw.
                imgTemp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (flagimgtemp) {
                            int height = imgTemp.getMeasuredHeight();
                            int width = imgTemp.getMeasuredWidth();
                            flagimgtemp = false;
                            // drawing_view_container takes imgTemp's exact size, so the GPU view
                            // and the overlays cover the area the image was laid out in. imgTemp
                            // then becomes GONE and no longer takes space. On this path
                            // DisplayWidth and DisplayHeight stay at the screen size.
                            LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(width, height);
                            drawing_view_container.setLayoutParams(fl);
                            imgTemp.setVisibility(View.GONE);

                            MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
                            // The container's drawing cache is what mergeAndSave copies as the
                            // overlay when saving.
                            drawing_view_container.setDrawingCacheEnabled(true);
                            drawing_view_container.buildDrawingCache();
                            // Order matters here. InflateBottomMenuLayout finds curveList, seekbar
                            // and the tiles. CurveImage sets the thumbnail source. setFilters
                            // creates the filters and adjusters that the seekbar and the curve
                            // lists later change.
                            InflateBottomMenuLayout();
                            CurveImage();
                            setFilters();
                            displayAds();
                        }
                        return true;
                    }
                });
            } else {
                imgTemp.setImageBitmap(CommonUtilities.bitmap);
                // The 300 ms delay gives imgTemp time to be measured before its size is read.
                // Measured sizes read before the first layout are 0.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        int height = imgTemp.getMeasuredHeight();
                        int width = imgTemp.getMeasuredWidth();
                        // On this path DisplayWidth and DisplayHeight become the image view's
                        // size, which sizes the container here and every mask layer in
                        // Square_doMasking1.
                        DisplayWidth = width;
                        DisplayHeight = height;
                        flagimgtemp = false;
                        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(width, height);
                        drawing_view_container.setLayoutParams(fl);
                        imgTemp.setVisibility(View.GONE);
                        // From the brush screen (its mask is set) Square_doMasking1 builds the
                        // photo in RL_CPU, so RL_CPU1 stays shown, and sets up the editor itself.
                        if (CommonUtilities.mBitmapBrush != null) {
                            new Square_doMasking1().execute();
                            return;
                        }
                        // On this direct path RL_CPU1 is hidden right away. On the mask path it is
                        // hidden only after the composed bitmap is ready.
                        RL_CPU1.setVisibility(View.GONE);
                        try {
                            // FinalBitmap now points at the same bitmap, so the reset dialog and
                            // CurveImage use the image loaded here.
                            CommonUtilities.FinalBitmap = CommonUtilities.bitmap;
                            MainGPUImageView.setImage(CommonUtilities.bitmap);
                            drawing_view_container.setDrawingCacheEnabled(true);
                            drawing_view_container.buildDrawingCache();
                            InflateBottomMenuLayout();
                            CurveImage();
                            setFilters();
                            displayAds();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Draws v at its current size into a new ARGB_8888 bitmap. It returns null if creating or
     * drawing fails, including OutOfMemoryError and a view with zero width or height, for which
     * createBitmap throws.
     */
    public Bitmap loadBitmapFromView(View v) {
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
     * DST_IN keeps the existing pixels and multiplies them by the drawn colour's alpha, which is
     * the opacity, while the colour's RGB is zero. With opacity 100, an opaque pixel ends with
     * alpha 100 of 255, about 39 percent. The mask & 0xFF keeps only the low 8 bits, so 300 acts
     * as 44. A mutable input is changed in place and returned, and an immutable one is first
     * copied.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Crops away the fully transparent border, meaning pixels equal to 0. The first nonzero pixel
     * found scanning columns gives left, and scanning rows from left gives top. The last ones
     * found from the far edges give right and bottom. For example, content in columns 2..7 and
     * rows 3..6 of a 10x10 bitmap gives left=2, top=3, right=7, bottom=6, and a 6x4 bitmap taken
     * at (2,3). If no pixel is nonzero, the bounds stay 0,0,width-1,height-1 and the whole bitmap
     * comes back.
     */
    static Bitmap trim(Bitmap b) {
        // Each slot receives the first nonzero pixel found by the left scan or the top scan.
        // Because a stored value is never 0, a filled slot also ends its outer loop, so it serves
        // as a found flag.
        int[] maskingColors = {0, 0};
        int color;
        int left = 0, top = 0, right = b.getWidth() - 1, bottom = b.getHeight() - 1;

        // All pixels are read once into a row-major array, so pixel (x, y) sits at index x + y *
        // width.
        final int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

        loop:
        for (int x = 0; x < b.getWidth() && maskingColors[0] == 0; x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                color = pixels[x + y * b.getWidth()];
                if (color != 0) {
                    left = x;
                    maskingColors[0] = color;
                    break loop;
                }
            }
        }
        loop:
        for (int y = 0; y < b.getHeight() && maskingColors[1] == 0; y++) {
            // The top scan starts at column left, because the columns to its left were already
            // found to be empty.
            for (int x = left; x < b.getWidth(); x++) {
                color = pixels[x + y * b.getWidth()];
                if (color != 0) {
                    top = y;
                    maskingColors[1] = color;
                    break loop;
                }
            }
        }
        loop:
        for (int x = b.getWidth() - 1; x >= left; x--) {
            for (int y = b.getHeight() - 1; y >= top; y--) {
                color = pixels[x + y * b.getWidth()];
                if (color != 0) {
                    right = x;
                    break loop;
                }
            }
        }
        loop:
        for (int y = b.getHeight() - 1; y >= top; y--) {
            for (int x = b.getWidth() - 1; x >= left; x--) {
                color = pixels[x + y * b.getWidth()];
                if (color != 0) {
                    bottom = y;
                    break loop;
                }
            }
        }
        // The spans are inclusive. For example, right 7 and left 2 give 7 - 2 + 1 = 6 columns.
        return Bitmap.createBitmap(b, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Stretches the source to exactly newWidth by newHeight, scaling each axis on its own, so the
     * aspect ratio is not kept. For example, 500x250 to 1000x1000 gives ratioX 2 and ratioY 4.
     * FILTER_BITMAP_FLAG smooths the scaled pixels, and the source bitmap is left unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float ratioX = newWidth / (float) bitmapToScale.getWidth();
        float ratioY = newHeight / (float) bitmapToScale.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Finds the ad container in the fragment layout and lets CommonAdsWithMediumRectangle place a
     * banner in it.
     */
    private void BannerAdd(View rootView) {
        adViewContainer = rootView.findViewById(R.id.adViewContainer);
        CommonAdsWithMediumRectangle.BannerAds(getActivity(),adViewContainer);
    }

    /**
     * The next button starts with the ic_next icon and the reset button is shown. Both buttons
     * route their taps to onClick.
     */
    public void headerControls(View rootView) {
        imgReset = rootView.findViewById(R.id.imgReset);
        imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgReset.setVisibility(View.VISIBLE);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * These views belong to the fragment layout itself, so they exist before the bottom menu is
     * inflated. FrameLayoutText gets a MultiTouchListener for its touch events.
     */
    public void FindControls(View rootView) {
        MainGPUImageView = rootView.findViewById(R.id.MainGPUImageView);
        MainMenuContainer = rootView.findViewById(R.id.toolbar_area);
        drawing_view_container = rootView.findViewById(R.id.drawing_view_container);
        sticker_view = rootView.findViewById(R.id.sticker_view);

        FrameLayoutText = rootView.findViewById(R.id.FrameLayoutText);
        imgTextClose = rootView.findViewById(R.id.imgTextClose);
        textbubble = rootView.findViewById(R.id.textbubble);

        DownloadFragment = rootView.findViewById(R.id.DownloadFragment);
        MainContainerArea = rootView.findViewById(R.id.MainContainerArea);

        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        imgTextClose.setOnClickListener(this);
    }

    /**
     * This must run after FinalBitmap holds the image and before any curve tile is tapped, because
     * each FilterAdapter is built with smallImageBackgroud.
     */
    public void CurveImage() {
        smallImageBackgroud = CommonUtilities.FinalBitmap;
    }

    /**
     * Fills curveList with the curve list for tiles 1 to 12. Any other number leaves the list, the
     * adapter and the listener unchanged. It needs mContext, curveList, curveFilter and
     * filterGroup, which onCreateView, InflateBottomMenuLayout and setFilters set up.
     */
    public static void initCurveFilterToolBar(int Effect) {
        switch (Effect) {
            case 1:
                // Replacing the static filters list matters, because the item listener reads
                // filters when clicked, and the clicked position indexes this list.
                filters = EffectService.getInst().getLocalFilters1();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Both branches run the same steps, so tapping the selected item again
                        // reloads its curve. The item's raw curve resource is parsed into
                        // curveFilter, and setFilter receives the group again so the view renders
                        // with the new curve.
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 2:
                // Cases 2 to 12 repeat case 1 with the list from the getLocalFilters method of the
                // same number.
                filters = EffectService.getInst().getLocalFilters2();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 3:
                filters = EffectService.getInst().getLocalFilters3();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 4:
                filters = EffectService.getInst().getLocalFilters4();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 5:
                filters = EffectService.getInst().getLocalFilters5();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 6:
                filters = EffectService.getInst().getLocalFilters6();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 7:
                filters = EffectService.getInst().getLocalFilters7();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 8:
                filters = EffectService.getInst().getLocalFilters8();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 9:
                filters = EffectService.getInst().getLocalFilters9();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 10:
                filters = EffectService.getInst().getLocalFilters10();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 11:
                filters = EffectService.getInst().getLocalFilters11();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 12:
                filters = EffectService.getInst().getLocalFilters12();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);

                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new chain on each call, so earlier filter objects, adjusters and any loaded curve
     * are dropped. Contrast 1, brightness 0 and saturation 1 are GPUImage's unchanged settings,
     * and the new tone curve filter starts with its default curves.
     */
    private void setFilters() {
        curveFilter = new GPUImageToneCurveFilter();
        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastFilter);
        brightnessFilter = new GPUImageBrightnessFilter(0f);
        mBrightnessFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightnessFilter);
        saturationFilter = new GPUImageSaturationFilter(1f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);

        // The vignette is centred at (0.5, 0.5) in normalised image coordinates, with a black
        // colour. The vignette adjuster alone gets its Prev value here, 75 at first, matching the
        // number the seekbar shows for it.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{
                0.0f, 0.0f, 0.0f
        }, 0, 1.00f);
        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
        mVignetteFilterAdjuster.adjust(PrevVignette);

        // A GPUImageFilterGroup runs its filters in the order they were added, each on the
        // previous filter's output. The curve is therefore applied before contrast, brightness,
        // saturation and vignette.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Inflates the bottom menu, looks up its views into fields and sets this fragment as their
     * listener. An exception at any step is only printed, and the steps after it are skipped, so
     * some views can be left without a listener.
     */
    public void InflateBottomMenuLayout() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The menu is inflated unattached and then added by hand, so each call adds one more
            // menu view to the container.
            MainMenu = inflater.inflate(R.layout.xpro_final_image_menu1, MainMenuContainer, false);
            MainMenuContainer.addView(MainMenu);
            LL_MainMenu = MainMenu.findViewById(R.id.LL_MainMenu);
            fragment_Blur = MainMenu.findViewById(R.id.fragment_Blur);
            LL_Brightness = MainMenu.findViewById(R.id.LL_Brightness);
            LL_Contrast = MainMenu.findViewById(R.id.LL_Contrast);
            LL_Saturation = MainMenu.findViewById(R.id.LL_Saturation);
            LL_Vignette = MainMenu.findViewById(R.id.LL_Vignette);
            LL_Text = MainMenu.findViewById(R.id.LL_Text);
            LL_Curve = MainMenu.findViewById(R.id.LL_Curve);

            LL_Sticker = MainMenu.findViewById(R.id.LL_Sticker);
            LL_Supplier = MainMenu.findViewById(R.id.LL_Supplier);
            LL_ABC = MainMenu.findViewById(R.id.LL_ABC);
            LL_FilterMainMenu = MainMenu.findViewById(R.id.LL_FilterMainMenu);
            LL_FilterMenu = MainMenu.findViewById(R.id.LL_FilterMenu);
            LL_FilterSubMenu = MainMenu.findViewById(R.id.LL_FilterSubMenu);
            StickerCategory = MainMenu.findViewById(R.id.StickerCategory);
            Sticker_Category_recycler_view = MainMenu.findViewById(R.id.Sticker_Category_recycler_view);
            Sticker_recycler_view = MainMenu.findViewById(R.id.Sticker_recycler_view);
            curveList = MainMenu.findViewById(R.id.curve_List);

            ic_clear = MainMenu.findViewById(R.id.ic_clear);
            seekbar = MainMenu.findViewById(R.id.seekbar);
            txtProgressValue = MainMenu.findViewById(R.id.txtProgressValue);

            LL_TextMainLayout = MainMenu.findViewById(R.id.LL_TextMainLayout);
            LL_AddText = MainMenu.findViewById(R.id.LL_AddText);
            LL_FontStyle = MainMenu.findViewById(R.id.LL_FontStyle);
            LL_TextColor = MainMenu.findViewById(R.id.LL_TextColor);
            LL_TextOpacity = MainMenu.findViewById(R.id.LL_TextOpacity);
            Fonts_recycler_view = MainMenu.findViewById(R.id.Fonts_recycler_view);
            top_recycler_view = MainMenu.findViewById(R.id.top_recycler_view);
            // The dialog is created here and tied back to this fragment through
            // setCompleteCallBack at the end of this method.
            mBubbleInputDialog = new BubbleInputDialog(getActivity());

            img_acv1 = MainMenu.findViewById(R.id.img_acv1);
            img_acv2 = MainMenu.findViewById(R.id.img_acv2);
            img_acv3 = MainMenu.findViewById(R.id.img_acv3);
            img_acv4 = MainMenu.findViewById(R.id.img_acv4);
            img_acv5 = MainMenu.findViewById(R.id.img_acv5);
            img_acv6 = MainMenu.findViewById(R.id.img_acv6);
            img_acv7 = MainMenu.findViewById(R.id.img_acv7);
            img_acv8 = MainMenu.findViewById(R.id.img_acv8);
            img_acv9 = MainMenu.findViewById(R.id.img_acv9);
            img_acv10 = MainMenu.findViewById(R.id.img_acv10);
            img_acv11 = MainMenu.findViewById(R.id.img_acv11);
            img_acv12 = MainMenu.findViewById(R.id.img_acv12);

            img_acv1.setOnClickListener(this);
            img_acv2.setOnClickListener(this);
            img_acv3.setOnClickListener(this);
            img_acv4.setOnClickListener(this);
            img_acv5.setOnClickListener(this);
            img_acv6.setOnClickListener(this);
            img_acv7.setOnClickListener(this);
            img_acv8.setOnClickListener(this);
            img_acv9.setOnClickListener(this);
            img_acv10.setOnClickListener(this);
            img_acv11.setOnClickListener(this);
            img_acv12.setOnClickListener(this);
            // AddColorRecycler needs top_recycler_view, which is found above.
            AddColorRecycler();

            LL_Curve.setOnClickListener(this);
            LL_Brightness.setOnClickListener(this);
            LL_Contrast.setOnClickListener(this);
            LL_Saturation.setOnClickListener(this);
            LL_Vignette.setOnClickListener(this);
            LL_Text.setOnClickListener(this);
            ic_clear.setOnClickListener(this);
            LL_Sticker.setOnClickListener(this);
            LL_AddText.setOnClickListener(this);
            LL_FontStyle.setOnClickListener(this);
            LL_TextColor.setOnClickListener(this);
            LL_TextOpacity.setOnClickListener(this);
            LL_Supplier.setOnClickListener(this);
            LL_ABC.setOnClickListener(this);
            seekbar.setOnSeekBarChangeListener(this);
            mBubbleInputDialog.setCompleteCallBack(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills top_recycler_view with a few plain colours. A tap on one gives the text that colour.
     */
    public void AddColorRecycler() {
        ColorArrayList = new ArrayList<String>(Arrays.asList("#FFFFFF", "#000000", "#F44336", "#2196F3", "#4CAF50", "#FFEB3B"));
        // Converts 36 dp to pixels. At density 3.0 a swatch is 108 px square with 18 px margins on
        // every side.
        final int size = (int) (36 * getResources().getDisplayMetrics().density);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        top_recycler_view.setLayoutManager(layoutManager);
        top_recycler_view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View swatch = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.setMargins(size / 6, size / 6, size / 6, size / 6);
                swatch.setLayoutParams(params);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // swatch view.
                return new RecyclerView.ViewHolder(swatch) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The click listener reads the colour at the position bound here. The list is not
                // changed after this method builds it.
                holder.itemView.setBackgroundColor(Color.parseColor(ColorArrayList.get(position)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddTextColor(Color.parseColor(ColorArrayList.get(position)));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return ColorArrayList.size();
            }
        });
    }

    /**
     * Static, so other code can colour the text through textbubble, which FindControls sets.
     */
    public static void AddTextColor(int Color) {
        textbubble.setTextColor(Color);
    }

    public static void displayAds() {
        if (AddCounter % 7 == 0) {
            // no ad is shown at present
        }
    }

    @Override
    public void onClick(View v) {
        // displayAds sees AddCounter before this click's increment. The next button shows ic_true
        // after every click, whichever case runs below.
        displayAds();
        AddCounter++;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (v.getId()) {

            case R.id.imgButtonImage:
                // Counter 0 means the filter tiles are showing, so next saves. The brush paths and
                // mask held elsewhere are cleared first, and any exception there is ignored so
                // that saving still starts.
                if (Counter == 0) {
                    try {
                        DrawingView.paths.clear();
                        DrawingView.undonePaths.clear();
                        CommonUtilities.BitmapMask = null;
                    } catch (Exception ignored) {
                    }
                    new SaveImageTask().execute();
                } else if (Counter == 1) {
                    flyOut(LL_FilterSubMenu, LL_FilterMenu);
                    Counter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                    imgReset.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.imgReset:
                // On Yes, the GPU view gets FinalBitmap again and the four seekbar values return
                // to their starting numbers. setFilters then replaces every filter, which also
                // drops the chosen curve. PrevOpacity and the text bubble keep their state.
                final ExitAppDialog exitAppDialog = new ExitAppDialog(getActivity());
                exitAppDialog.setCanceledOnTouchOutside(false);
                exitAppDialog.setDialogType(4);
                exitAppDialog.setAnimationEnable(true);
                exitAppDialog.setTitleText("Start Service");
                exitAppDialog.setContentText("Application require permission to get news updates about this application");
                exitAppDialog.setPositiveListener("Yes", new ExitAppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ExitAppDialog dialog) {
                        dialog.dismiss();
                        MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
                        PrevCurvePosition = 0;
                        PrevBrightness = 50;
                        PrevContrast = 50;
                        PrevSaturation = 50;
                        PrevVignette = 75;
                        setFilters();
                    }
                });
                exitAppDialog.setNegativeListener("No", new ExitAppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ExitAppDialog dialog) {
                        dialog.dismiss();
                    }
                });
                exitAppDialog.show();
                break;

            case R.id.LL_Brightness:
            case R.id.LL_Contrast:
            case R.id.LL_Saturation:
            case R.id.LL_Vignette:
                // Each tile's tag names what the seekbar then controls, and the bar, on its 0-100
                // scale, and its number show that tool's own value. flag is "" while the bar
                // changes, so that no tool takes the bar's old value.
                flag = "";
                seekbar.setMax(100);
                // Any other id in this case group falls through to PrevVignette, so the chain
                // depends on the group holding only these four ids.
                int value = v.getId() == R.id.LL_Brightness ? PrevBrightness : v.getId() == R.id.LL_Contrast ? PrevContrast
                        : v.getId() == R.id.LL_Saturation ? PrevSaturation : PrevVignette;
                seekbar.setProgress(value);
                txtProgressValue.setText("" + value);
                // onProgressChanged acts only when the tag equals Brightness, Contrast, Saturation
                // or Vignette.
                flag = (String) v.getTag();
                fragment_Blur.setVisibility(View.VISIBLE);
                break;

            case R.id.LL_TextOpacity:
                // The text's opacity takes the bar on a 0-255 scale, and its number is in percent.
                flag = "";
                seekbar.setMax(255);
                seekbar.setProgress(PrevOpacity);
                txtProgressValue.setText((PrevOpacity * 100) / 255 + "%");
                flag = "Opacity";
                fragment_Blur.setVisibility(View.VISIBLE);
                break;

            case R.id.ic_clear:
                // Only hides the panel. flag keeps its value, so the tool stays bound to the bar.
                fragment_Blur.setVisibility(View.GONE);
                break;

            // Text shows the text menu in place of the curve tiles, and Curve brings them back.
            case R.id.LL_Text:
                flyOut(LL_FilterMainMenu, LL_TextMainLayout);
                break;
            case R.id.LL_Curve:
                flyOut(LL_TextMainLayout, LL_FilterMainMenu);
                break;

            // Binds textbubble to the dialog, and the entered text comes back through onComplete.
            case R.id.LL_AddText:
                mBubbleInputDialog.setBubbleTextView(textbubble);
                mBubbleInputDialog.show();
                break;
            case R.id.LL_TextColor:
                // Only shows the colour row. Taps on a swatch go to AddTextColor.
                top_recycler_view.setVisibility(View.VISIBLE);
                break;
            case R.id.imgTextClose:
                // Only hides the text frame. The bubble's text, colour and alpha are kept.
                FrameLayoutText.setVisibility(View.GONE);
                break;

            // Each curve tile hides reset, slides the tiles out in favour of the list and sets
            // Counter to 1 so next closes the list. It then loads the list with the number of its
            // img_acv id.
            case R.id.img_acv1:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(1);
                break;
            case R.id.img_acv2:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(2);
                break;
            case R.id.img_acv3:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(3);
                break;
            case R.id.img_acv4:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(4);
                break;
            case R.id.img_acv5:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(5);
                break;
            case R.id.img_acv6:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(6);
                break;
            case R.id.img_acv7:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(7);
                break;
            case R.id.img_acv8:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(8);
                break;
            case R.id.img_acv9:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(9);
                break;
            case R.id.img_acv10:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(10);
                break;
            case R.id.img_acv11:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(11);
                break;
            case R.id.img_acv12:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 1;
                initCurveFilterToolBar(12);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for setProgress calls alike, which is why onClick clears flag before
        // moving the bar. Each filter case stores the value, shows it, passes it to that tool's
        // adjuster and asks for a new render.
        switch (flag) {
            case "Brightness":
                PrevBrightness = progress;
                txtProgressValue.setText("" + PrevBrightness);
                // The adjusters are null until setFilters runs, so an early change only stores and
                // shows the value.
                if (mBrightnessFilterAdjuster != null) {
                    mBrightnessFilterAdjuster.adjust(PrevBrightness);
                }
                // The adjuster changes the filter's parameters in place, and requestRender redraws
                // the GPU view with them.
                MainGPUImageView.requestRender();
                break;
            case "Contrast":
                PrevContrast = progress;
                txtProgressValue.setText("" + progress);
                if (mContrastFilterAdjuster != null) {
                    mContrastFilterAdjuster.adjust(PrevContrast);
                }
                MainGPUImageView.requestRender();
                break;
            case "Saturation":
                PrevSaturation = progress;
                txtProgressValue.setText("" + PrevSaturation);
                if (mSaturationFilterAdjuster != null) {
                    mSaturationFilterAdjuster.adjust(PrevSaturation);
                }
                MainGPUImageView.requestRender();
                break;
            case "Vignette":
                PrevVignette = progress;
                txtProgressValue.setText("" + PrevVignette);
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust(PrevVignette);
                }
                MainGPUImageView.requestRender();
                break;
            case "Opacity":
                PrevOpacity = progress;
                // Uses integer maths: 128 gives 12800 / 255 = 50, shown as 50%.
                txtProgressValue.setText((PrevOpacity * 100) / 255 + "%");
                // Alpha is progress over max, so 128 / 255 gives about 0.50. Only the bubble view
                // changes and the GPU image is untouched, so no render is requested.
                textbubble.setAlpha((float) seekbar.getProgress() / seekBar.getMax());
                break;
        }
    }

    /**
     * Required by the listener interface. Values are applied in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Draws fgd on top of bgd; the result has the size of bgd.
    public static Bitmap merge(Bitmap fgd, Bitmap bgd) {
        // bgd is drawn unscaled at the origin, then fgd at (0, 0) over it with default source-over
        // blending. Any part of fgd beyond bgd's size is cut off, and bgd shows through fgd's
        // transparent pixels.
        Bitmap bmOverlay = Bitmap.createBitmap(bgd.getWidth(), bgd.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bgd, matrix, null);
        canvas.drawBitmap(fgd, 0.0f, 0.0f, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    public void mergeAndSave() {
        // The text close icon is hidden, in onPreExecute, before the container's drawing cache is
        // copied. The overlay is drawn over MainGPUImageView.capture(), so the saved image has the
        // capture's size. If capture is interrupted, bm stays as the overlay alone.
        Bitmap bm = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(bm);
        // With its drawing cache enabled during setup, getDrawingCache returns the container's
        // rendered content, which is copied into a new bitmap of the container's size.
        c1.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0, null);
        try {
            bm = merge(bm, MainGPUImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The file name is photox_ plus a random number from 1000000 to 5000000, for example
        // photox_2345678.jpg.
        saveImageToSD(bm, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * nextInt(max - min + 1) + min gives a value from min to max inclusive, one of 4000001 values
     * for the arguments used here. A repeated value names an existing file, which the write then
     * replaces.
     */
    private int generateRandomName(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * The progress dialog is shown, and the text close icon hidden, in onPreExecute on the main
     * thread, which alone may change the views. No onPostExecute is defined, and the dialog is
     * dismissed inside saveImageToSD, or here when the merge fails.
     */
    public class SaveImageTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            imgTextClose.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
                dia.dismiss();
            }
            return null;
        }
    }

    /**
     * Each call makes a new dialog and stores it in dia, so later dismiss calls reach the newest
     * one. It cannot be cancelled by back or by an outside touch.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Compresses bitmap at quality 100 into memory and writes it to ICPhotoArt/Gallery under
     * external storage. It then dismisses the progress dialog, stores bitmap as FinalBitmap, opens
     * FinalImageActivity with the path as FinalURI, adds a MediaStore row and finishes the host
     * activity. It returns the file path, or "" when a NullPointerException or ParseException
     * stops it.
     */
    public String saveImageToSD(Bitmap bitmap, String strFileName, Bitmap.CompressFormat format) {
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bytes);
            File myDir = new File(root + "/ICPhotoArt/Gallery/");
            // mkdirs also creates any missing parent folders. Its result is not checked, and a
            // failure only appears when the stream is opened.
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, strFileName);
            try {
                // createNewFile returns false for an existing file, and the stream below then
                // replaces that file's contents.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream f = null;
            try {
                f = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the stream could not be opened, f is null and write throws NullPointerException.
            // That skips everything below but the dialog dismissal in the catch, and returns "".
            try {

                f.write(bytes.toByteArray());
                f.close();
                Log.e("Success", "Final Image Saved - " + strFileName);
            } catch (IOException e1) {
                e1.printStackTrace();
                try {
                    // If the write fails after the stream opened, the stream is still closed, and
                    // a failure to close is ignored.
                    f.close();
                } catch (IOException e2) {
                }
            }

            // The dialog is dismissed only if showing. The bitmap then reaches the next screen
            // through CommonUtilities.FinalBitmap and the file path through the FinalURI extra.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            CommonUtilities.FinalBitmap = bitmap;
            Intent i = new Intent(getActivity(), FinalImageActivity.class);
            String URL = root + "/ICPhotoArt/Gallery/" + strFileName;
            i.putExtra("FinalURI", URL);
            startActivity(i);

            // The row describes the written file for the gallery: names, MIME type, size and the
            // path in the _data column. BUCKET_ID is the hash of the lower-cased folder path, and
            // BUCKET_DISPLAY_NAME is the lower-cased folder name, gallery.
            ContentValues values = new ContentValues();
            String changeDateFormat = "dd/MM/yyyy";
            String otherDateFormat = "MMMM dd, yyyy";
            // parse may throw ParseException, which is caught below. The parsed value is formatted
            // again with the month-name pattern and stored as DATE_ADDED text.
            SimpleDateFormat formatter = new SimpleDateFormat(changeDateFormat);
            Date date = formatter.parse("09/12/2018");
            formatter = new SimpleDateFormat(otherDateFormat);
            String strDate = formatter.format(date);
            values.put(MediaStore.Images.Media.TITLE, strFileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, strFileName);
            values.put(MediaStore.Images.Media.DESCRIPTION, strFileName);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, strDate);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, "");
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File f2 = file.getParentFile();
            String path = f2.toString();
            String name = f2.getName();
            path = path.toLowerCase();
            name = name.toLowerCase();
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put("_data", file.getAbsolutePath());
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // finish closes the host activity after FinalImageActivity has started, so back does
            // not return to this screen.
            getActivity().finish();
            return file.getPath().toString();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            dia.dismiss();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static entry point for adding a sticker bitmap to the sticker_view found by FindControls. It
     * needs onCreateView to have run first.
     */
    public static void AddStickers(Bitmap Srcbmap) {
        sticker_view.addSticker(Srcbmap);
    }

    /**
     * Composes the masked photo in three steps. onPreExecute shows the dialog and empties RL_CPU,
     * and doInBackground posts the layer setup to the main thread. onPostExecute waits 1500 ms,
     * draws RL_CPU and builds the final bitmap and the editor, closing the dialog at the end of
     * that delayed step.
     */
    public class Square_doMasking1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            try {
                // Removing earlier children means only this run's layout is drawn into the bitmap
                // later.
                RL_CPU.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The work inflates and changes views, so it runs on the main thread through
            // runOnUiThread. doInBackground returns right after posting it, and the delay in
            // onPostExecute gives the posted work and the next layout pass time to finish before
            // RL_CPU is read.
            mContext.runOnUiThread(new Runnable() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void run() {
                    try {
                        LayoutInflater inflater = mContext.getLayoutInflater();
                        // Inflated without a parent. RL_CPU receives it below, and the layers get
                        // their own layout params.
                        View InflateLayout = inflater.inflate(R.layout.clg_layout_mask_raw2, null, false);

                        ImageView ivBlurImage = InflateLayout.findViewById(R.id.blur);
                        MaskableFrameLayout maskableFrameLayout = InflateLayout.findViewById(R.id.imgMaskableFrameLayout);
                        ImageView imgCroppdImage = InflateLayout.findViewById(R.id.imgCroppdImage);

                        // Every layer takes DisplayWidth by DisplayHeight, the image view's
                        // measured size on this path, so the blur, the photo and the mask line up
                        // pixel for pixel.
                        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        imgCroppdImage.setAdjustViewBounds(true);
                        imgCroppdImage.setLayoutParams(fl);
                        ivBlurImage.setLayoutParams(fl);
                        maskableFrameLayout.setLayoutParams(fl);
                        maskableFrameLayout.setDrawingCacheEnabled(true);
                        maskableFrameLayout.buildDrawingCache();

                        imgCroppdImage.setImageBitmap(CommonUtilities.bitmap);
                        // The blur shown here is made from BlurBitmap before the next line
                        // rescales it. Afterwards BlurBitmap and mBitmapBrush both hold
                        // display-sized copies, replacing the originals in CommonUtilities.
                        ivBlurImage.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1.0f, 5));
                        CommonUtilities.BlurBitmap = scaleBitmap(CommonUtilities.BlurBitmap, DisplayWidth, DisplayHeight);
                        CommonUtilities.mBitmapBrush = scaleBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);
                        // The scaled brush bitmap becomes the mask of the frame that holds the
                        // photo.
                        maskableFrameLayout.setMask(new BitmapDrawable(mContext.getResources(), CommonUtilities.mBitmapBrush));

                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        // RL_CPU gets the same size, so loadBitmapFromView later draws it at that
                        // size.
                        RL_CPU.setLayoutParams(p);
                        RL_CPU.addView(InflateLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // A Handler created here posts to the main thread, where onPostExecute runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // RL_CPU's drawing loses its fully transparent border and is stretched
                        // back to the display size, so content that covered part of the area now
                        // covers all of it. For example, a 540x540 trimmed area scales by 2 to
                        // fill 1080x1080.
                        Bitmap masked = trim(loadBitmapFromView(RL_CPU));
                        masked = scaleBitmap(masked, DisplayWidth, DisplayHeight);
                        // The background is a stronger blur of the display-sized BlurBitmap,
                        // scaled to the same size and then faded to alpha 100 of 255 by
                        // adjustOpacity.
                        Bitmap Back = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1.0f, 25);
                        Back = scaleBitmap(Back, DisplayWidth, DisplayHeight);
                        Back = adjustOpacity(Back, 100);
                        // The trimmed photo is drawn over the faded blur. The result becomes both
                        // CommonUtilities.bitmap and FinalBitmap, the image that every later step
                        // edits and saves.
                        CommonUtilities.bitmap = merge(masked, Back);
                        CommonUtilities.FinalBitmap = CommonUtilities.bitmap;
                        try {
                            // RL_CPU is emptied because its layers are now merged into the bitmap.
                            // The rest repeats the direct path's setup and closes the dialog
                            // opened in onPreExecute.
                            RL_CPU.removeAllViews();

                            RL_CPU1.setVisibility(View.GONE);
                            drawing_view_container.setVisibility(View.VISIBLE);

                            CommonUtilities.FinalBitmap = CommonUtilities.bitmap;
                            MainGPUImageView.setImage(CommonUtilities.bitmap);
                            drawing_view_container.setDrawingCacheEnabled(true);
                            drawing_view_container.buildDrawingCache();
                            InflateBottomMenuLayout();
                            CurveImage();
                            setFilters();
                            displayAds();
                            dia.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the hide animation on view. When it ends, view becomes GONE, and viewFlyIn is made
     * visible and played in through flyIn.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        // The listener is attached just after the start call. The animation ends on a later frame,
        // so onAnimationEnd still reaches it.
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                XProFinalImageFragment.animation.setAnimationListener(null);
                // clearAnimation removes the finished hide animation from view. view then becomes
                // GONE and frees its space for viewFlyIn.
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays the show animation on a view that flyOut makes visible right after this call. At the
     * end, the finished animation is cleared from the view.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                XProFinalImageFragment.animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Called by BubbleInputDialog with the view passed to setBubbleTextView, which is textbubble.
     * A view that is not a TextView would throw ClassCastException. Showing the text frame makes
     * the new text visible.
     */
    @Override
    public void onComplete(View bubbleView, String text) {
        TextView input = (TextView) bubbleView;
        input.setText(text);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }
}
