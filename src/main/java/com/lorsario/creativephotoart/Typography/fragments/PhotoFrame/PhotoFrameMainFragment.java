package com.lorsario.creativephotoart.Typography.fragments.PhotoFrame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.Bean.PosterizeBeans;
import com.lorsario.creativephotoart.Bean.ShimmerBean;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.MaskableFrameLayout.MaskableFrameLayout;
import com.lorsario.creativephotoart.ModuleFilter.activities.PhotoFilterActivity;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.Utils.ConnectionDetector;
import com.lorsario.creativephotoart.multiTouchLib.MultiTouchListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoFrameMainFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Background layer. Square_doMasking fills it from the pack's bg.txt image, and the edit
     * toggle hides it and shows it again.
     */
    private static ImageView imgBgMain;
    /**
     * Container that receives one inflated masked layer per entry of arrayList, added in list
     * order by finalGPUAssignAsyncTask. It is cleared with removeAllViews before a pack is
     * reloaded or the fragment is rebuilt.
     */
    public static RelativeLayout RL_MagicEffect;
    /**
     * Each mask pass loads CommonUtilities.bitmap into this view, applies that pass's filter group
     * and captures the rendered result. The view is hidden once the last pass ends.
     */
    static GPUImageView GPUImageViewCroppedImage;
    private static RelativeLayout RL_GPU;
    /**
     * Holds the final composite. Its drawing cache is enabled in FindControls and copied into
     * CommonUtilities.FinalBitmap when the export button is tapped.
     */
    private static RelativeLayout FL_ImageFinal;
    /**
     * These filter fields are static and reassigned on every pass that turns the matching effect
     * on. After a chain they hold the filters of the last mask that used them.
     */
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImagePosterizeFilter posterizeFilter;
    public static GPUImageFilterGroup filterGroup;
    static ImageView imgframe, imgframeMain, imgButtonImage;
    ImageView imgMain, imgReset;
    public static RecyclerView Theme_recycler_view;
    Display display;
    /**
     * Both values come from the display width in FindControls. The frame, the effect layers and
     * every scaled overlay are therefore squares of screen width, for example 1080 x 1080 on a
     * display 1080 pixels wide.
     */
    static int DisplayHeight, DisplayWidth;
    static int MenuCounter;
    public static boolean SPFlag = true;
    ImageView imgEdit;
    /**
     * Parsed mask descriptions of the current pack, one PosterizeBeans per element of def.json's
     * Masks array. startDecodingLatestCurveData rebuilds the list and each mask pass reads one
     * entry.
     */
    static ArrayList<PosterizeBeans> arrayList;
    /**
     * Index of the mask the next finalGPUAssignAsyncTask will render. It is static because every
     * pass is a new task instance and must see where the previous one stopped.
     */
    public static int counter = 0;
    public static AppPrefs appPrefs;
    /**
     * Root of external storage. Every pack path is built as this plus CommonUtilities.SDCardPath,
     * CommonUtilities.frames, the category and the pack folder.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    //Dialog
    int Counter = 0;
    RelativeLayout progress_dialog;
    ImageView imgClose, fl_adplaceholder1, imageview;
    ProgressBar progressBar2;
    TextView txtMessage, txtClose, AppName, AddAppName;
    /**
     * Set to 1 when the download dialog slides in and back to 0 when its close button is tapped.
     */
    public static int DialogCounter = 0;
    /**
     * Incremented by onClick on every click it receives, whatever view was clicked.
     */
    public static int AddCounter = 1;
    /**
     * Current element of the Masks array while parsing. It is held statically and overwritten on
     * each turn of the loop.
     */
    static JSONObject jsonObject;
    /**
     * Single static dialog reference. showProgress replaces it, and dismissProgress closes
     * whichever dialog it points to when its delayed runnable fires.
     */
    private static ProgressDialog progress;
    /**
     * Activity captured in onCreateView. The static helpers and nested tasks use it to build the
     * wait dialog, to reach the UI thread and to inflate mask layers.
     */
    private static Activity mContext;
    DatabaseAdapter databaseAdapter;
    /**
     * Packs of the current category as read from the database; this is the list GridAdapter shows.
     */
    private static ArrayList<ShimmerBean> photoFrameBeans;
    GridAdapter gridAdapter;
    LinearLayout toolbar_area;

    /**
     * Download state used by DownloadPipFrame. It lives on the fragment, and a new download starts
     * only after the previous one finishes, so one download task uses these fields at a time.
     */
    private InputStream inputstream;
    private OutputStream outputstream;
    private URL url;
    private URLConnection urlconnection;
    private byte dataArray[];
    /**
     * FileSize is the content length the server reports, and totalSize is the running byte count.
     * Their ratio gives the percentage published during a download.
     */
    private int FileSize;
    private long totalSize = 0;
    /**
     * Last percentage delivered to onProgressUpdate.
     */
    public int currentProgress;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * Queue of adapter positions waiting to download, with the head entry being the one in
     * progress. onBindViewHolder shows a progress overlay on every queued position.
     */
    ArrayList<Integer> stack;
    private ConnectionDetector cd;
    String Pipid;
    //Native Add
    LinearLayout LL_MainAddArea;
    LinearLayoutManager linearLayoutManager;

    /**
     * Fills the ad area of the download dialog; GridAdapter calls it each time it starts a
     * download.
     */
    public void NativeAddView() {
        CommonAdsWithMediumRectangle.NativeAdd(getActivity(), LL_MainAddArea);
    }

    /**
     * Loads every pack of the current category from the database into a fresh list and shows it in
     * a horizontal RecyclerView. It needs FindControls to have bound Theme_recycler_view, and
     * needs databaseAdapter and appPrefs to exist; onCreateView arranges both before calling it.
     */
    public void BindThemeData() {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Theme_recycler_view.setLayoutManager(linearLayoutManager);
        photoFrameBeans = new ArrayList<>();
        photoFrameBeans.addAll(databaseAdapter.getAllTypographyData(appPrefs.getCategoryName()));
        gridAdapter = new GridAdapter(getActivity(), photoFrameBeans);
        Theme_recycler_view.setAdapter(gridAdapter);
    }

    /**
     * Builds the screen in a fixed order: services and helpers, then the static views, the wait
     * dialog, the pack list, and finally Square_doMasking. Square_doMasking needs DisplayWidth,
     * the static views and appPrefs to be set already. mContext must be assigned before
     * showProgress, which builds its dialog from it. All steps after mContext share one try, so a
     * failure skips the rest but the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magic_fragment_main1, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList = new ArrayList<PosterizeBeans>();
        cd = new ConnectionDetector(getActivity());
        appPrefs = new AppPrefs(getActivity());
        mContext = getActivity();
        try {
            // The dialog ad is requested only when the shared native ad is not already loaded, so
            // a rebuilt fragment reuses one that is loaded.
            if (!CommonAdsWithMediumRectangle.nativeAd.isAdLoaded()) {
                CommonAdsWithMediumRectangle.NativeAddForDialog(getActivity());
            }
            HeaderControls(rootView);
            FindControls(rootView);
            RelativeLayout RL_BannerView = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            CommonAdsWithMediumRectangle.BannerAds(getActivity(), RL_BannerView);
            showProgress();

            BindThemeData();
            // Starts the effect for the pack saved in preferences. The mask passes it schedules
            // run later on the UI thread, after this method has returned.
            Square_doMasking(appPrefs.getPipName());

            // Views of the sliding download dialog. GridAdapter and DownloadPipFrame update them
            // while a pack downloads.
            progress_dialog = (RelativeLayout) rootView.findViewById(R.id.progress_dialog);
            LL_MainAddArea = (LinearLayout) rootView.findViewById(R.id.LL_MainAddArea);
            imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
            fl_adplaceholder1 = (ImageView) rootView.findViewById(R.id.fl_adplaceholder1);
            imageview = (ImageView) rootView.findViewById(R.id.imageview);
            progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
            txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
            txtClose = (TextView) rootView.findViewById(R.id.txtClose);
            AppName = (TextView) rootView.findViewById(R.id.AppName);
            AddAppName = (TextView) rootView.findViewById(R.id.AddAppName);
            imgClose.setOnClickListener(this);
            // A click listener makes the overlay clickable, so taps on it are consumed by it.
            // onClick has no case for it beyond counting the click.
            progress_dialog.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    /**
     * Sets up the header. The title shows the category name, imgReset starts with the edit icon
     * and acts as the edit/apply toggle, and imgButtonImage exports the result. It reads appPrefs,
     * so it must run after appPrefs is created.
     */
    private void HeaderControls(View rootView) {
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        TextView txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText(appPrefs.getCategoryName());

        imgReset = (ImageView) rootView.findViewById(R.id.imgReset);
        imgReset.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit));
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(this);

        LinearLayout LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);

        imgButtonImage.setOnClickListener(this);
    }

    /**
     * Binds the static views and sizes RL_GPU and RL_EditView to DisplayWidth x DisplayHeight. It
     * must run before Square_doMasking, which reads the display size and these views. Drawing
     * caches are enabled on the layers whose pixels are copied later.
     */
    private void FindControls(View rootView) {
        Theme_recycler_view = (RecyclerView) rootView.findViewById(R.id.Theme_recycler_view);
        try {
            display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            // Both sizes read the width, so a 1080 x 2340 display yields 1080 x 1080 here.
            DisplayHeight = display.getWidth();
            imgBgMain = (ImageView) rootView.findViewById(R.id.imgBgMain);
            imgEdit = (ImageView) rootView.findViewById(R.id.imgEdit);
            imgMain = (ImageView) rootView.findViewById(R.id.imgMain);
            imgframe = (ImageView) rootView.findViewById(R.id.imgframe);
            imgframeMain = (ImageView) rootView.findViewById(R.id.imgframeMain);
            imgEdit.setOnClickListener(this);
            RL_MagicEffect = (RelativeLayout) rootView.findViewById(R.id.RL_MagicEffect);
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();
            RL_GPU = (RelativeLayout) rootView.findViewById(R.id.RL_GPU);
            RelativeLayout.LayoutParams lpOnion = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            RL_GPU.setLayoutParams(lpOnion);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();
            GPUImageViewCroppedImage = (GPUImageView) rootView.findViewById(R.id.GPUImageViewCroppedImage);
            FL_ImageFinal = (RelativeLayout) rootView.findViewById(R.id.FL_ImageFinal);
            // FL_ImageFinal's cache is what onClick copies into CommonUtilities.FinalBitmap on
            // export.
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();

            //Edit
            RL_EditView = (RelativeLayout) rootView.findViewById(R.id.RL_EditView);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            RL_EditView.setLayoutParams(rlp);
            // The download queue starts empty for each fragment instance, because this runs in
            // every onCreateView.
            stack = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Area where the picture is repositioned in edit mode. Its drawing cache becomes the new
     * CommonUtilities.bitmap when the edit is applied.
     */
    private static RelativeLayout RL_EditView;

    /**
     * Reads def.json from the unpacked folder of the current pack on external storage, not from
     * app assets. The folder is the pack name without its .zip ending: category Love and pack
     * Heart.zip give .../Love/Heart/def.json. The whole file is decoded as UTF-8. Any failure
     * prints the trace and returns null.
     */
    public static String loadJSONFromAsset() {
        String json = null;
        try {
            File myFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + appPrefs.getPipName().replaceAll(".zip", "") + "/def.json");
            FileInputStream inputStream = new FileInputStream(myFile);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of exactly the wanted size, scaling each axis
     * on its own, so the aspect ratio is not kept. A 540 x 720 source scaled to 1080 x 1080 uses
     * 2.0 horizontally and 1.5 vertically. FILTER_BITMAP_FLAG makes the scaled draw use filtering
     * rather than nearest-pixel sampling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * Lays out the static layers for a pack and then starts mask parsing. Background (bg.txt) and
     * frame (f1.txt) are optional base64 text files, read through readFileAsBase64String and
     * decoded to bitmaps scaled to DisplayWidth x DisplayHeight. Each has its own try block, so a
     * bad background does not stop the frame from loading, and parsing runs either way. The
     * argument only chooses the folder for these two images; def.json is located through appPrefs.
     */
    public static void Square_doMasking(String CurrentImagePath) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // FL_ImageFinal is sized to the same square as the layers drawn inside it.
            RelativeLayout.LayoutParams layoutParams_FL_Image = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            FL_ImageFinal.setLayoutParams(layoutParams_FL_Image);
            try {
                if (new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + CurrentImagePath.replaceAll(".zip", "") + "/bg.txt").exists()) {
                    RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);

                    String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + CurrentImagePath.replaceAll(".zip", "") + "/bg.txt");
                    // The cleaned text is decoded from base64 into the encoded image bytes, which
                    // BitmapFactory turns into an ARGB_8888 bitmap.
                    byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                    Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                    Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                    imgBgMain.setLayoutParams(lpr);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgBgMain.setImageBitmap(Overlaybmp);
                } else {
                    // Without bg.txt the background view is only made visible; it keeps whatever
                    // image it already had.
                    imgBgMain.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + CurrentImagePath.replaceAll(".zip", "") + "/f1.txt").exists()) {
                    RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);

                    String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + CurrentImagePath.replaceAll(".zip", "") + "/f1.txt");
                    byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                    Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                    Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                    // The frame image goes to two views, each with its own LayoutParams object.
                    imgframe.setVisibility(View.VISIBLE);
                    imgframeMain.setVisibility(View.VISIBLE);

                    imgframe.setLayoutParams(lpr);
                    imgframe.setImageBitmap(Overlaybmp);

                    lpr = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                    imgframeMain.setLayoutParams(lpr);
                    imgframeMain.setImageBitmap(Overlaybmp);
                } else {
                    // A pack without f1.txt hides both frame views.
                    imgframeMain.setVisibility(View.GONE);
                    imgframe.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if both image steps failed, because their exceptions were caught
            // separately.
            startDecodingLatestCurveData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses def.json's Masks array into a fresh arrayList, one bean per element, and then
     * schedules the mask passes through doMasking. Each effect is read in its own try, so a
     * missing key or wrong type leaves only that property null and the rest of the mask is kept.
     * Values stay strings here; the passes parse numbers and compare statuses later. For example,
     * {"Masks":[{"MaskName":"m1","Blur":{"Status":"ON","Value":"5"}}]} gives one bean: mask m1,
     * blur ON at 5, every other status null.
     */
    private static void startDecodingLatestCurveData() {
        try {
            arrayList = new ArrayList<PosterizeBeans>();
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            // If def.json could not be read, building the JSONObject throws and the list stays
            // empty. doMasking is still called below.
            JSONObject json = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = json.getJSONArray("Masks");
            for (int i = 0; i < m_jArry.length(); i++) {
                jsonObject = m_jArry.getJSONObject(i);
                PosterizeBeans posterizeBeans = new PosterizeBeans();
                try {
                    JSONObject Blur = jsonObject.getJSONObject("Blur");
                    posterizeBeans.setBlurStatus(Blur.getString("Status"));
                    posterizeBeans.setBlurValue(Blur.getString("Value"));
                } catch (Exception e) {
                }
                try {
                    JSONObject Pixelation = jsonObject.getJSONObject("Pixelation");
                    posterizeBeans.setPixelationStatus(Pixelation.getString("Status"));
                    posterizeBeans.setPixelationValue(Pixelation.getString("Value"));
                } catch (Exception e) {
                }
                try {
                    JSONObject Sepia = jsonObject.getJSONObject("Sepia");
                    posterizeBeans.setSepiaStatus(Sepia.getString("Status"));
                } catch (Exception e) {
                }
                try {
                    JSONObject Grayscale = jsonObject.getJSONObject("Grayscale");
                    posterizeBeans.setGrayscaleStatus(Grayscale.getString("Status"));
                } catch (Exception e) {
                }
                try {
                    JSONObject Monochrome = jsonObject.getJSONObject("Monochrome");
                    posterizeBeans.setMonochromeStatus(Monochrome.getString("Status"));
                } catch (Exception e) {
                }
                try {
                    JSONObject Sketch = jsonObject.getJSONObject("Sketch");
                    posterizeBeans.setSketchStatus(Sketch.getString("Status"));
                } catch (Exception e) {
                }
                //MaskName
                try {
                    posterizeBeans.setMaskName(jsonObject.getString("MaskName"));
                } catch (Exception e) {
                }
                //Posterize
                try {
                    JSONObject Posterize = jsonObject.getJSONObject("Posterize");
                    posterizeBeans.setPosterizeStatus(Posterize.getString("Status"));
                    posterizeBeans.setPosterizeValue(Posterize.getString("Value"));
                } catch (Exception e) {
                }
                //Curve
                try {
                    JSONObject Curve = jsonObject.getJSONObject("Curve");
                    posterizeBeans.setCurveStatus(Curve.getString("Status"));
                    posterizeBeans.setCurveDefaultFile(Curve.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend Difference
                try {
                    JSONObject BlendDifference = jsonObject.getJSONObject("BlendDifference");
                    posterizeBeans.setBlendDifferenceStatus(BlendDifference.getString("Status"));
                    posterizeBeans.setBlendDifferenceOpacity(BlendDifference.getString("Opacity"));
                    posterizeBeans.setBlendDifferenceDefaultFile(BlendDifference.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendColorBurn
                try {
                    JSONObject BlendColorBurn = jsonObject.getJSONObject("BlendColorBurn");
                    posterizeBeans.setBlendColorBurnStatus(BlendColorBurn.getString("Status"));
                    posterizeBeans.setBlendColorBurnOpacity(BlendColorBurn.getString("Opacity"));
                    posterizeBeans.setBlendColorBurnDefaultFile(BlendColorBurn.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendDodge
                try {
                    JSONObject BlendDodge = jsonObject.getJSONObject("BlendDodge");
                    posterizeBeans.setBlendDodgeStatus(BlendDodge.getString("Status"));
                    posterizeBeans.setBlendDodgeOpacity(BlendDodge.getString("Opacity"));
                    posterizeBeans.setBlendDodgeDefaultFile(BlendDodge.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendDarken
                try {
                    JSONObject BlendDarken = jsonObject.getJSONObject("BlendDarken");
                    posterizeBeans.setBlendDarkenStatus(BlendDarken.getString("Status"));
                    posterizeBeans.setBlendDarkenOpacity(BlendDarken.getString("Opacity"));
                    posterizeBeans.setBlendDarkenDefaultFile(BlendDarken.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendDisolve
                try {
                    JSONObject BlendDisolve = jsonObject.getJSONObject("BlendDisolve");
                    posterizeBeans.setBlendDisolveStatus(BlendDisolve.getString("Status"));
                    posterizeBeans.setBlendDisolveOpacity(BlendDisolve.getString("Opacity"));
                    posterizeBeans.setBlendDisolveDefaultFile(BlendDisolve.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendExclusion
                try {
                    JSONObject BlendExclusion = jsonObject.getJSONObject("BlendExclusion");
                    posterizeBeans.setBlendExclusionStatus(BlendExclusion.getString("Status"));
                    posterizeBeans.setBlendExclusionOpacity(BlendExclusion.getString("Opacity"));
                    posterizeBeans.setBlendExclusionDefaultFile(BlendExclusion.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend HeardLight
                try {
                    // The JSON key is BlendHardLight. It is stored through the HeardLight setters,
                    // which the pass later reads.
                    JSONObject HeardLight = jsonObject.getJSONObject("BlendHardLight");
                    posterizeBeans.setBlendHeardLightStatus(HeardLight.getString("Status"));
                    posterizeBeans.setBlendHeardLightOpacity(HeardLight.getString("Opacity"));
                    posterizeBeans.setBlendHeardLightDefaultFile(HeardLight.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendLighten
                try {
                    JSONObject BlendLighten = jsonObject.getJSONObject("BlendLighten");
                    posterizeBeans.setBlendLightenStatus(BlendLighten.getString("Status"));
                    posterizeBeans.setBlendLightenOpacity(BlendLighten.getString("Opacity"));
                    posterizeBeans.setBlendLightenDefaultFile(BlendLighten.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendAdd
                try {
                    JSONObject BlendAdd = jsonObject.getJSONObject("BlendAdd");
                    posterizeBeans.setBlendAddStatus(BlendAdd.getString("Status"));
                    posterizeBeans.setBlendAddOpacity(BlendAdd.getString("Opacity"));
                    posterizeBeans.setBlendAddDefaultFile(BlendAdd.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendDivide
                try {
                    JSONObject BlendDivide = jsonObject.getJSONObject("BlendDivide");
                    posterizeBeans.setBlendDivideStatus(BlendDivide.getString("Status"));
                    posterizeBeans.setBlendDivideOpacity(BlendDivide.getString("Opacity"));
                    posterizeBeans.setBlendDivideDefaultFile(BlendDivide.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendMultiply
                try {
                    JSONObject BlendMultiply = jsonObject.getJSONObject("BlendMultiply");
                    posterizeBeans.setBlendMultiplyStatus(BlendMultiply.getString("Status"));
                    posterizeBeans.setBlendMultiplyOpacity(BlendMultiply.getString("Opacity"));
                    posterizeBeans.setBlendMultiplyDefaultFile(BlendMultiply.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendOverlay
                try {
                    JSONObject BlendOverlay = jsonObject.getJSONObject("BlendOverlay");
                    posterizeBeans.setBlendOverlayStatus(BlendOverlay.getString("Status"));
                    posterizeBeans.setBlendOverlayOpacity(BlendOverlay.getString("Opacity"));
                    posterizeBeans.setBlendOverlayDefaultFile(BlendOverlay.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendScreen
                try {
                    JSONObject BlendScreen = jsonObject.getJSONObject("BlendScreen");
                    posterizeBeans.setBlendScreenStatus(BlendScreen.getString("Status"));
                    posterizeBeans.setBlendScreenOpacity(BlendScreen.getString("Opacity"));
                    posterizeBeans.setBlendScreenDefaultFile(BlendScreen.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendAlpha
                try {
                    JSONObject BlendAlpha = jsonObject.getJSONObject("BlendAlpha");
                    posterizeBeans.setBlendAlphaStatus(BlendAlpha.getString("Status"));
                    posterizeBeans.setBlendAlphaOpacity(BlendAlpha.getString("Opacity"));
                    posterizeBeans.setBlendAlphaDefaultFile(BlendAlpha.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendColor
                try {
                    JSONObject BlendColor = jsonObject.getJSONObject("BlendColor");
                    posterizeBeans.setBlendColorStatus(BlendColor.getString("Status"));
                    posterizeBeans.setBlendColorOpacity(BlendColor.getString("Opacity"));
                    posterizeBeans.setBlendColorDefaultFile(BlendColor.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendHue
                try {
                    JSONObject BlendHue = jsonObject.getJSONObject("BlendHue");
                    posterizeBeans.setBlendHueStatus(BlendHue.getString("Status"));
                    posterizeBeans.setBlendHueOpacity(BlendHue.getString("Opacity"));
                    posterizeBeans.setBlendHueDefaultFile(BlendHue.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendSaturation
                try {
                    JSONObject BlendSaturation = jsonObject.getJSONObject("BlendSaturation");
                    posterizeBeans.setBlendSaturationStatus(BlendSaturation.getString("Status"));
                    posterizeBeans.setBlendSaturationOpacity(BlendSaturation.getString("Opacity"));
                    posterizeBeans.setBlendSaturationDefaultFile(BlendSaturation.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendLuminosity
                try {
                    JSONObject BlendLuminosity = jsonObject.getJSONObject("BlendLuminosity");
                    posterizeBeans.setBlendLuminosityStatus(BlendLuminosity.getString("Status"));
                    posterizeBeans.setBlendLuminosityOpacity(BlendLuminosity.getString("Opacity"));
                    posterizeBeans.setBlendLuminosityDefaultFile(BlendLuminosity.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendLinearBurn
                try {
                    JSONObject BlendLinearBurn = jsonObject.getJSONObject("BlendLinearBurn");
                    posterizeBeans.setBlendLinearBurnStatus(BlendLinearBurn.getString("Status"));
                    posterizeBeans.setBlendLinearBurnOpacity(BlendLinearBurn.getString("Opacity"));
                    posterizeBeans.setBlendLinearBurnDefaultFile(BlendLinearBurn.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendSoftLight
                try {
                    JSONObject BlendSoftLight = jsonObject.getJSONObject("BlendSoftLight");
                    posterizeBeans.setBlendSoftLightStatus(BlendSoftLight.getString("Status"));
                    posterizeBeans.setBlendSoftLightOpacity(BlendSoftLight.getString("Opacity"));
                    posterizeBeans.setBlendSoftLightDefaultFile(BlendSoftLight.getString("DefaultFile"));
                } catch (Exception e) {
                }
                //Blend BlendSubtract
                try {
                    JSONObject BlendSubtract = jsonObject.getJSONObject("BlendSubtract");
                    posterizeBeans.setBlendSubtractStatus(BlendSubtract.getString("Status"));
                    posterizeBeans.setBlendSubtractOpacity(BlendSubtract.getString("Opacity"));
                    posterizeBeans.setBlendSubtractDefaultFile(BlendSubtract.getString("DefaultFile"));
                } catch (Exception e) {
                }
                // A bean is added for every array element, even one whose fields all failed to
                // parse.
                arrayList.add(posterizeBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // doMasking has its own try so the passes are scheduled even when parsing threw.
        try {
            doMasking(appPrefs.getPipName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the first finalGPUAssignAsyncTask one second later on the calling thread's looper;
     * a Handler built without arguments binds to that looper. Every caller shown here runs on the
     * UI thread. counter is not touched here; the chain sets it back to 0 when it ends.
     */
    public static void doMasking(String CurrentImagePath) throws IOException {
        try {
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {

                public void run() {
                    try {
                        new finalGPUAssignAsyncTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(r, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a whole text file as UTF-8 and removes every match of the trimmed BIT128 preference
     * text before the caller base64-decodes the result. replaceAll treats that text as a regular
     * expression, so any characters in it with regex meaning act as such.
     */
    public static String readFileAsBase64String(final String path) {
        String result = null;
        try {
            FileInputStream fin = new FileInputStream(path);
            int size = fin.available();
            byte[] buffer = new byte[size];
            fin.read(buffer);
            fin.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        String Text = appPrefs.getBIT128().toString().trim();
        result = result.replaceAll(Text.toString(), "");
        return result;
    }

    /**
     * Scales the alpha of every pixel by opacity/255 and returns the bitmap. Only the low 8 bits
     * of opacity are kept and shifted into the alpha byte of a black colour; DST_IN keeps the
     * bitmap's pixels and multiplies their alpha by that colour's alpha. 128 gives 0x80000000, so
     * an opaque pixel ends at alpha 128; 255 leaves the image unchanged; 300 wraps to 44. A
     * mutable input is changed in place; otherwise a mutable ARGB_8888 copy is used.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Creates and shows a new wait dialog on mContext and replaces the static reference. It cannot
     * be cancelled by back or by outside taps, so only dismissProgress closes it.
     */
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    /**
     * Closes the current dialog one second after the call. Any exception from dismiss is
     * swallowed.
     */
    public static void dismissProgress() {
        try {
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {

                public void run() {
                    try {
                        progress.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            };
            handler.postDelayed(r, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One mask pass. It builds the filter group that the current bean turns on, renders
     * CommonUtilities.bitmap through it, and adds a layer masked by the bean's mask image to
     * RL_MagicEffect. doInBackground only derives PipName and hands the real work to the UI
     * thread, because that work creates and changes views. onPostExecute then starts the next pass
     * or, after the last one, finalises the layout.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        PosterizeBeans currentBean;
        String PipName;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // PipName is category/packFolder, for example Love/Heart for pack Heart.zip. It
            // prefixes every overlay and mask file of this pass.
            PipName = appPrefs.getCategoryName() + "/" + appPrefs.getPipName().trim().replaceAll(".zip", "");
            final Runnable r = new Runnable() {
                @SuppressLint("ClickableViewAccessibility")
                public void run() {
                    // Each pass starts from the current CommonUtilities.bitmap, so every mask
                    // works on the same source picture.
                    GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(CommonUtilities.bitmap));
                    // A new group per pass, so filters from earlier masks do not carry over.
                    filterGroup = new GPUImageFilterGroup();
                    // The mask for this pass is chosen by the shared static counter. The chain in
                    // onPostExecute steps it from 0 to arrayList.size() - 1 and then sets it back
                    // to 0.
                    // With no readable def.json (no pack chosen yet) the list is empty, and the
                    // pass then adds no layer.
                    try {
                        currentBean = arrayList.get(counter);
                    } catch (Exception e) {
                    }
                    //Blur
                    boolean GPUFlag = false;
                    // GPUImageFilterGroup runs filters in the order they are added. This group
                    // therefore always follows this code's order: blur, grayscale, screen blend,
                    // pixelation, sepia, sketch, posterize, then the remaining blends, whatever
                    // the key order in def.json.
                    try {
                        // Statuses must equal ON exactly, case included. A null status throws, and
                        // the outer catch skips that effect.
                        if (currentBean.getBlurStatus().equals("ON")) {
                            try {
                                // GPUFlag is set before the value is parsed. A value that fails to
                                // parse drops the filter but still sends the pass through the GPU
                                // capture.
                                GPUFlag = true;
                                // Value is parsed as an integer radius: "5" gives a blur of radius
                                // 5. A non-numeric value throws and the blur is skipped.
                                int blurradius = Integer.parseInt(currentBean.getBlurValue());
                                blurFilter = new GPUImageGaussianBlurFilter(blurradius);
                                filterGroup.addFilter(blurFilter);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //Grayscale
                    try {
                        if (currentBean.getGrayscaleStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                // Grayscale is done with a saturation filter set to saturation 0.
                                GPUImageSaturationFilter grayscales = new GPUImageSaturationFilter(0f);
                                filterGroup.addFilter(grayscales);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //BlendScreen
                    try {
                        if (currentBean.getBlendScreenStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                // Blend effects read a second image named by DefaultFile plus .txt
                                // from the pack folder. It is scaled to the layer size, its alpha
                                // is scaled by Opacity through adjustOpacity, and it becomes the
                                // blend filter's second input.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendScreenDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageScreenBlendFilter blendScreen = new GPUImageScreenBlendFilter();
                                blendScreen.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                                filterGroup.addFilter(blendScreen);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //GPUImagePixelationFilter
                    try {
                        if (currentBean.getPixelationStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                pixelationFilter = new GPUImagePixelationFilter();
                                // The pixel size is parsed as a float from Value.
                                pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                                filterGroup.addFilter(pixelationFilter);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //Sepia
                    try {
                        if (currentBean.getSepiaStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                // Sepia always runs at full intensity 1.0; the parsed data carries
                                // no value for it.
                                sepiaFilter = new GPUImageSepiaFilter(1.0f);
                                filterGroup.addFilter(sepiaFilter);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //GPUImageSketchFilter
                    try {
                        if (currentBean.getSketchStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                sketchFilter = new GPUImageSketchFilter();
                                filterGroup.addFilter(sketchFilter);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //GPUImagePosterizeFilter
                    try {
                        if (currentBean.getPosterizeStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                // Posterize takes its colour-level count from Value, parsed as an
                                // integer.
                                posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                                filterGroup.addFilter(posterizeFilter);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //1 Blend Difference
                    try {
                        if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendDifferenceDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageDifferenceBlendFilter blendDifference = new GPUImageDifferenceBlendFilter();
                                blendDifference.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                                filterGroup.addFilter(blendDifference);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //2 BlendColorBurn
                    try {
                        if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendColorBurnDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageColorBurnBlendFilter blendColorBurn = new GPUImageColorBurnBlendFilter();
                                blendColorBurn.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                                filterGroup.addFilter(blendColorBurn);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //3 BlendDodge
                    try {
                        if (currentBean.getBlendDodgeStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendDodgeDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageColorDodgeBlendFilter blendDodge = new GPUImageColorDodgeBlendFilter();
                                blendDodge.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                                filterGroup.addFilter(blendDodge);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //4 BlendDarken
                    try {
                        if (currentBean.getBlendDarkenStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendDarkenDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageDarkenBlendFilter blendDarken = new GPUImageDarkenBlendFilter();
                                blendDarken.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                                filterGroup.addFilter(blendDarken);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //5 BlendDisolve
                    try {
                        if (currentBean.getBlendDisolveStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendDisolveDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageDissolveBlendFilter blendDisolve = new GPUImageDissolveBlendFilter();
                                blendDisolve.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                                filterGroup.addFilter(blendDisolve);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //6 BlendExclusion
                    try {
                        if (currentBean.getBlendExclusionStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendExclusionDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageExclusionBlendFilter blendExclusion = new GPUImageExclusionBlendFilter();
                                blendExclusion.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                                filterGroup.addFilter(blendExclusion);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //7 Blend HeardLight
                    try {
                        if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendHeardLightDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageHardLightBlendFilter lenHeardLight = new GPUImageHardLightBlendFilter();
                                lenHeardLight.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                                filterGroup.addFilter(lenHeardLight);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //8 BlendLighten
                    try {
                        if (currentBean.getBlendLightenStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendLightenDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageLightenBlendFilter lighten = new GPUImageLightenBlendFilter();
                                lighten.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                                filterGroup.addFilter(lighten);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //9 BlendAdd
                    try {
                        if (currentBean.getBlendAddStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendAddDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageAddBlendFilter blendAdd = new GPUImageAddBlendFilter();
                                blendAdd.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendAddOpacity())));
                                filterGroup.addFilter(blendAdd);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //10 BlendDivide
                    try {
                        if (currentBean.getBlendDivideStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendDivideDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageDivideBlendFilter blendDivide = new GPUImageDivideBlendFilter();
                                blendDivide.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                                filterGroup.addFilter(blendDivide);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //11 BlendMultiply
                    try {
                        if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendMultiplyDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageMultiplyBlendFilter blendMultiply = new GPUImageMultiplyBlendFilter();
                                blendMultiply.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                                filterGroup.addFilter(blendMultiply);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //12 BlendOverlay
                    try {
                        if (currentBean.getBlendOverlayStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendOverlayDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageOverlayBlendFilter blendOverlay = new GPUImageOverlayBlendFilter();
                                blendOverlay.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                                filterGroup.addFilter(blendOverlay);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //15 BlendColor
                    try {
                        if (currentBean.getBlendColorStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendColorDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageColorBlendFilter blendColor = new GPUImageColorBlendFilter();
                                blendColor.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendColorOpacity())));
                                filterGroup.addFilter(blendColor);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //16 BlendHue
                    try {
                        if (currentBean.getBlendHueStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendHueDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageHueBlendFilter blendHue = new GPUImageHueBlendFilter();
                                blendHue.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendHueOpacity())));
                                filterGroup.addFilter(blendHue);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //17 BlendSaturation
                    try {
                        if (currentBean.getBlendSaturationStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendSaturationDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageSaturationBlendFilter blendSaturation = new GPUImageSaturationBlendFilter();
                                blendSaturation.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                                filterGroup.addFilter(blendSaturation);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //18 BlendLuminosity
                    try {
                        if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendLuminosityDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageLuminosityBlendFilter blendLuminosity = new GPUImageLuminosityBlendFilter();
                                blendLuminosity.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                                filterGroup.addFilter(blendLuminosity);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //19 BlendLinearBurn
                    try {
                        if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendLinearBurnDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageLinearBurnBlendFilter blendLinearBurn = new GPUImageLinearBurnBlendFilter();
                                blendLinearBurn.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                                filterGroup.addFilter(blendLinearBurn);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //20 BlendSoftLight
                    try {
                        if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendSoftLightDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageSoftLightBlendFilter blendSoftLight = new GPUImageSoftLightBlendFilter();
                                blendSoftLight.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                                filterGroup.addFilter(blendSoftLight);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    //21 BlendSubtract
                    try {
                        if (currentBean.getBlendSubtractStatus().equals("ON")) {
                            try {
                                GPUFlag = true;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                String imageString = readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.getBlendSubtractDefaultFile() + ".txt");
                                byte[] mFinalOutputData = Base64.decode(imageString, Base64.DEFAULT);
                                Bitmap Overlaybmp = BitmapFactory.decodeByteArray(mFinalOutputData, 0, mFinalOutputData.length, options);
                                Overlaybmp = scaleBitmap(Overlaybmp, DisplayWidth, DisplayHeight);
                                GPUImageSubtractBlendFilter blendSubtract = new GPUImageSubtractBlendFilter();
                                blendSubtract.setBitmap(adjustOpacity(Overlaybmp, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                                filterGroup.addFilter(blendSubtract);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Bitmap bitmap = null;
                        // With at least one effect on, the group is applied and the rendered
                        // result captured into a new bitmap. Otherwise the unfiltered
                        // CommonUtilities.bitmap itself is placed in the layer.
                        if (GPUFlag) {
                            GPUImageViewCroppedImage.setFilter(filterGroup);
                            bitmap = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());
                        } else {
                            bitmap = CommonUtilities.bitmap;
                        }
                        LayoutInflater inflater = (LayoutInflater) mContext.getLayoutInflater();
                        // A fresh layer view is inflated for every pass, without a parent, and
                        // added to RL_MagicEffect at the end of the pass.
                        View view = inflater.inflate(R.layout.clg_layout_mask_raw1, null, false);
                        final ImageView imgCroppdImage = (ImageView) view.findViewById(R.id.imgCroppdImage);
                        imgCroppdImage.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                        imgCroppdImage.setAdjustViewBounds(true);
                        MaskableFrameLayout imgMaskableFrameLayout = (MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
                        FrameLayout.LayoutParams lp;
                        lp = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        imgMaskableFrameLayout.setLayoutParams(lp);
                        imgMaskableFrameLayout.setDrawingCacheEnabled(true);
                        imgMaskableFrameLayout.buildDrawingCache();
                        imgCroppdImage.setImageBitmap(bitmap);
                        // The picture can be dragged and scaled only when the pack has a single
                        // mask and no effect. With several masks or any filter, the layer gets no
                        // touch listener.
                        if (arrayList.size() > 1 || GPUFlag) {
                            imgCroppdImage.setOnTouchListener(null);
                        } else {
                            imgCroppdImage.setOnTouchListener(new MultiTouchListener());
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The mask image is the bean's MaskName plus .txt in the pack folder. If a
                        // bean has no MaskName, the path lookup throws, and the catch then leaves
                        // this pass without a layer.
                        byte[] bytes = Base64.decode(readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName + "/" + currentBean.MaskName + ".txt"), Base64.DEFAULT);
                        CommonUtilities.mBitmapBrush = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        CommonUtilities.mBitmapBrush = scaleBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);
                        imgMaskableFrameLayout.setMask(new BitmapDrawable(mContext.getResources(), CommonUtilities.mBitmapBrush));
                        // The static brush slot is emptied once the drawable wraps the bitmap, so
                        // the slot no longer points to this pass's mask.
                        CommonUtilities.mBitmapBrush = null;
                        // Layers stack in pass order, so the last bean's layer ends up on top.
                        RL_MagicEffect.addView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mContext.runOnUiThread(r);
            return null;
        }


        /**
         * Chains the passes. While another bean remains, counter advances and a new task starts.
         * After the last one, counter returns to 0, RL_MagicEffect gets the square size, the GPU
         * view is hidden and the dialog closes a second later. With three masks, passes run for
         * counter 0, 1 and 2; then the check 3 > 3 fails and the chain ends. With an empty list
         * the first pass ends it at once.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (arrayList.size() > counter + 1) {
                counter += 1;

                new PhotoFrameMainFragment.finalGPUAssignAsyncTask().execute();
            } else {
                counter = 0;
                RelativeLayout.LayoutParams lp;
                lp = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                RL_MagicEffect.setLayoutParams(lp);
                GPUImageViewCroppedImage.setVisibility(View.GONE);
                dismissProgress();
            }
        }
    }

    /**
     * Handles the export button, the edit/apply toggle and the download dialog's close button.
     * AddCounter is incremented first for every click.
     */
    @Override
    public void onClick(View v) {
        AddCounter++;
        switch (v.getId()) {
            case R.id.imgButtonImage:
                try {
                    // The composite's drawing cache is copied before this activity finishes, so
                    // the next screen receives the picture in CommonUtilities.FinalBitmap.
                    CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                    Intent intent = new Intent(getActivity(), PhotoFilterActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgReset:
                // First tap enters edit mode. The effect and background are hidden, and the
                // original picture (CommonUtilities.Orizanal) is shown in the movable imgMain with
                // the frame visible. Export is hidden and the button turns into a check mark.
                if (Counter == 0) {
                    Counter = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgBgMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);
                    imgButtonImage.setVisibility(View.GONE);
                    imgReset.setImageResource(R.drawable.ic_true);
                    imgMain.setOnTouchListener(new MultiTouchListener());
                    imgMain.setImageBitmap(CommonUtilities.Orizanal);
                } else {
                    // Second tap applies the edit. The edit area is captured as the new
                    // CommonUtilities.bitmap, the views are restored and the old layers removed.
                    // After 200 ms the fragment is replaced by a new instance whose onCreateView
                    // reruns the whole masking with that bitmap.
                    Counter = 0;
                    imgframe.setVisibility(View.GONE);
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    // Order matters here: the frame view is hidden just before this capture, and
                    // imgMain only after it.
                    CommonUtilities.bitmap = Bitmap.createBitmap(RL_EditView.getDrawingCache());
                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgEdit.setImageResource(R.drawable.ic_edit);
                    imgMain.setOnTouchListener(null);
                    RL_EditView.destroyDrawingCache();
                    try {
                        RL_MagicEffect.removeAllViews();
                        RL_GPU.removeAllViews();
                    } catch (Exception e) {

                    }
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {

                        public void run() {
                            try {
                                // getActivity is called when the delayed runnable fires. If the
                                // fragment is detached by then it returns null, and the resulting
                                // exception is caught and printed.
                                FragmentManager fm = (getActivity()).getSupportFragmentManager();
                                Fragment fragment = new PhotoFrameMainFragment();
                                fm.beginTransaction().replace(R.id.Container, fragment).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(r, 200);
                }
                break;
            case R.id.imgClose:
                // Closing resets DialogCounter and slides the dialog out; it becomes GONE only
                // when the animation ends.
                DialogCounter = 0;
                flyOutQualityDialog(progress_dialog);
                break;
        }
    }

    /**
     * Makes the view visible first so the slide-in can be seen. When the animation ends, it drops
     * the listener and clears the animation.
     */
    private void flyinQualityDialog(final View LL_QuallityDialog) {
        LL_QuallityDialog.setVisibility(View.VISIBLE);
        final Animation mBottomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in_qualitydialog);
        LL_QuallityDialog.startAnimation(mBottomInAnimation);
        mBottomInAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                mBottomInAnimation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Plays the slide-out and hides the view only in onAnimationEnd, so the view stays visible for
     * the whole animation.
     */
    private void flyOutQualityDialog(final View LL_QuallityDialog) {
        final Animation mBottomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
        LL_QuallityDialog.startAnimation(mBottomOutAnimation);
        mBottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                mBottomOutAnimation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
                LL_QuallityDialog.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Returns false, so any touch passed here is left for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Shows the packs of the current category as thumbnails. Tapping a pack that is on disk stores
     * it in preferences and rebuilds the effect. Tapping one that is missing queues its position
     * in stack and starts DownloadPipFrame if none is running. The queue and
     * currentDownloadingFlag together keep downloads to one at a time.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private ArrayList<ShimmerBean> arrayList;
        private Context mContext;
        private Activity activity;
        int pos;
        RewardedVideoAd mRewardedVideoAd;
        boolean rewardFlag = false;

        /**
         * The context is cast to Activity, so a context that is not an Activity throws
         * ClassCastException here.
         */
        public GridAdapter(Context context, ArrayList<ShimmerBean> arraylist) {
            mContext = context;
            arrayList = arraylist;
            activity = (Activity) context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            w = width * 28 / 100;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView, download_icon, lock;
            FrameLayout LL_Progress, card_view;

            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
                lock = (ImageView) itemView.findViewById(R.id.lock);
                card_view = (FrameLayout) itemView.findViewById(R.id.card_view);
            }
        }

        public boolean AddLoadedFlag = false;
        public ProgressDialog progressDialog;

        /**
         * True while a DownloadPipFrame chain is running; taps on other missing packs then only
         * add to the queue.
         */
        boolean currentDownloadingFlag = false;

        /**
         * mContext is refreshed from the parent on every inflate, and Picasso later loads
         * thumbnails with it.
         */
        @Override
        public PhotoFrameMainFragment.GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_buttom_sub_adapter_layout, parent, false);
            mContext = parent.getContext();
            return new PhotoFrameMainFragment.GridAdapter.ViewHolder(view);
        }

        Display display;
        int height, width, w;

        /**
         * A pack counts as downloaded when its unpacked folder holds a .webp thumbnail named after
         * the archive: Heart.zip needs Heart/Heart.webp. In that case the local file is shown and
         * the download icon hidden; otherwise the remote preview JPEG is loaded. The category
         * folder is the category name with spaces removed.
         */
        @Override
        public void onBindViewHolder(final PhotoFrameMainFragment.GridAdapter.ViewHolder holder, final int position) {
            try {
                holder.download_icon.setVisibility(View.VISIBLE);
                holder.download_icon.setVisibility(View.VISIBLE);
                // Entries whose category is the literal text null get no binding: the card is not
                // made visible and no click handler is set.
                if (!arrayList.get(position).getCategoryName().equalsIgnoreCase("null")) {
                    holder.card_view.setVisibility(View.VISIBLE);
                    String PipName = CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                    try {
                        String imagePath = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
                        String thumbnailName = arrayList.get(position).getDirName().trim();
                        if (CommonUtilities.isFileFound(PipName, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))) {
                            holder.download_icon.setVisibility(View.GONE);
                            String path = Environment.getExternalStorageDirectory().toString();
                            Uri image = Uri.fromFile(new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp")));
                            holder.imageView.setImageURI(image);
                        } else {
                            // The remote preview name swaps .zip for .jpg and spaces for %20, so
                            // My Frame.zip becomes My%20Frame.jpg under the Caption folder.
                            Picasso.with(mContext).load(appPrefs.getPhotoFrame() + CommonUtilities.Preview + "Caption/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                        }
                        // A queued position keeps its progress overlay when it is bound again.
                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }
                        // The position is also kept in the tag, and the click handler reads it
                        // back to pick the pack it stores.
                        holder.imageView.setTag("" + position);
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int Position = Integer.parseInt(view.getTag().toString());
                                    if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ""), arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))) {
                                        // For a pack on disk: show the wait dialog, store the
                                        // entry's category as PipId and its archive name as
                                        // PipName, and clear the old layers. 500 ms later
                                        // Square_doMasking rebuilds the effect from that name.
                                        showProgress();
                                        appPrefs.setPipId(arrayList.get(Position).getCategoryName());
                                        appPrefs.setPipName(arrayList.get(Position).getDirName());
                                        try {
                                            RL_MagicEffect.removeAllViews();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final Handler handler = new Handler();
                                        final Runnable r = new Runnable() {
                                            public void run() {
                                                try {
                                                    Square_doMasking(appPrefs.getPipName());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        handler.postDelayed(r, 500);
                                    } else {
                                        // Each position is queued once. The queue's head is what
                                        // downloads, so a tap while a download runs only waits its
                                        // turn.
                                        if (!stack.contains(Position)) {
                                            stack.add(Position);
                                        }
                                        // Only a tap while idle starts a download. It takes the
                                        // queue's head, which is this position when the queue was
                                        // empty.
                                        if (!currentDownloadingFlag) {
                                            currentDownloadingFlag = true;
                                            final String imagePath = arrayList.get(stack.get(0)).getDirName();
                                            String thumbnailName = imagePath.trim().replaceAll(" ", "%20");
                                            flyinQualityDialog(progress_dialog);
                                            DialogCounter = 1;
                                            flyinQualityDialog(progress_dialog);
                                            // The close button stays hidden until onPostExecute
                                            // shows Completed or Error.
                                            imgClose.setVisibility(View.INVISIBLE);
                                            NativeAddView();
                                            progressBar2.setVisibility(View.VISIBLE);
                                            AppName.setText("Downloading...");
                                            // The archive URL is the stored base address plus
                                            // CommonUtilities.PhotoFrame, Caption/ and the archive
                                            // name with spaces as %20. The same name becomes the
                                            // temp file name.
                                            new DownloadPipFrame(appPrefs.getPhotoFrame() + CommonUtilities.PhotoFrame + "Caption/" + thumbnailName, thumbnailName.replace(" ", "%20"), arrayList.get(position).getCategoryName().replaceAll(" ", "")).execute();
                                        }
                                        // The tapped item shows its overlay right away, whether it
                                        // started a download or was only queued.
                                        holder.LL_Progress.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type. RecyclerView pools holders per type, so a holder
         * made for one position is not rebound to another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Downloads one pack archive into the category's temp folder. Then, on the UI thread, it
         * posts a notification, unzips the archive into the category folder, deletes it and starts
         * the next queued position.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {
            String MainURL, filename, CategoryName;

            public DownloadPipFrame(String main_url, String FileName, String categoryName) {
                MainURL = main_url;
                filename = FileName;
                CategoryName = categoryName;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    // Offline, or with the archive already in temp, nothing is fetched, and
                    // onPostExecute goes straight to unzipping whatever is there.
                    if (cd.isConnectingToInternet()) {
                        if (!new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename).exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            // The content length comes from this connection, while the bytes are
                            // read through url.openStream, which opens a second one.
                            FileSize = urlconnection.getContentLength();
                            inputstream = new BufferedInputStream(url.openStream());
                            outputstream = new FileOutputStream(isDirFound(filename, CategoryName));
                            for (int readCount = inputstream.read(dataArray); readCount != -1; readCount = inputstream.read(dataArray)) {
                                totalSize = totalSize + readCount;
                                // Percentage is bytes so far times 100 divided by the content
                                // length, computed as long: 512000 of 2048000 bytes gives 25.
                                publishProgress("" + (int) (totalSize * 100 / FileSize));
                                outputstream.write(dataArray, 0, readCount);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            totalSize = 0;
                        }
                    }
                } catch (Exception e) {
                    // A failure closes the streams and still returns, so onPostExecute runs and
                    // the queue advances.
                    e.printStackTrace();
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception ex) {
                    }
                }
                return MainURL;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // Only stores the percentage; no view is updated here.
                currentProgress = Integer.parseInt(values[0]);
            }

            /**
             * Runs after every download attempt, failed or not. It posts a notification, refreshes
             * the grid, marks the dialog Completed, unzips the archive into the category folder
             * and deletes it. Then it removes the finished head from stack and starts the next
             * position if the device is online.
             */
            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                File filePath = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                try {
                    Intent notificationIntent = new Intent();
                    PendingIntent pend = PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 0, notificationIntent, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = pend;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));
                    notificationManager = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Every download uses the same notification id, so each new notification
                    // replaces the previous one.
                    notificationManager.notify(android.R.attr.id, notification);
                    gridAdapter.notifyDataSetChanged();
                    progressBar2.setVisibility(View.GONE);
                    // Completed is shown before unzipping. If the unzip throws, the catch below
                    // replaces it with Error.
                    AppName.setText("Completed");
                    imgClose.setVisibility(View.VISIBLE);
                    CommonUtilities.unzip(filePath, path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/");
                    filePath.delete();
                } catch (Exception ex) {
                    // Any failure while finishing, including a failed unzip, shows Error and the
                    // close button. The queue then moves on below, as after a finished download.
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Error");
                    imgClose.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                    try {
                        filePath.delete();
                    } catch (Exception e) {
                    }
                    ex.printStackTrace();
                }
                // Removing the head makes the next queued position the new head.
                stack.remove(0);
                if (stack.size() > 0) {
                    if (cd.isConnectingToInternet()) {
                        // The next download takes both its archive name and its category from the
                        // new head entry.
                        final String imagePath = arrayList.get(stack.get(0)).getDirName();
                        String thumbnailName = imagePath.trim().replaceAll(" ", "%20");
                        new DownloadPipFrame(appPrefs.getPhotoFrame() + CommonUtilities.PhotoFrame + "Caption/" + thumbnailName, thumbnailName.replace(" ", "%20"), arrayList.get(stack.get(0)).getCategoryName().replaceAll(" ", "")).execute();
                    } else {
                        // Offline the rest of the queue is dropped, so a later tap starts afresh.
                        stack.clear();
                        currentDownloadingFlag = false;
                    }
                } else {
                    // With the queue empty, the next tap on a missing pack starts a new download.
                    currentDownloadingFlag = false;
                    Log.e("Test D", "Services Stop");
                }
            }

        }

        /**
         * Creates the category's temp folder if it is missing and returns the full temp path for
         * the archive. Category Love and Heart.zip give external storage + SDCardPath + frames +
         * Love/temp/Heart.zip.
         */
        public String isDirFound(String filename, String CategoryName) {
            String path = Environment.getExternalStorageDirectory().toString();
            File f = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/");
            if (!f.exists()) {
                f.mkdirs();
            }
            String Path = Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename;
            return Path;
        }
    }
}
