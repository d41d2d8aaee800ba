package com.lorsario.creativephotoart.Typography.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import com.lorsario.creativephotoart.Typography.activities.TypoPhotoFrameActivity;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.multiTouchLib.MultiTouchListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

/**
 * The fragment is its own click listener for the header buttons and the download panel; onClick
 * routes each click by view id.
 */
public class FrameMainFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static so the static helpers and finalGPUAssignAsyncTask can read the chosen category, the
     * pack name and the BIT128 pattern. It is assigned in onCreateView, so any static call made
     * before that sees null.
     */
    public static AppPrefs appPrefs;
    /**
     * Horizontal strip of the current category's packs, filled by BindThemeData.
     */
    public static RecyclerView Theme_recycler_view;
    /**
     * Full-size background decoded from the pack's bg.txt; hidden when the pack has no such file.
     */
    private static ImageView imgBgMain;
    /**
     * Header done button; when MenuCounter is 0 its click exports the composite and opens
     * PhotoFilterActivity.
     */
    static ImageView imgButtonImage;
    /**
     * RL_EditView holds imgMain while the photo is repositioned, and RL_GPU hosts the GPUImageView
     * that renders filters. FindControls sizes both to DisplayWidth by DisplayHeight.
     */
    private static RelativeLayout RL_EditView, RL_GPU;
    /**
     * The download fields below are shared by GridAdapter.Download and its receiver. Each Download
     * call overwrites them, so they describe only the newest download, and downloads have to run
     * one at a time.
     */
    DownloadManager downloadManager;
    /**
     * Slide-in panel that shows download progress and an ad; flyinQualityDialog shows it and
     * imgClose hides it.
     */
    RelativeLayout progress_dialog;
    Display display;
    /**
     * Id returned by DownloadManager.enqueue; the receiver queries only this id.
     */
    long downloadvalue;
    ImageView fl_adplaceholder1, imageview;
    ProgressBar progressBar2;
    TextView txtMessage, txtClose, AppName, AddAppName;
    /**
     * pipname is the trimmed zip file name, used as the download file name and as the file the
     * receiver unzips; categoryName is that zip name with spaces escaped as %20.
     */
    String pipname, categoryName;
    /**
     * The request of the current download; the receiver calls setDescription on it after the
     * download ends.
     */
    DownloadManager.Request request;
    /**
     * Category name with spaces removed, used to build the temp download folder and the unzip
     * target.
     */
    String CategoryName = "";

    /**
     * imgMain shows CommonUtilities.Orizanal during editing; imgReset switches edit mode on and
     * off.
     */
    ImageView imgMain,
            imgReset;


    /**
     * Holds the mask entry being parsed; it is written and read only inside the parse loop.
     */
    static JSONObject jsonObject;
    /**
     * One bean per entry of def.json's Masks array, in file order; counter picks the entry each
     * finalGPUAssignAsyncTask run renders.
     */
    static ArrayList<PosterizeBeans> arrayList;

    /**
     * Index of the mask the current task run renders; onPostExecute advances it and sets it back
     * to 0 after the last mask.
     */
    public static int counter;
    /**
     * References to the most recent filters built by the task. Each run creates new instances, and
     * filterGroup holds the chain for the current mask only.
     */
    public static GPUImagePosterizeFilter posterizeFilter;
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageFilterGroup filterGroup;
    public static boolean SPFlag = true;
    /**
     * Incremented on every onClick, whatever view was clicked.
     */
    public static int AddCounter = 1;
    public static RelativeLayout RL_MagicEffect;
    /**
     * Set to 1 when a grid tap opens the download panel and back to 0 when imgClose hides it.
     */
    public static int DialogCounter = 0;
    /**
     * Both are set from the display width in FindControls, so the edit and output areas are
     * square, and every bitmap scaled here takes these sizes.
     */
    static int DisplayWidth, DisplayHeight;
    /**
     * Pack rows for the current category, read from the database in BindThemeData and shown by
     * GridAdapter.
     */
    private static ArrayList<ShimmerBean> photoFrameBeans;
    /**
     * Renders each mask's filters: the task sets the source bitmap and the filter group, then
     * captures the result. It is hidden after the last mask.
     */
    static GPUImageView GPUImageViewCroppedImage;
    /**
     * Read by the imgButtonImage click; when 0 the tap exports FL_ImageFinal.
     */
    static int MenuCounter = 0;
    /**
     * External storage root. Each pack path is built as path + SDCardPath + frames + category +
     * "/" + pack name.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * imgframe lies over the edit view and imgframeMain over the final composite; both show the
     * image from f1.txt.
     */
    static ImageView imgframe, imgframeMain;
    ImageView imgEdit, imgClose;
    /**
     * Container whose drawing cache is copied into CommonUtilities.FinalBitmap when the done
     * button is tapped.
     */
    private static RelativeLayout FL_ImageFinal;
    /**
     * Shared by flyOut and flyIn, and each end listener clears its listener through this field, so
     * the order of calls in flyOut matters.
     */
    private static Animation animation;
    /**
     * Activity kept for static code: the task posts to its UI thread and inflates layer layouts
     * with it.
     */
    private static Activity mContext;
    LinearLayout LL_MainAddArea;
    /**
     * 0 outside edit mode and 1 inside; imgReset flips it.
     */
    int Counter = 0;
    /**
     * Holds only the dialog from the latest showProgress call, since each call replaces it, and
     * dismissProgress closes that one.
     */
    private static ProgressDialog progress;
    LinearLayout toolbar_area;
    /**
     * Grid positions waiting to download; the head is the one in progress. A new list is created
     * in FindControls for each fragment instance.
     */
    ArrayList<Integer> stack;
    GridAdapter gridAdapter;
    LinearLayoutManager linearLayoutManager;
    DatabaseAdapter databaseAdapter;

    /**
     * Fills LL_MainAddArea in the download panel with a native ad when a download starts.
     */
    public void NativeAddView() {
        CommonAdsWithMediumRectangle.NativeAdd(getActivity(), LL_MainAddArea);
    }

    /**
     * Reads the category saved in appPrefs, so appPrefs and databaseAdapter must be set before
     * this runs, as onCreateView does.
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
     * The order of steps matters: appPrefs and mContext are set before the helpers that read them,
     * FindControls sets the display sizes before Square_doMasking scales with them, and
     * showProgress runs before the task chain that dismisses the dialog. One try covers every
     * step, so an exception early on skips the later lookups and leaves the download panel views
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_frame_fragment_main, container, false);
        // The Facebook SDK and app event logging are started before BannerAdd asks for ads.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        // Registers the id in CommonUtilities.TestDeviceFB as a Facebook ad test device.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList = new ArrayList<>();
        appPrefs = new AppPrefs(getActivity());
        // Static copy used by static helpers such as showProgress and flyOut, and by
        // finalGPUAssignAsyncTask.
        mContext = getActivity();
        try {
            HeaderControls(view);
            FindControls(view);
            BindThemeData();
            BannerAdd(view);
            showProgress();
            // Renders the pack saved in prefs; the mask layers arrive later, after the delay in
            // doMasking.
            Square_doMasking(appPrefs.getPipName());
            // The download panel views are looked up after rendering starts because only click and
            // download handlers use them.
            progress_dialog = (RelativeLayout) view.findViewById(R.id.progress_dialog);
            LL_MainAddArea = (LinearLayout) view.findViewById(R.id.LL_MainAddArea);
            imgClose = (ImageView) view.findViewById(R.id.imgClose);
            fl_adplaceholder1 = (ImageView) view.findViewById(R.id.fl_adplaceholder1);
            imageview = (ImageView) view.findViewById(R.id.imageview);
            progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
            txtMessage = (TextView) view.findViewById(R.id.txtMessage);
            txtClose = (TextView) view.findViewById(R.id.txtClose);
            AppName = (TextView) view.findViewById(R.id.AppName);
            AddAppName = (TextView) view.findViewById(R.id.AddAppName);

            imgClose.setOnClickListener(this);
            progress_dialog.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Puts a banner ad into adViewContainer.
     */
    private void BannerAdd(View view) {
        RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        CommonAdsWithMediumRectangle.BannerAds(getActivity(), adViewContainer);
    }

    /**
     * Sets up the header; imgReset takes the edit icon and serves as the edit toggle, and
     * imgButtonImage and LL_Done are shown.
     */
    private void HeaderControls(View view) {
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgBgMain = (ImageView) view.findViewById(R.id.imgBgMain);
        imgButtonImage.setVisibility(View.VISIBLE);
        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText("Photo Frames");
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit));
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(this);
        LinearLayout LL_Done = (LinearLayout) view.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);

    }

    /**
     * Caches the display size and sizes the render views; scaling everywhere else depends on the
     * values set here.
     */
    private void FindControls(View view) {
        Theme_recycler_view = (RecyclerView) view.findViewById(R.id.Theme_recycler_view);
        try {
            display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            // Height also comes from getWidth, so RL_GPU and RL_EditView are square, width by
            // width.
            DisplayHeight = display.getWidth();
            imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
            imgMain = (ImageView) view.findViewById(R.id.imgMain);
            imgframe = (ImageView) view.findViewById(R.id.imgframe);
            imgframeMain = (ImageView) view.findViewById(R.id.imgframeMain);

            imgEdit.setOnClickListener(this);


            RL_MagicEffect = (RelativeLayout) view.findViewById(R.id.RL_MagicEffect);
            // Drawing caches are turned on for the views whose caches are later copied into
            // bitmaps.
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();

            RL_GPU = (RelativeLayout) view.findViewById(R.id.RL_GPU);
            RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            RL_GPU.setLayoutParams(MainParams);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();

            GPUImageViewCroppedImage = (GPUImageView) view.findViewById(R.id.GPUImageViewCroppedImage);
            FL_ImageFinal = (RelativeLayout) view.findViewById(R.id.FL_ImageFinal);
            // FL_ImageFinal's cache is what the done button copies into
            // CommonUtilities.FinalBitmap.
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();

            RL_EditView = (RelativeLayout) view.findViewById(R.id.RL_EditView);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            RL_EditView.setLayoutParams(lp3);
            // RL_EditView's cache becomes CommonUtilities.bitmap when edit mode ends.
            RL_EditView.setDrawingCacheEnabled(true);
            RL_EditView.buildDrawingCache();

            stack = new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads def.json of the current pack from external storage, not from the app's assets. The
     * folder is the saved category, then the pack name with the .zip pattern removed, so category
     * Cat and pack Pack.zip give Cat/Pack/def.json. Returns null on any failure, which makes the
     * JSONObject constructor in startDecodingLatestCurveData throw.
     */
    public static String loadJSONFromAsset() {
        String json = null;
        try {
            File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() +
                    "/" + appPrefs.getPipName().replaceAll(".zip", "") + "/def.json");

            FileInputStream is = new FileInputStream(file);
            // available() is taken as the file length, and a single read is expected to fill the
            // buffer; the bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Draws the pack's static images, then starts mask parsing. Each image file holds Base64 text
     * that decodes to an encoded image, after readFileAsBase64String removes the BIT128 pattern;
     * when a file is missing, the matching view is hidden. The background and the frame each have
     * their own catch, so a bad bg.txt still lets the frame and the masks load.
     */
    public void Square_doMasking(String Fname) throws IOException {
        try {
            BitmapFactory.Options options3 = new BitmapFactory.Options();
            options3.inPreferredConfig = Bitmap.Config.ARGB_8888;

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            // The composite area gets the display-derived size before any layer is added to it.
            FL_ImageFinal.setLayoutParams(lp2);

            try {
                // The file is looked up in the folder of the Fname argument, while the category
                // comes from prefs.
                if (new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + Fname.replaceAll(".zip", "") + "/bg.txt").exists()) {
                    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);

                    byte[] decodedString = Base64.decode(readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + Fname.replaceAll(".zip", "") + "/bg.txt"), Base64.DEFAULT);
                    Bitmap decodedByte2 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                    // The background is stretched to fill the whole area, because scaleBitmap does
                    // not keep the aspect ratio.
                    decodedByte2 = scaleBitmap(decodedByte2, DisplayWidth, DisplayHeight);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgBgMain.setLayoutParams(lp3);
                    imgBgMain.setImageBitmap(decodedByte2);
                } else
                    imgBgMain.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" +
                        Fname.replaceAll(".zip", "") + "/f1.txt").exists()) {
                    // The frame views are laid out DisplayWidth square, and the bitmap is scaled
                    // to DisplayWidth by DisplayHeight, the same size since both hold the width.
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);

                    byte[] decodedString = Base64.decode(readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getCategoryName() + "/" + Fname.replaceAll(".zip", "") + "/f1.txt"), Base64.DEFAULT);
                    Bitmap decodedByte2 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                    decodedByte2 = scaleBitmap(decodedByte2, DisplayWidth, DisplayHeight);

                    imgframe.setVisibility(View.VISIBLE);
                    imgframeMain.setVisibility(View.VISIBLE);
                    imgframe.setLayoutParams(lp4);
                    imgframe.setImageBitmap(decodedByte2);

                    // Each view gets its own LayoutParams instance instead of sharing lp4.
                    lp4 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
                    imgframeMain.setLayoutParams(lp4);
                    imgframeMain.setImageBitmap(decodedByte2);

                } else {
                    // Without f1.txt neither frame view is shown.
                    imgframeMain.setVisibility(View.GONE);
                    imgframe.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when both image files were missing, since the masks come from def.json
            // alone.
            startDecodingLatestCurveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the bitmap to exactly newWidth by newHeight, scaling each axis on its own from the
     * top-left corner with bitmap filtering. Example: a 540 by 270 source into 1080 by 1080 gives
     * scaleX 2.0 and scaleY 4.0, so the width doubles and the height quadruples. Returns a new
     * mutable ARGB_8888 bitmap and leaves the source as it was. A null source, as when
     * BitmapFactory fails to decode, throws NullPointerException, which every caller's try block
     * catches.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) bitmapToScale.getWidth();
        float scaleY = newHeight / (float) bitmapToScale.getHeight();
        float pivotX = 0, pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Parses the Masks array of def.json into PosterizeBeans, then calls doMasking. Each effect
     * block is read in its own try, so a missing or malformed block leaves only that effect's
     * fields unset and the rest of the entry still loads. The task later treats an unset Status as
     * off, because its equals call throws and is caught. If def.json is missing or invalid,
     * arrayList stays empty, but doMasking still runs.
     */
    private void startDecodingLatestCurveData() {
        JSONArray jobj = null;
        try {
            // A new list on each call, so rendering another pack does not append to the previous
            // pack's masks.
            arrayList = new ArrayList<>();
            if (arrayList.size() > 0)
                arrayList.clear();

            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // Expected shape: an object whose Masks array holds entries with MaskName and effect
            // objects such as Blur, Posterize or BlendScreen, each with a Status string and,
            // depending on the effect, Value, Opacity or DefaultFile; every value is read as a
            // string.
            jobj = obj.getJSONArray("Masks");
            for (int k = 0; k < jobj.length(); k++) {

                jsonObject = jobj.getJSONObject(k);
                PosterizeBeans posterizeBeans;
                posterizeBeans = new PosterizeBeans();
                try {
                    // Blur and Pixelation need both Status and Value; if Value is missing, Status
                    // is still set because the setters run in order.
                    posterizeBeans.setBlurStatus(jsonObject.getJSONObject("Blur").getString("Status"));
                    posterizeBeans.setBlurValue(jsonObject.getJSONObject("Blur").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setPixelationStatus(jsonObject.getJSONObject("Pixelation").getString("Status"));
                    posterizeBeans.setPixelationValue(jsonObject.getJSONObject("Pixelation").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setSepiaStatus(jsonObject.getJSONObject("Sepia").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setGrayscaleStatus(jsonObject.getJSONObject("Grayscale").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setMonochromeStatus(jsonObject.getJSONObject("Monochrome").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setSketchStatus(jsonObject.getJSONObject("Sketch").getString("Status"));
                } catch (Exception e) {
                }
                try {
                    // MaskName names the mask image file without .txt; frameFile adds the
                    // extension.
                    posterizeBeans.setMaskName(jsonObject.getString("MaskName"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setPosterizeStatus(jsonObject.getJSONObject("Posterize").getString("Status"));
                    posterizeBeans.setPosterizeValue(jsonObject.getJSONObject("Posterize").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setCurveStatus(jsonObject.getJSONObject("Curve").getString("Status"));
                    posterizeBeans.setCurveDefaultFile(jsonObject.getJSONObject("Curve").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    // Blend blocks carry an Opacity string, parsed later as an int, and a
                    // DefaultFile naming the overlay image in the pack folder.
                    posterizeBeans.setBlendDifferenceStatus(jsonObject.getJSONObject("BlendDifference").getString("Status"));
                    posterizeBeans.setBlendDifferenceOpacity(jsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                    posterizeBeans.setBlendDifferenceDefaultFile(jsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendColorBurnStatus(jsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                    posterizeBeans.setBlendColorBurnOpacity(jsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                    posterizeBeans.setBlendColorBurnDefaultFile(jsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendDodgeStatus(jsonObject.getJSONObject("BlendDodge").getString("Status"));
                    posterizeBeans.setBlendDodgeOpacity(jsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                    posterizeBeans.setBlendDodgeDefaultFile(jsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendDarkenStatus(jsonObject.getJSONObject("BlendDarken").getString("Status"));
                    posterizeBeans.setBlendDarkenOpacity(jsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                    posterizeBeans.setBlendDarkenDefaultFile(jsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendDisolveStatus(jsonObject.getJSONObject("BlendDisolve").getString("Status"));
                    posterizeBeans.setBlendDisolveOpacity(jsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                    posterizeBeans.setBlendDisolveDefaultFile(jsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendExclusionStatus(jsonObject.getJSONObject("BlendExclusion").getString("Status"));
                    posterizeBeans.setBlendExclusionOpacity(jsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                    posterizeBeans.setBlendExclusionDefaultFile(jsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    // The JSON key is BlendHardLight, while the bean's setters use the HeardLight
                    // spelling.
                    posterizeBeans.setBlendHeardLightStatus(jsonObject.getJSONObject("BlendHardLight").getString("Status"));
                    posterizeBeans.setBlendHeardLightOpacity(jsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                    posterizeBeans.setBlendHeardLightDefaultFile(jsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendLightenStatus(jsonObject.getJSONObject("BlendLighten").getString("Status"));
                    posterizeBeans.setBlendLightenOpacity(jsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                    posterizeBeans.setBlendLightenDefaultFile(jsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendAddStatus(jsonObject.getJSONObject("BlendAdd").getString("Status"));
                    posterizeBeans.setBlendAddOpacity(jsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                    posterizeBeans.setBlendAddDefaultFile(jsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendDivideStatus(jsonObject.getJSONObject("BlendDivide").getString("Status"));
                    posterizeBeans.setBlendDivideOpacity(jsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                    posterizeBeans.setBlendDivideDefaultFile(jsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendMultiplyStatus(jsonObject.getJSONObject("BlendMultiply").getString("Status"));
                    posterizeBeans.setBlendMultiplyOpacity(jsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                    posterizeBeans.setBlendMultiplyDefaultFile(jsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendOverlayStatus(jsonObject.getJSONObject("BlendOverlay").getString("Status"));
                    posterizeBeans.setBlendOverlayOpacity(jsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                    posterizeBeans.setBlendOverlayDefaultFile(jsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendScreenStatus(jsonObject.getJSONObject("BlendScreen").getString("Status"));
                    posterizeBeans.setBlendScreenOpacity(jsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                    posterizeBeans.setBlendScreenDefaultFile(jsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendAlphaStatus(jsonObject.getJSONObject("BlendAlpha").getString("Status"));
                    posterizeBeans.setBlendAlphaOpacity(jsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                    posterizeBeans.setBlendAlphaDefaultFile(jsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendColorStatus(jsonObject.getJSONObject("BlendColor").getString("Status"));
                    posterizeBeans.setBlendColorOpacity(jsonObject.getJSONObject("BlendColor").getString("Opacity"));
                    posterizeBeans.setBlendColorDefaultFile(jsonObject.getJSONObject("BlendColor").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendHueStatus(jsonObject.getJSONObject("BlendHue").getString("Status"));
                    posterizeBeans.setBlendHueOpacity(jsonObject.getJSONObject("BlendHue").getString("Opacity"));
                    posterizeBeans.setBlendHueDefaultFile(jsonObject.getJSONObject("BlendHue").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendSaturationStatus(jsonObject.getJSONObject("BlendSaturation").getString("Status"));
                    posterizeBeans.setBlendSaturationOpacity(jsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                    posterizeBeans.setBlendSaturationDefaultFile(jsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendLuminosityStatus(jsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                    posterizeBeans.setBlendLuminosityOpacity(jsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                    posterizeBeans.setBlendLuminosityDefaultFile(jsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendLinearBurnStatus(jsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                    posterizeBeans.setBlendLinearBurnOpacity(jsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                    posterizeBeans.setBlendLinearBurnDefaultFile(jsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendSoftLightStatus(jsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                    posterizeBeans.setBlendSoftLightOpacity(jsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                    posterizeBeans.setBlendSoftLightDefaultFile(jsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                } catch (Exception e) {
                }
                try {
                    posterizeBeans.setBlendSubtractStatus(jsonObject.getJSONObject("BlendSubtract").getString("Status"));
                    posterizeBeans.setBlendSubtractOpacity(jsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                    posterizeBeans.setBlendSubtractDefaultFile(jsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                } catch (Exception e) {
                }
                // Added even when every block failed, so each Masks entry leads to one layer
                // attempt and keeps its index.
                arrayList.add(posterizeBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs whether parsing worked or not; with an empty list the task chain stops after
            // one run and dismisses the wait dialog.
            doMasking(appPrefs.getPipName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Apply GPU Filter Here*/
    public void doMasking(String fname) throws IOException {
        try {
            // The Handler is bound to the calling thread's looper, the main thread here, and
            // starts the first task after 1000 ms; each task then starts the next from
            // onPostExecute.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        finalGPUAssignAsyncTask doStuff = new finalGPUAssignAsyncTask();
                        doStuff.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Counts every click, whatever was clicked.
        AddCounter++;

        switch (v.getId()) {
            case R.id.imgClose:
                DialogCounter = 0;
                // Slides the download panel out; the download itself keeps running in
                // DownloadManager.
                flyOutQualityDialog(progress_dialog);
                break;
            case R.id.imgButtonImage:
                if (MenuCounter != 0) {
                    MenuCounter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                } else {
                    try {

                        // Copies the finished composite from FL_ImageFinal's drawing cache into a
                        // shared static field for PhotoFilterActivity, then finishes this activity
                        // so it leaves the back stack.
                        CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                        Intent intent = new Intent(getActivity(), PhotoFilterActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.imgReset:
                // First tap enters edit mode: the edit view with the photo is shown under the
                // frame overlay, while the composite layers, background and done button are
                // hidden.
                if (Counter == 0) {
                    Counter = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgBgMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);

                    imgButtonImage.setVisibility(View.GONE);
                    imgReset.setImageResource(R.drawable.ic_true);

                    // imgMain gets a MultiTouchListener and shows CommonUtilities.Orizanal, the
                    // bitmap that is moved while editing.
                    imgMain.setOnTouchListener(new MultiTouchListener());
                    imgMain.setImageBitmap(CommonUtilities.Orizanal);


                } else {
                    // Second tap leaves edit mode and bakes the edit view into
                    // CommonUtilities.bitmap, the source from which every mask layer is rendered.
                    Counter = 0;
                    // The frame overlay is hidden before the snapshot so it does not become part
                    // of the bitmap.
                    imgframe.setVisibility(View.GONE);

                    // The cache is rebuilt to show the current position, and createBitmap takes
                    // the result before destroyDrawingCache releases the cache.
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    CommonUtilities.bitmap = Bitmap.createBitmap(RL_EditView.getDrawingCache());

                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgEdit.setImageResource(R.drawable.ic_edit);

                    imgMain.setOnTouchListener(null);

                    RL_EditView.destroyDrawingCache();
                    try {
                        // The old layers are removed; the new fragment instance renders fresh
                        // ones.
                        RL_MagicEffect.removeAllViews();
                    } catch (Exception e) {
                    }

                    // After 200 ms the fragment is replaced in R.id.Container by a new instance
                    // whose onCreateView reruns the full render with the new bitmap. If the
                    // fragment is no longer attached, getActivity returns null and the exception
                    // is caught.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FrameMainFragment FragmentCategories = new FrameMainFragment();
                                fm.beginTransaction().replace(R.id.Container, FragmentCategories).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 200);

                }
                break;
        }
    }

    /**
     * Returns false, so no touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Slides view out with the shared animation, hides it, then slides viewFlyIn in. It loads
     * animations with mContext, so onCreateView must have run.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is cleared through the shared field before flyIn replaces that
                // field; calling flyIn first would clear flyIn's listener instead of this one.
                FrameMainFragment.animation.setAnimationListener(null);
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
     * Slides view in with the shared animation field; its end listener only clears the animation.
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
                FrameMainFragment.animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /*Reads the file as text and strips the BIT128 marker from it*/
    public static String readFileAsBase64String(String path) {
        // Loads the whole file as UTF-8 text, then removes every match of the BIT128 preference
        // before the caller Base64-decodes it; replaceAll treats that value as a regular
        // expression. If the file cannot be read, result stays null and the replaceAll call throws
        // NullPointerException, which every caller here catches.
        String result = null;
        try {
            FileInputStream is = new FileInputStream(path);
            // available() is taken as the file length, and the single read is expected to fill the
            // buffer.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Trimmed so whitespace around the stored value does not become part of the pattern.
        String bit128 = appPrefs.getBIT128().toString().trim();
        return result.replaceAll(bit128.toString(), "");
    }

    /**
     * Scales each pixel's alpha by opacity/255, drawing a black colour whose alpha is the low byte
     * of opacity in DST_IN mode. Example: opacity 128 gives colour 0x80000000, so a pixel with
     * alpha 255 ends near 128 and one with alpha 100 near 50; 255 keeps alpha unchanged, 0 makes
     * the bitmap fully transparent, and 300 is masked down to 44. A mutable input is changed in
     * place and returned; an immutable one is copied first.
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
     * Shows a modal wait dialog on mContext that neither back nor an outside touch can cancel; the
     * task chain closes it through dismissProgress after the last mask.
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
     * Dismisses the dialog 1000 ms later, on the looper of the calling thread; errors such as a
     * null dialog or a window that is already gone are swallowed.
     */
    public static void dismissProgress() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one mask layer per run. doInBackground only records the pack folder and posts the
     * work to the UI thread, because views and the GPUImageView must be used there; onPostExecute
     * is queued to the same thread after that work and starts the next run or finishes. Runs are
     * strictly one after another, since each is started from the previous run's onPostExecute.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Category and pack folder for this run, for example Cat/Pack for pack Pack.zip in
         * category Cat.
         */
        String PipName;
        /**
         * Mask entry for this run; it stays null when counter is out of range.
         */
        PosterizeBeans currentBean;

        /**
         * Maps a pack file name to its .txt path and rejects any name that resolves outside the
         * pack folder. Example: mask1 gives the frames path plus Cat/Pack/mask1.txt, while
         * ../Other/mask1 resolves outside the folder and throws IOException, and the caller's
         * catch then skips that layer. Adding the separator to the check keeps a sibling folder
         * such as PackX from counting as inside Pack. Returns the path without canonicalization.
         */
        private String frameFile(String name) throws IOException {
            String frameDir = path + CommonUtilities.SDCardPath + CommonUtilities.frames + PipName;
            File base = new File(frameDir).getCanonicalFile();
            File file = new File(base, name + ".txt").getCanonicalFile();
            if (!file.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException("File outside frame folder: " + name);
            }
            return frameDir + "/" + name + ".txt";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Set on the worker thread before the work is posted, so frameFile can use it when the
            // UI runnable runs.
            PipName = appPrefs.getCategoryName() + "/" + appPrefs.getPipName().trim().replaceAll(".zip", "");
            mContext.runOnUiThread(new Runnable() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void run() {
                    boolean isFilterApplied = false;
                    // Each run starts from CommonUtilities.bitmap, which the edit toggle sets.
                    GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(CommonUtilities.bitmap));
                    // A new group for each run, so filters from an earlier mask never carry over.
                    filterGroup = new GPUImageFilterGroup();
                    // With no readable def.json (no pack chosen yet) the list is empty, and the
                    // pass then adds no layer.
                    try {
                        // counter selects this run's entry; an index out of range leaves
                        // currentBean null, and every check below then throws and is skipped.
                        currentBean = arrayList.get(counter);
                    } catch (Exception e) {
                    }
                    // Filters run in the order they are added: blur, grayscale, screen,
                    // pixelation, sepia, sketch, posterize, then the blend modes from difference
                    // to subtract, so moving a block changes the output. Only the exact string ON
                    // enables an effect, and isFilterApplied turns true as soon as Status is ON,
                    // whether or not the inner try adds a filter.
                    try {
                        if (currentBean.getBlurStatus().equals("ON")) {
                            try {
                                // Value is parsed as an int radius; a value that is not a number
                                // skips the blur.
                                int blurRadius = Integer.parseInt(currentBean.getBlurValue());
                                blurFilter = new GPUImageGaussianBlurFilter(blurRadius);
                                filterGroup.addFilter(blurFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getGrayscaleStatus().equals("ON")) {
                            try {
                                // Grayscale is produced as zero saturation.
                                GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(0);
                                filterGroup.addFilter(saturationFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Each blend step loads the overlay named by DefaultFile from the pack,
                        // scales it to the output size, fades it by Opacity through adjustOpacity,
                        // and hands it to the blend filter as its second input.
                        if (currentBean.getBlendScreenStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendScreenDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                // The overlay takes the same size as every other layer,
                                // DisplayWidth by DisplayHeight.
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageScreenBlendFilter SBF = new GPUImageScreenBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendScreenOpacity()));

                                SBF.setBitmap(Blend1);
                                filterGroup.addFilter(SBF);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getPixelationStatus().equals("ON")) {
                            try {
                                pixelationFilter = new GPUImagePixelationFilter();
                                // The pixel size is parsed as a float.
                                pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                                filterGroup.addFilter(pixelationFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getSepiaStatus().equals("ON")) {
                            try {
                                // Sepia at full intensity.
                                sepiaFilter = new GPUImageSepiaFilter(1.0f);
                                filterGroup.addFilter(sepiaFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getSketchStatus().equals("ON")) {
                            try {
                                sketchFilter = new GPUImageSketchFilter();
                                filterGroup.addFilter(sketchFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getPosterizeStatus().equals("ON")) {
                            try {
                                // Value is parsed as the int passed to the posterize filter.
                                posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                                filterGroup.addFilter(posterizeFilter);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendDifferenceDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                // Same overlay steps as the screen blend, feeding the difference
                                // filter.
                                GPUImageDifferenceBlendFilter DBF = new GPUImageDifferenceBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendDifferenceOpacity()));
                                DBF.setBitmap(Blend1);
                                filterGroup.addFilter(DBF);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendColorBurnDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageColorBurnBlendFilter CBB = new GPUImageColorBurnBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendColorBurnOpacity()));
                                CBB.setBitmap(Blend1);
                                filterGroup.addFilter(CBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDodgeStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendDodgeDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageColorDodgeBlendFilter CBB = new GPUImageColorDodgeBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendDodgeOpacity()));
                                CBB.setBitmap(Blend1);
                                filterGroup.addFilter(CBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDarkenStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendDarkenDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageDarkenBlendFilter DBB = new GPUImageDarkenBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendDarkenOpacity()));
                                DBB.setBitmap(Blend1);
                                filterGroup.addFilter(DBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Reads the settings stored under the BlendDisolve key.
                        if (currentBean.getBlendDisolveStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendDisolveDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageDissolveBlendFilter fil = new GPUImageDissolveBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendDisolveOpacity()));
                                fil.setBitmap(Blend1);
                                filterGroup.addFilter(fil);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendExclusionStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendExclusionDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageExclusionBlendFilter EBB = new GPUImageExclusionBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendExclusionOpacity()));
                                EBB.setBitmap(Blend1);
                                filterGroup.addFilter(EBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Uses the fields filled from the BlendHardLight key.
                        if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendHeardLightDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageHardLightBlendFilter HBB = new GPUImageHardLightBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendHeardLightOpacity()));
                                HBB.setBitmap(Blend1);
                                filterGroup.addFilter(HBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLightenStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendLightenDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageLightenBlendFilter LBB = new GPUImageLightenBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendLightenOpacity()));
                                LBB.setBitmap(Blend1);
                                filterGroup.addFilter(LBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendAddStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendAddDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageAddBlendFilter ABB = new GPUImageAddBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendAddOpacity()));
                                ABB.setBitmap(Blend1);
                                filterGroup.addFilter(ABB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDivideStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendDivideDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageDivideBlendFilter DBB = new GPUImageDivideBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendDivideOpacity()));
                                DBB.setBitmap(Blend1);
                                filterGroup.addFilter(DBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendMultiplyDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageMultiplyBlendFilter MBB = new GPUImageMultiplyBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendMultiplyOpacity()));
                                MBB.setBitmap(Blend1);
                                filterGroup.addFilter(MBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendOverlayStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendOverlayDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageOverlayBlendFilter OBB = new GPUImageOverlayBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendOverlayOpacity()));
                                OBB.setBitmap(Blend1);
                                filterGroup.addFilter(OBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    // Same overlay steps; the overlay drives the colour blend.
                    try {
                        if (currentBean.getBlendColorStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendColorDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageColorBlendFilter CBB = new GPUImageColorBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendColorOpacity()));
                                CBB.setBitmap(Blend1);
                                filterGroup.addFilter(CBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendHueStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendHueDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageHueBlendFilter HBB = new GPUImageHueBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendHueOpacity()));
                                HBB.setBitmap(Blend1);
                                filterGroup.addFilter(HBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendSaturationStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendSaturationDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageSaturationBlendFilter SBB = new GPUImageSaturationBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendSaturationOpacity()));
                                SBB.setBitmap(Blend1);
                                filterGroup.addFilter(SBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendLuminosityDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);

                                GPUImageLuminosityBlendFilter LB = new GPUImageLuminosityBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendLuminosityOpacity()));
                                LB.setBitmap(Blend1);
                                filterGroup.addFilter(LB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendLinearBurnDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageLinearBurnBlendFilter LBB = new GPUImageLinearBurnBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendLinearBurnOpacity()));
                                LBB.setBitmap(Blend1);
                                filterGroup.addFilter(LBB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendSoftLightDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageSoftLightBlendFilter SB = new GPUImageSoftLightBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendSoftLightOpacity()));
                                SB.setBitmap(Blend1);
                                filterGroup.addFilter(SB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // The last filter added, so it works on the output of every earlier step.
                        if (currentBean.getBlendSubtractStatus().equals("ON")) {
                            Bitmap orizanal = null;
                            try {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.getBlendSubtractDefaultFile())), Base64.DEFAULT);
                                orizanal = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                                orizanal = scaleBitmap(orizanal, DisplayWidth, DisplayHeight);
                                GPUImageSubtractBlendFilter SB = new GPUImageSubtractBlendFilter();
                                Bitmap Blend1 = adjustOpacity(orizanal, Integer.parseInt(currentBean.getBlendSubtractOpacity()));
                                SB.setBitmap(Blend1);
                                filterGroup.addFilter(SB);
                            } catch (Exception e) {
                            }
                            isFilterApplied = true;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Bitmap showAd;
                        // With no effect switched on, the GPU view is skipped and the source
                        // bitmap is used as it is; otherwise the filtered image is captured into a
                        // new bitmap.
                        if (isFilterApplied) {
                            GPUImageViewCroppedImage.setFilter(filterGroup);
                            showAd = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());
                        } else
                            showAd = CommonUtilities.bitmap;

                        // Each mask becomes its own inflated layer: a MaskableFrameLayout holding
                        // the image and masked by the pack's mask image.
                        View view = mContext.getLayoutInflater().inflate(R.layout.clg_layout_mask_raw1, null, false);

                        ImageView imageView = (ImageView) view.findViewById(R.id.imgCroppdImage);
                        // The image and its mask container are both sized DisplayWidth by
                        // DisplayHeight, the same size the mask bitmap is scaled to below.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        imageView.setLayoutParams(params);
                        imageView.setAdjustViewBounds(true);
                        MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
                        maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                        maskableFrameLayout.setDrawingCacheEnabled(true);
                        maskableFrameLayout.buildDrawingCache();

                        imageView.setImageBitmap(showAd);
                        // The layer gets a MultiTouchListener only when the pack has at most one
                        // mask and no effect was switched on; otherwise touch handling is removed.
                        if (arrayList.size() <= 1 && !isFilterApplied)
                            imageView.setOnTouchListener(new MultiTouchListener());
                        else
                            imageView.setOnTouchListener(null);

                        BitmapFactory.Options options3 = new BitmapFactory.Options();
                        options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The mask image named by MaskName is decoded and scaled to the layer
                        // size; if it cannot be loaded, the catch skips adding this layer.
                        byte[] decodedString = Base64.decode(readFileAsBase64String(frameFile(currentBean.MaskName)), Base64.DEFAULT);
                        CommonUtilities.mBitmapBrush = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options3);
                        CommonUtilities.mBitmapBrush = scaleBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);
                        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), CommonUtilities.mBitmapBrush);
                        maskableFrameLayout.setMask(drawable);
                        // The static brush field only carries the bitmap for this step and is
                        // cleared once the drawable holds it.
                        CommonUtilities.mBitmapBrush = null;

                        // Layers are appended in mask order, so later masks are drawn over earlier
                        // ones.
                        RL_MagicEffect.addView(view);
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
            // Starts the next mask: with 3 masks counter goes 0, 1, 2, and when 3 > 3 fails it
            // goes back to 0 and the chain ends. With 0 or 1 mask the chain ends after the first
            // run.
            if (arrayList.size() > counter + 1) {
                counter++;
                finalGPUAssignAsyncTask da = new finalGPUAssignAsyncTask();
                da.execute();
            } else {
                counter = 0;
                // Final layout of the composite, then the GPU view is hidden and the wait dialog
                // is closed.
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                RL_MagicEffect.setLayoutParams(lp3);
                GPUImageViewCroppedImage.setVisibility(View.GONE);
                dismissProgress();
            }

        }
    }

    /**
     * Makes the download panel visible and slides it in; it uses getActivity, so the fragment must
     * be attached.
     */
    private void flyinQualityDialog(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation;
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in_qualitydialog);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the panel out and hides it when the animation ends.
     */
    private void flyOutQualityDialog(final View view) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows one cell per pack of the current category. A pack whose folder holds def.json counts
     * as downloaded, and tapping it renders it here; tapping any other pack queues a download.
     * Downloads run one at a time through DownloadManager, driven by stack, currentDownloadingFlag
     * and downloadReceiver.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        RewardedVideoAd mRewardedVideoAd;
        int pos;
        boolean rewardFlag = false;
        public boolean AddLoadedFlag = false;
        /**
         * True from the first queued download until downloadNext empties the queue; while it is
         * true, taps only add positions to stack.
         */
        boolean currentDownloadingFlag = false;
        private Context mContext;
        /**
         * Shadows the fragment's mask list; inside the adapter, arrayList means the pack rows.
         */
        private ArrayList<ShimmerBean> arrayList;
        public ProgressDialog progressDialog;
        int width = 0, w;
        Display display;
        int height;
        private Activity activity;

        /**
         * The context must be an Activity, because the constructor reads the display through its
         * window manager.
         */
        public GridAdapter(Context context, ArrayList<ShimmerBean> array) {
            mContext = context;
            arrayList = array;
            activity = (Activity) mContext;
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            w = ((width * 28) / 100);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int posterize) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pip_buttom_sub_adapter_layout, parent, false);
            // The context is replaced by the parent's, and Picasso uses it during binding.
            mContext = parent.getContext();

            return new ViewHolder(view);
        }

        /**
         * Chooses a local or remote preview for the row, shows or hides the download icon and
         * progress overlay, and sets the click handling.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                holder.download_icon.setVisibility(View.VISIBLE);
                holder.card_view.setVisibility(View.VISIBLE);
                // Local folder for this row: category with spaces as %20, then the zip name minus
                // .zip; a def.json there marks the pack as downloaded.
                String urlToFind = CommonUtilities.SDCardPath + CommonUtilities.frames +
                        arrayList.get(position).getCategoryName().replace(" ", "%20") + "/" +
                        arrayList.get(position).getDirName().replaceAll(".zip", "");
                try {
                    holder.download_icon.setVisibility(View.VISIBLE);
                    if (CommonUtilities.isFileFound(urlToFind, "def.json")) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        // A downloaded pack's preview is the pack name with .webp inside its
                        // folder, with the .jpg name used when the webp file does not exist.
                        String path1 = CommonUtilities.SDCardPath + CommonUtilities.frames +
                                arrayList.get(position).getCategoryName().replace(" ", "%20") + "/" +
                                arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                arrayList.get(position).getDirName().replaceAll(".zip", ".webp");
                        File imgFile = new File(path + path1);

                        if (imgFile.exists()) {
                            Uri myUri = Uri.fromFile(new File(path + path1));
                            holder.imageView.setImageURI(myUri);
                        } else {
                            path1 = CommonUtilities.SDCardPath + CommonUtilities.frames +
                                    arrayList.get(position).getCategoryName().replace(" ", "%20") + "/" +
                                    arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                    arrayList.get(position).getDirName().replaceAll(".zip", ".jpg");

                            Uri myUri = Uri.fromFile(new File(path + path1));
                            holder.imageView.setImageURI(myUri);
                        }

                    } else {
                        // A pack that is not downloaded loads its jpg preview from the server's
                        // preview folder, with spaces escaped as %20.
                        Picasso.with(mContext).load(appPrefs.getCreativeURL() + CommonUtilities.Preview + "CreativePhotoFrames/" +
                                arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                    }
                    // Positions in stack are queued or downloading, so they keep the progress
                    // overlay each time the cell is bound again.
                    if (stack.contains(position)) {
                        holder.LL_Progress.setVisibility(View.VISIBLE);

                    } else {
                        holder.LL_Progress.setVisibility(View.GONE);

                    }

                    // The position is stored as a tag, and the click reads it back from the view.
                    holder.imageView.setTag(position + "");
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int pos = Integer.parseInt(v.getTag().toString());
                                String filename = arrayList.get(pos).getDirName();

                                String urlToFind = CommonUtilities.SDCardPath + CommonUtilities.frames +
                                        arrayList.get(position).getCategoryName().replace(" ", "%20") + "/" +
                                        arrayList.get(position).getDirName().replaceAll(".zip", "");

                                // For a downloaded pack, prefs switch to it before
                                // Square_doMasking, because the render reads pack and category
                                // from appPrefs; the old layers are removed first so they do not
                                // stay under the new ones.
                                if (CommonUtilities.isFileFound(urlToFind, "def.json")) {
                                    showProgress();
                                    try {
                                        RL_MagicEffect.removeAllViews();
                                    } catch (Exception e) {
                                    }
                                    appPrefs.setPipName(filename);
                                    appPrefs.setCategoryName(arrayList.get(position).getCategoryName());
                                    Square_doMasking(filename);

                                } else {
                                    // A position is queued only once, so tapping a waiting cell
                                    // again does not add it twice.
                                    if (!stack.contains(pos)) {
                                        stack.add(pos);

                                    }
                                    // Only a tap made while no download runs starts one here;
                                    // later taps wait for downloadNext.
                                    if (!currentDownloadingFlag) {
                                        currentDownloadingFlag = true;
                                        flyinQualityDialog(progress_dialog);
                                        DialogCounter = 1;

                                        flyinQualityDialog(progress_dialog);
                                        imgClose.setVisibility(View.INVISIBLE);
                                        NativeAddView();
                                        progressBar2.setVisibility(View.VISIBLE);
                                        AppName.setText("Downloading...");
                                        // Starts the fetch for the tapped position, which is the
                                        // head of stack when nothing else was queued.
                                        Download(pos);
                                    }
                                    holder.LL_Progress.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // One cell per pack row.
            return arrayList.size();
        }

        /**
         * The views are looked up in field initializers, which run after super(itemView) has set
         * itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            FrameLayout LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
            protected ImageView lock = (ImageView) itemView.findViewById(R.id.lock);
            FrameLayout card_view = (FrameLayout) itemView.findViewById(R.id.card_view);


            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Fetches one pack zip into the category's temp folder (category with spaces removed) and
         * registers the completion receiver. The URL uses the raw zip name, while the saved file
         * uses the trimmed name kept in pipname, which the receiver later unzips and deletes.
         */
        private void Download(int position) {
            // Creates the temp folder if it does not exist yet.
            File fileedit = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/temp/");
            if (!fileedit.exists())
                fileedit.mkdirs();

            // The service comes from TypoPhotoFrameActivity.activity, a static activity reference
            // that must be set by this time.
            downloadManager = (DownloadManager) TypoPhotoFrameActivity.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            categoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
            pipname = arrayList.get(position).getDirName();
            pipname = pipname.trim();
            CategoryName = arrayList.get(position).getCategoryName().replace(" ", "");
            Uri uri = Uri.parse(appPrefs.getCreativeURL() + CommonUtilities.PhotoFrame + "CreativePhotoFrames/" + arrayList.get(position).getDirName());

            request = new DownloadManager.Request(uri);

            // Allows Wi-Fi or mobile data but not roaming, and saves under the public external
            // folder built from SDCardPath, frames and CategoryName.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/", pipname);

            // The system notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The id goes into the fragment field the receiver queries; a later Download replaces
            // it.
            downloadvalue = downloadManager.enqueue(request);

            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered on each Download; downloadNext unregisters it before the next Download
            // registers it again.
            TypoPhotoFrameActivity.activity.registerReceiver(downloadReceiver, filter);

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Runs whenever any system download completes, but looks up only downloadvalue, so it acts
         * only when that download has succeeded or failed. Any other status leaves the queue
         * unchanged.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadvalue);
                Cursor c = downloadManager.query(query);
                // An empty cursor, as for a download that no longer exists, does nothing apart
                // from closing it.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    // On success the zip is extracted into the category folder and then deleted,
                    // the panel shows Completed, and the queue moves on.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            request.setDescription("Please Wait ...");
                            File fileedit = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames
                                    + CategoryName + "/temp/" + pipname);
                            CommonUtilities.unzip(fileedit, path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName);
                            boolean deletd = fileedit.delete();
                            progressBar2.setVisibility(View.GONE);
                            AppName.setText("Completed");
                            imgClose.setVisibility(View.VISIBLE);
                            if (!deletd) {
                                request.setDescription("Download Complete");
                            }

                            downloadNext();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        progressBar2.setVisibility(View.GONE);
                        AppName.setText("Error");
                        imgClose.setVisibility(View.VISIBLE);
                        request.setDescription("Download failed");
                        downloadNext();
                    }
                }
                // The cursor is closed in every branch of the status check.
                c.close();
            }
        };

        // A finished or failed pack leaves the queue, and the next queued pack downloads.
        private void downloadNext() {
            // Download registers the receiver again for the next pack.
            try {
                TypoPhotoFrameActivity.activity.unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
            }
            try {
                // Removes the finished head and starts the next, if any. Example: stack [4, 7]
                // becomes [7] and Download(7) runs; [4] becomes empty, the flag clears and every
                // cell is bound again.
                stack.remove(0);
                if (stack.size() != 0) {
                    Download(stack.get(0));
                } else {
                    currentDownloadingFlag = false;
                    notifyDataSetChanged();
                }

            } catch (Exception e) {
            } finally {
                // Rebinds all cells so finished packs switch to local previews and drop their
                // progress overlay; it runs even when the steps above throw.
                gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
