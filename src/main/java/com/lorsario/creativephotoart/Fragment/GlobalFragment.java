/*
 * Shows the themes of one category as a two-column grid and downloads and unpacks a theme's zip
 * when it is tapped. The category comes from the "Title" argument, and its themes are read from
 * DatabaseAdapter. For each cell, CreativeAdapter uses a preview image from the theme's local
 * folder if there is one, and otherwise loads a remote preview with Picasso; a tap opens the theme
 * through DPSTAtusPreviewFragment once its def.json exists. A tapped theme that is missing joins
 * the shared queue of positions in stack, and DownloadPipFrame fetches the head of that queue into
 * a temp folder, unzips it, posts a notification and then starts the next head. A slide-in overlay
 * with a native ad shows the download state, and only its close button, which reappears when a
 * download ends, slides it out again.
 */
package com.lorsario.creativephotoart.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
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

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.Bean.ShimmerBean;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.Utils.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the overlay views. onCreateView fills the grid fields and the
 * overlay fields, and CreativeAdapter's click handlers and DownloadPipFrame read them later.
 */
public class GlobalFragment  extends Fragment implements View.OnClickListener {
   RecyclerView mainPip;
   public CreativeAdapter gridAdapter;
public static Bundle bundle;
/**
 * The category title from the fragment arguments. It is static, so every instance of this fragment
 * shares the last value read; findControls passes it to getAllOurStoreThemeData.
 */
private static  String name;
GridLayoutManager gridLayoutManager;
AppPrefs appPrefs;
ArrayList<ShimmerBean> arrayList;
DatabaseAdapter databaseAdapter;
/**
 * The download queue, holding adapter positions in tap order. Index 0 is the theme being
 * downloaded; onPostExecute removes it and starts the next, and onBindViewHolder shows the
 * progress overlay on every position held here.
 */
ArrayList<Integer> stack;
/**
 * The external storage root, read once when the class loads. DownloadPipFrame puts it in front of
 * the temp and extraction paths.
 */
private static String path = Environment.getExternalStorageDirectory().toString();
LinearLayout LL_MainAddArea;
public static int DialogCounter=0;
/**
 * The overlay that holds the ad area, progress bar, status text and close button.
 * flyinQualityDialog slides it in when a download starts, and flyOutQualityDialog slides it out
 * from the close button.
 */
RelativeLayout progress_dialog;
ImageView imgClose, fl_adplaceholder1, imageview;
ProgressBar progressBar2;
TextView txtMessage,txtClose,AppName,AddAppName;
    public GlobalFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the activity and the ad area to CommonAdsWithMediumRectangle.NativeAdd. The click
     * handlers call it each time a new download starts, not when a theme only joins the queue.
     */
    public void NativeAddView()
    {
        CommonAdsWithMediumRectangle.NativeAdd(getActivity(),LL_MainAddArea);
    }
    /**
     * Makes the panel visible and slides it in with right_in_qualitydialog. The listener detaches
     * itself when the animation ends.
     */
    private void flyinQualityDialog(final View LL_QuallityDialog) {

        // Visibility is set before the animation starts, so the panel is drawn while it slides in
        // rather than appearing after.
        LL_QuallityDialog.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in_qualitydialog);
        LL_QuallityDialog.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the one-shot listener and the finished animation from the panel, so a
                // later flyOutQualityDialog starts from a view with nothing attached.
                animation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
            }
        });


    }

    /**
     * Slides the panel out with right_out and hides it only when the animation has finished.
     */
    private void flyOutQualityDialog(final View LL_QuallityDialog) {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
        LL_QuallityDialog.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
                // GONE is set only here, at the end, so the panel stays on screen while it slides
                // out; setting it before startAnimation would cut the animation short.
                LL_QuallityDialog.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Inflates fragment_globle, builds the grid, and keeps references to the overlay views that
     * the adapter's download code updates. Any failure while finding the views is printed, and the
     * view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_globle, container, false);
        try {
            // findControls builds the adapter before the overlay views below are looked up. This
            // order works because the adapter reads those fields only when a cell is tapped or a
            // download finishes.
            findControls(view);
            progress_dialog=view.findViewById(R.id.progress_dialog);
            LL_MainAddArea=view.findViewById(R.id.LL_MainAddArea);
            imgClose=view.findViewById(R.id.imgClose);
            fl_adplaceholder1=view.findViewById(R.id.fl_adplaceholder1);
            imageview=view.findViewById(R.id.imageview);
            progressBar2=view.findViewById(R.id.progressBar2);
            txtMessage=view.findViewById(R.id.txtMessage);
            txtClose=view.findViewById(R.id.txtClose);
            AppName=view.findViewById(R.id.AppName);
            AddAppName=view.findViewById(R.id.AddAppName);
            // Registering a listener makes all three views clickable, so they take the tap even
            // though onClick acts only on imgClose.
            imgClose.setOnClickListener(this);
            LL_MainAddArea.setOnClickListener(this);
            progress_dialog.setOnClickListener(this);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Sets up the RecyclerView with the themes of the titled category, and creates the AppPrefs,
     * DatabaseAdapter and empty download queue.
     */
    private void findControls(View view) {
        mainPip =  view.findViewById(R.id.AppAddRecyclerView);
        appPrefs=new AppPrefs(getActivity());
         databaseAdapter=new DatabaseAdapter(getActivity());
        try {
            // If the arguments bundle or its "Title" entry is missing, this line throws. The catch
            // only prints the error, and the adapter below is still built with whatever arrayList
            // holds.
            name = getArguments().getString("Title").toString();
            arrayList = new ArrayList<>();
            arrayList.addAll(databaseAdapter.getAllOurStoreThemeData(name));
        }catch(Exception e)
        {e.printStackTrace();
        }
       gridLayoutManager = new GridLayoutManager(getActivity(),2);
        mainPip.setLayoutManager(gridLayoutManager);
        gridAdapter = new CreativeAdapter(getActivity(),arrayList);
        mainPip.setAdapter(gridAdapter);
        // Each new view starts with an empty queue, to match the new adapter, whose
        // currentDownloadingFlag starts false.
        stack=new ArrayList<>();
    }






    /**
     * Binds each theme to a square cell and runs the tap-to-download flow. Downloads run one at a
     * time: currentDownloadingFlag is true while a DownloadPipFrame chain is active, and stack
     * holds the positions still to fetch.
     */
    public class CreativeAdapter extends RecyclerView.Adapter<CreativeAdapter.ViewHolder>
    {
        private Context mContext;
        private ArrayList<ShimmerBean> arrayList;
        private Activity activity;
        Display display;
        public  int currentProgress;
        public ProgressDialog progressDialog;
        String Pipid;
        private int FileSize;
        private InputStream inputstream;
        private OutputStream outputstream;
        private URLConnection urlconnection;
        private long totalSize=0;
        private URL url;
        private byte[] dataArray;
        int pos;
        boolean currentDownloadingFlag=false;
        boolean rewardFlag=false;
        public  boolean AddLoadedFlag=false;



        int height;
        private ConnectionDetector cd;
        Notification notification;
        NotificationManager notificationManager;
        RewardedVideoAd mRewardedVideoAd;
        AppPrefs appPrefs;

        int width, w, h;

        /**
         * mContext must be an Activity, because it is cast to one to read the display. The screen
         * width sizes every cell, and w and h keep 45% and 70% of it: for a width of 1080 that is
         * 486 and 756.
         */
        public CreativeAdapter(Context mContext, ArrayList<ShimmerBean> arrayList)
        {
            this.mContext = mContext;
            this.arrayList = arrayList;
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            progressDialog=new ProgressDialog(mContext);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();
            cd=new ConnectionDetector(mContext);
            appPrefs=new AppPrefs(mContext);
            width = display.getWidth();
            w = (width * 45) / 100;
            h = (width * 70) / 100;
        }
        @Override
        public CreativeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout1, parent, false);
            // mContext is replaced by the parent's context, which Picasso and the notification
            // code use later.
            mContext = parent.getContext();
            return new CreativeAdapter.ViewHolder(view);
        }

        /**
         * Fills one cell in three steps. It chooses a local or a remote preview, shows the
         * progress overlay if the position is queued, and installs the tap handler that either
         * opens the theme or queues its download. Any exception is printed and leaves the cell as
         * far as it got.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try
            {
                // Position 3 and the last position take their own branches, but each runs the same
                // steps as the general branch at the end. A change to one branch has to be copied
                // to the other two to keep the cells alike.
                if (position == 3) {
                    // The square is half the screen width, e.g. 540x540 on a 1080-wide screen, to
                    // fit the two-column grid that findControls sets up.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width / 2, width / 2));
                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    // replace matches ".zip" literally, so "Rose.zip" is shown as "Rose".
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String path = Environment.getExternalStorageDirectory().toString();
                    // This is the theme folder relative to the storage root, with spaces removed
                    // from the category. For example, "Love Frames" and "Rose.zip" give SDCardPath
                    // + frames + "LoveFrames/Rose".
                    String jsonPath = CommonUtilities.SDCardPath + CommonUtilities.frames +
                            arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");

                    // check webp or jpg found or not

                    try {
                        // if found load from local folder & hide download symbol

                        if (CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) ||
                                CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            // A .webp or .jpg preview in the theme folder counts as the theme
                            // being on the device, so the download badge is hidden.
                            holder.download_icon.setVisibility(View.GONE);

                            // isFileFound gets the path without the storage root, while this File
                            // adds path in front. The webp is tried first and the jpg is the
                            // fallback, since either one passes the check above.
                            File imgFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                    arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                    arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                            if (imgFile.exists()) {
                                Uri uri1 = Uri.fromFile(imgFile);
                                holder.imageView.setImageURI(uri1);
                            } else {
                                Uri uri = Uri.fromFile(new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                        arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                        arrayList.get(position).getDirName().replaceAll(".zip", ".jpg")));
                                holder.imageView.setImageURI(uri);
                            }
                            // if not found previes


                        } else {
                            // The theme is not on the device, so a .jpg preview is fetched
                            // remotely with spaces encoded as %20. For example, "Love Frames" and
                            // "Rose Gold.zip" give .../Love%20Frames/Rose%20Gold.jpg after the
                            // base URL and the Preview segment.
                            Picasso.with(mContext)
                                    .load(appPrefs.getLightLikesURL() + CommonUtilities.Preview +
                                            arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20"))
                                    .into(holder.imageView);
                        }
                        // if progress visible on current position

                        if (stack.contains(position)) {
                            // A cell that is rebound keeps its progress overlay for as long as its
                            // position stays in the queue.
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }

                        //==========================================  PIP Download ============================================

                        //=============================================================================================================

                        holder.imageView.setTag("" + position);
                        // The tag holds the position as text. Because getItemViewType gives each
                        // position its own view type, this holder, its tag and the captured
                        // position stay tied to one item.
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int pos = Integer.parseInt(view.getTag().toString());
                                    // A def.json in the theme folder means the theme is ready. Its
                                    // name and space-free category go to AppPrefs, and
                                    // DPSTAtusPreviewFragment takes over. Without def.json, the
                                    // theme is queued for download.
                                    if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ""), "def.json")) {

                                        appPrefs.setPipName(arrayList.get(position).getDirName().replace(".zip", ""));
                                        appPrefs.setPipId(arrayList.get(position).getCategoryName().replace(" ", ""));
                                        DPSTAtusPreviewFragment.pickFromGallery();
                                        DPSTAtusPreviewFragment.counter = 1;
                                        DPSTAtusPreviewFragment.Cat = 2;

                                    } else {
                                        // A theme tapped again while it is queued is not added a
                                        // second time.
                                        if (!stack.contains(pos)) {
                                            stack.add(pos);
                                        }
                                        // Only a tap made while no download runs starts a task.
                                        // Later taps only join the queue, and onPostExecute starts
                                        // their downloads in order.
                                        if (!currentDownloadingFlag) {
                                            currentDownloadingFlag = true;
                                            // Load Ad Dailog
                                            try {
                                                // DialogCounter is static and stays 1 while the
                                                // download overlay is open. Closing it in onClick
                                                // resets it to 0.
                                                DialogCounter = 1;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A new ad is requested for each download run, before
                                            // the overlay slides in.
                                            NativeAddView();
                                            // Downloading....
                                            flyinQualityDialog(progress_dialog);
                                            // The close button stays hidden while a download runs
                                            // and comes back in onPostExecute.
                                            imgClose.setVisibility(View.INVISIBLE);
                                            progressBar2.setVisibility(View.VISIBLE);
                                            AppName.setText("Downloading...");
                                            // With no download running, the queue was empty, so
                                            // its head is normally the theme just tapped. The name
                                            // keeps its .zip, is trimmed and has spaces turned
                                            // into %20, and it serves as both the last URL segment
                                            // and the temp file name.
                                            String path2 = arrayList.get(stack.get(0)).getDirName().trim().replaceAll(" ", "%20");
                                            // The URL is the base URL, then PhotoFrame, then the
                                            // %20-encoded category, then "/" and the name. The
                                            // third argument is the space-free category that names
                                            // the local folder, for example "LoveFrames".
                                            new DownloadPipFrame(appPrefs.getLightLikesURL() +
                                                    CommonUtilities.PhotoFrame + arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" + path2, path2.replace(" ", "%20"),
                                                    arrayList.get(position).getCategoryName().replaceAll(" ", "")).execute();
                                        }
                                        // The tapped cell shows its progress overlay at once,
                                        // whether its download started now or was only queued.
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
                }
                // getItemCount()-1
                else if (arrayList.size() - 1 == position) {
                    // For the last item the cell is sized and bound exactly as for position 3.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width / 2, width / 2));
                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String path = Environment.getExternalStorageDirectory().toString();
                    String jsonPath = CommonUtilities.SDCardPath + CommonUtilities.frames +
                            arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");

                    // check webp or jpg found or not

                    try {
                        // if found load from local folder & hide download symbol

                        if (CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) ||
                                CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            holder.download_icon.setVisibility(View.GONE);

                            File imgFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                    arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                    arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                            if (imgFile.exists()) {
                                Uri uri1 = Uri.fromFile(imgFile);
                                holder.imageView.setImageURI(uri1);
                            } else {
                                Uri uri = Uri.fromFile(new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                        arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                        arrayList.get(position).getDirName().replaceAll(".zip", ".jpg")));
                                holder.imageView.setImageURI(uri);
                            }
                            // if not found previes


                        } else {
                            Picasso.with(mContext)
                                    .load(appPrefs.getLightLikesURL() + CommonUtilities.Preview +
                                            arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20"))
                                    .into(holder.imageView);
                        }
                        // if progress visible on current position

                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }

                        //==========================================  PIP Download ============================================

                        //=============================================================================================================

                        holder.imageView.setTag("" + position);
                        // currentDownloadingFlag and stack belong to the adapter, so a tap here
                        // waits behind a download started from any other cell.
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int pos = Integer.parseInt(view.getTag().toString());
                                    if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ""), "def.json")) {

                                        appPrefs.setPipName(arrayList.get(position).getDirName().replace(".zip", ""));
                                        appPrefs.setPipId(arrayList.get(position).getCategoryName().replace(" ", ""));
                                        DPSTAtusPreviewFragment.pickFromGallery();
                                        DPSTAtusPreviewFragment.counter = 1;
                                        DPSTAtusPreviewFragment.Cat = 2;

                                    } else {
                                        if (!stack.contains(pos)) {
                                            stack.add(pos);
                                        }
                                        if (!currentDownloadingFlag) {
                                            currentDownloadingFlag = true;
                                            // Load Ad Dailog
                                            try {
                                                DialogCounter = 1;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            NativeAddView();
                                            // Downloading....
                                            flyinQualityDialog(progress_dialog);
                                            imgClose.setVisibility(View.INVISIBLE);
                                            progressBar2.setVisibility(View.VISIBLE);
                                            AppName.setText("Downloading...");
                                            // The file name comes from the queue head, while the
                                            // URL's category and the folder come from the tapped
                                            // item.
                                            String path2 = arrayList.get(stack.get(0)).getDirName().trim().replaceAll(" ", "%20");
                                            new DownloadPipFrame(appPrefs.getLightLikesURL() +
                                                    CommonUtilities.PhotoFrame + arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" + path2, path2.replace(" ", "%20"),
                                                    arrayList.get(position).getCategoryName().replaceAll(" ", "")).execute();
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
                }
                // else other
                else {
                    // Every other position binds here, including position 0 and, in a list of four
                    // or fewer items, the items before the last.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width / 2, width / 2));
                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String path = Environment.getExternalStorageDirectory().toString();
                    String jsonPath = CommonUtilities.SDCardPath + CommonUtilities.frames +
                            arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");

                    // check webp or jpg found or not

                    try {
                        // if found load from local folder & hide download symbol

                        if (CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) ||
                                CommonUtilities.isFileFound(jsonPath, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            holder.download_icon.setVisibility(View.GONE);

                            File imgFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                    arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                    arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                            if (imgFile.exists()) {
                                Uri uri1 = Uri.fromFile(imgFile);
                                holder.imageView.setImageURI(uri1);
                            } else {
                                Uri uri = Uri.fromFile(new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames +
                                        arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" +
                                        arrayList.get(position).getDirName().replaceAll(".zip", ".jpg")));
                                holder.imageView.setImageURI(uri);
                            }
                            // if not found previes


                        } else {
                            Picasso.with(mContext)
                                    .load(appPrefs.getLightLikesURL() + CommonUtilities.Preview +
                                            arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20"))
                                    .into(holder.imageView);
                        }
                        // if progress visible on current position

                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }

                        //==========================================  PIP Download ============================================

                        //=============================================================================================================

                        holder.imageView.setTag("" + position);
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int pos = Integer.parseInt(view.getTag().toString());
                                    // The check runs on each tap, so a theme that finished
                                    // downloading after binding opens directly without waiting for
                                    // a rebind.
                                    if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "") + "/" +
                                            arrayList.get(position).getDirName().replaceAll(".zip", ""), "def.json")) {

                                        appPrefs.setPipName(arrayList.get(position).getDirName().replace(".zip", ""));
                                        appPrefs.setPipId(arrayList.get(position).getCategoryName().replace(" ", ""));
                                        DPSTAtusPreviewFragment.pickFromGallery();
                                        DPSTAtusPreviewFragment.counter = 1;
                                        DPSTAtusPreviewFragment.Cat = 2;

                                    } else {
                                        if (!stack.contains(pos)) {
                                            stack.add(pos);
                                        }
                                        if (!currentDownloadingFlag) {
                                            currentDownloadingFlag = true;
                                            // Load Ad Dailog
                                            try {
                                                DialogCounter = 1;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            NativeAddView();
                                            // Downloading....
                                            flyinQualityDialog(progress_dialog);
                                            imgClose.setVisibility(View.INVISIBLE);
                                            progressBar2.setVisibility(View.VISIBLE);
                                            AppName.setText("Downloading...");
                                            String path2 = arrayList.get(stack.get(0)).getDirName().trim().replaceAll(" ", "%20");
                                            new DownloadPipFrame(appPrefs.getLightLikesURL() +
                                                    CommonUtilities.PhotoFrame + arrayList.get(position).getCategoryName().replaceAll(" ", "%20") + "/" + path2, path2.replace(" ", "%20"),
                                                    arrayList.get(position).getCategoryName().replaceAll(" ", "")).execute();
                                        }
                                        // The overlay stays up until a later bind finds the
                                        // position gone from the queue.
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


                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per theme.
            return arrayList.size();
        }

        /**
         * The id is simply the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes each row its own view type. The RecyclerView then reuses a
         * holder only for the same position, so the listener and the tag set in onBindViewHolder
         * always match that item.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        /**
         * Holds the views of pip_home_sub_adapter_layout1. imageView is both the preview and the
         * tap target, and LL_Progress is the download overlay for each cell.
         */
        public class ViewHolder  extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;
            protected ImageView lock;
            CardView card_view;
            TextView txtTName;
            RelativeLayout adViewContainer;


            public ViewHolder(View itemView) {
                super(itemView);
                imageView=itemView.findViewById(R.id.ThemePreviewImage);
                download_icon=itemView.findViewById(R.id.download_icon);
                LL_Progress=itemView.findViewById(R.id.LL_Progress);
                lock=itemView.findViewById(R.id.lock);
                card_view=itemView.findViewById(R.id.card_view);
                txtTName=itemView.findViewById(R.id.txtTName);
                adViewContainer=itemView.findViewById(R.id.adViewContainer);

            }
        }
        /**
         * Ensures the category's temp folder exists and returns the full path of filename inside
         * it. For example, category "LoveFrames" and filename "Rose%20Gold.zip" give root +
         * SDCardPath + frames + "LoveFrames/temp/Rose%20Gold.zip".
         */
        public String isDirFound(String filename, String categoryName) {

            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + categoryName + "/temp/");
            {
                // mkdirs also creates any missing parent folders. Its result is not checked, so a
                // folder that cannot be made shows up as an exception from the FileOutputStream in
                // doInBackground, which catches it.
                if (!file.exists()) {
                    file.mkdirs();
                }

            }

            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + categoryName + "/temp/" + filename;
        }
        /**
         * Handles one theme download. doInBackground streams the zip into the category's temp
         * folder, and onPostExecute, on the main thread, unpacks it, updates the overlay and
         * starts the next queued theme. Within one adapter tasks run in a chain and never side by
         * side, because a new one is only created when none is running or when the previous one
         * finishes.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {

            String MainURL;
            String filename,CategoryName;

            /**
             * filename is both the last URL segment and the temp file name, with %20 in place of
             * spaces. CategoryName has no spaces and names the local folder.
             */
            public DownloadPipFrame(String MainURL,String filename, String CategoryName) {
                this.MainURL = MainURL;
                this.filename=filename;
                this.CategoryName=CategoryName;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            /**
             * Runs off the main thread and ignores its varargs, since execute() is called with no
             * arguments. When offline, nothing is fetched, and onPostExecute still runs.
             */
            @Override
            protected String doInBackground(String... Urls) {
                try {
                    if (cd.isConnectingToInternet()) {
                        // A zip already present in temp is not fetched again. Because the zip is
                        // deleted after extraction in onPostExecute, a later tap downloads it anew.
                        File file=new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                       if (!file.exists())
                       {
                           Log.e("Preview ", "Downloaded ... ");
                           // A 1 KB buffer, reused for every read of the stream.
                           dataArray = new byte[1024];
                           url = new URL(MainURL);
                           // The content length comes from this connection, while the bytes are
                           // read from a second stream that url.openStream opens on the same URL.
                           urlconnection = url.openConnection();
                           urlconnection.connect();
                           FileSize = urlconnection.getContentLength();
                           // zip file path
                           inputstream = new BufferedInputStream(url.openStream());
                           // This is the same path that the exists check above looks at, now with
                           // its temp folder created.
                           outputstream = new FileOutputStream(isDirFound(filename, CategoryName));
                           int read;
                           while ((read = inputstream.read(dataArray)) != -1) {
                               // totalSize is an adapter field that counts bytes across reads and
                               // returns to 0 after a completed copy.
                               long total = totalSize += read;
                               // The long arithmetic is done before the division, so large files
                               // do not overflow an int. For example, after 51,200 of 204,800
                               // bytes the result is 51200*100/204800 = 25.
                               int current = (int) ((total * 100) / FileSize);

                               publishProgress("" + current);
                               outputstream.write(dataArray, 0, read);
                           }
                           // Flushing and closing here, still in the background, makes the whole
                           // archive be on disk before onPostExecute unzips it.
                           outputstream.flush();
                           outputstream.close();
                           inputstream.close();
                           totalSize = 0;

                       }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception ex) {
                    }
                }
                // Failures in the download are only printed, and onPostExecute runs either way. A
                // missing or broken archive then makes unzip throw, and the catch block shows
                // "Error" and deletes the archive, so a later tap downloads it again.
                return MainURL;
            }

            /**
             * Runs on the main thread for each publishProgress call from the copy loop and keeps
             * the latest percent in currentProgress.
             */
            @Override
            protected void onProgressUpdate(String... progress) {
                currentProgress = Integer.parseInt(progress[0]);

            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);

                // This is the same temp path that doInBackground wrote, with %20 still in the
                // name.
                File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                try {

                    // The PendingIntent wraps an empty Intent, and FLAG_AUTO_CANCEL dismisses the
                    // notification when it is tapped.
                    Intent intent = new Intent();
                    PendingIntent pending_intent = PendingIntent.getActivity(mContext.getApplicationContext(), 0,
                            intent, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = pending_intent;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    // %20 is turned back into spaces for display, so "Rose%20Gold.zip" is shown as
                    // "Rose Gold.zip".
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));

                    notificationManager = (NotificationManager) mContext.getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // The id is fixed, so each finished download replaces the previous
                    // notification rather than adding another.
                    notificationManager.notify(android.R.attr.id,
                            notification);

                    // The cells are rebound in a later layout pass, after the unzip below has run
                    // in this same main-thread call. They therefore find the extracted preview
                    // files and the updated queue.
                    notifyDataSetChanged();

                    // The archive is extracted into the category folder, one level above temp.
                    CommonUtilities.unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames+ CategoryName+"/");
                    zipFile.delete();

                    // On success the overlay shows "Completed", and the close button comes back so
                    // the user can dismiss it.
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Completed");
                    imgClose.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Error");
                    imgClose.setVisibility(View.VISIBLE);
                    // The cells are rebound here as well, so the failed item's progress overlay
                    // clears once its position leaves the queue below.
                    notifyDataSetChanged();
                    zipFile.delete();

                    e.printStackTrace();
                }
                // The finished or failed item leaves the queue, and the next head, if any, is
                // downloaded with its own category.
                stack.remove(0);
                // Further items are started only while the device reports a connection.
                if (stack.size()>0) {
                    if (cd.isConnectingToInternet()) {
                        String path2 = arrayList.get(stack.get(0)).getDirName().trim().replaceAll(" ", "%20");
                        new DownloadPipFrame(appPrefs.getLightLikesURL() +
                                CommonUtilities.PhotoFrame + arrayList.get(stack.get(0)).getCategoryName().replaceAll(" ", "%20") + "/" + path2, path2.replace(" ", "%20"),
                                arrayList.get(stack.get(0)).getCategoryName().replaceAll(" ", "")).execute();
                    } else {
                        // Offline the rest of the queue is dropped, so a later tap starts afresh.
                        stack.clear();
                        // Clearing the flag lets the next tap that needs a download start a new
                        // task.
                        currentDownloadingFlag=false;
                    }
                }
                else
                {
                    // The queue is empty, so the chain ends. The next tap on a missing theme
                    // starts a fresh DownloadPipFrame.
                    currentDownloadingFlag=false;
                    Log.e("Test D","Services Stop");
                }
            }

        }
    }
    /**
     * Only the close button is handled. It resets DialogCounter and slides the overlay out. While
     * a download runs the close button is invisible and gets no taps, so the overlay can only be
     * closed after onPostExecute shows the button again.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId()==R.id.imgClose)
        {
            DialogCounter=0;
            flyOutQualityDialog(progress_dialog);
        }
    }

}
