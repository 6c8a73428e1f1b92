/*
 * Plays one video in a JZ player and lets the user favourite it, download it to a folder named
 * after the app on external storage, or share that downloaded copy. The video comes either from
 * VideoListActivity's static list at the position passed in the intent, or from a horizontal row
 * of suggestions that fills page by page from the API as the user scrolls. visible_list picks
 * which list videoPosition indexes, and every action reads the current video through that pair.
 * Sharing finds the file by the same folder and title-based name the download writes, so a video
 * must be downloaded before it can be shared. Downloads run in an AsyncTask that shows a progress
 * dialog, with a native ad when a network is up.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.numberprogressbar.NumberProgressBar;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest.ApiClient;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest.ApiInterface;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.SplashActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the download, share and three app-specific share icons, which
 * onCreate registers with this.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index of the current video in VideoListActivity.videoModelList when visible_list is false,
     * or in suggestionList when it is true; a suggestion tap overwrites the index taken from the
     * intent.
     */
    int videoPosition = 0;
    JZVideoPlayerStandard videoPlayer;
    ImageView imgFavorite;
    ImageView ivDownload;
    ImageView ivWhatsapp;
    ImageView ivFb;
    ImageView ivInsta;
    ImageView ivShare;
    /**
     * Favourites store keyed by video id; the favourite toggles, setFavorite and onClickFavorite
     * all look up, insert or delete by VideoModel.getVideoId().
     */
    DatabaseHelper databaseHelper;
    RecyclerView video_list;
    FloatingActionMenu floation_menu;
    FloatingActionButton share_fab, download_fab, fav_fab;


    /**
     * The adapter holds this same list object, so the network callbacks make new rows appear by
     * appending here and calling notifyDataSetChanged.
     */
    public ArrayList<VideoModel> suggestionList = new ArrayList<>();
    /**
     * Page number sent with the next request; the first load and every later load read it, and it
     * goes up by one only after a page with at least one item.
     */
    int page = 0;
    private int visibleItemCount;
    /**
     * Gate for scroll-triggered loading: while it is false, scrolling starts no new request, so
     * one page is fetched at a time.
     */
    private boolean loading = true;
    private int pastVisibleItems, totalItemCount;
    RelativeLayout layoutLoadMore;
    SuggestionAdapter suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        layoutLoadMore = findViewById(R.id.layoutLoadMore);
        video_list = findViewById(R.id.video_list);

        // Horizontal and not reversed; kept in a field so the scroll listener can read child
        // count, item count and first visible position from it.
        manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        video_list.setLayoutManager(manager);

        floation_menu = findViewById(R.id.floation_menu);
        download_fab = findViewById(R.id.download_fab);
        fav_fab = findViewById(R.id.fav_fab);
        share_fab = findViewById(R.id.share_fab);

        videoPosition = getIntent().getIntExtra("VideoPosition", 0);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        databaseHelper = new DatabaseHelper(this);
        videoPlayer = findViewById(R.id.videoPlayer);
        ivDownload = findViewById(R.id.ivDownload);
        imgFavorite = findViewById(R.id.imgFavorite);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivFb = findViewById(R.id.ivFb);
        ivShare = findViewById(R.id.ivShare);
        ivInsta = findViewById(R.id.ivInsta);
        // visible_list is always false while onCreate runs, since only a suggestion tap sets it,
        // so this loads the intent's video whenever the static list has items; on an empty or null
        // list nothing is set up and noVideo blocks the controls.
        if (!visible_list) {
            if (VideoListActivity.videoModelList != null && VideoListActivity.videoModelList.size() > 0) {
                // The player gets the URL and title of the chosen entry, Glide loads its thumbnail
                // into the player's thumb view, and setFavorite then sets the floating favourite
                // icon for that same entry.
                videoPlayer.setUp(VideoListActivity.videoModelList.get(videoPosition).getVideoUrl()
                        , 0, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
                Glide.with(this).load(VideoListActivity.videoModelList.get(videoPosition).getVideoThumbnail()).into(videoPlayer.thumbImageView);
                setFavorite();
            }
        }
        ivDownload.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        download_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noVideo()) {
                    return;
                }
                // Stops playback before the download starts, so the player isn't streaming the
                // same video while it is written to disk.
                JZVideoPlayerStandard.releaseAllVideos();
                if (!visible_list) {
                    // Arguments go in as URL then title, which doInBackground reads as strings[0]
                    // and strings[1]; the title becomes the file name.
                    new DownloadFileFromURL().execute(VideoListActivity.videoModelList.get(videoPosition).getVideoUrl(), VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
                } else {
                    new DownloadFileFromURL().execute(suggestionList.get(videoPosition).getVideoUrl(), suggestionList.get(videoPosition).getVideoTitle());
                }

            }
        });
        fav_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noVideo()) {
                    return;
                }
                // Both branches toggle the favourite the same way and differ only in which list
                // supplies the model: an existing id is deleted and the icon set to unfavourite,
                // otherwise the model is inserted and the icon set to favourite.
                if (!visible_list) {
                    VideoModel model = VideoListActivity.videoModelList.get(videoPosition);
                    if (databaseHelper.isFavouriteOrNot(model.getVideoId())) {
                        databaseHelper.deleteVideo(model.getVideoId());
                        fav_fab.setImageResource(R.drawable.ic_unfav);
                        Toast.makeText(VideoPlayActivity.this, "Video Removed from Favorite", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Video Added to Favorite", Toast.LENGTH_SHORT).show();
                        databaseHelper.insertVideo(model);
                        fav_fab.setImageResource(R.drawable.ic_fav);
                    }
                } else {
                    VideoModel model = suggestionList.get(videoPosition);
                    if (databaseHelper.isFavouriteOrNot(model.getVideoId())) {
                        databaseHelper.deleteVideo(model.getVideoId());
                        fav_fab.setImageResource(R.drawable.ic_unfav);
                        Toast.makeText(VideoPlayActivity.this, "Video Removed from Favorite", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "Video Added to Favorite", Toast.LENGTH_SHORT).show();
                        databaseHelper.insertVideo(model);
                        fav_fab.setImageResource(R.drawable.ic_fav);
                    }
                }
            }
        });

        share_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!noVideo()) {
                    share();
                }
            }
        });

        // The Retrofit callback runs later on the main thread, after onCreate returns, so
        // suggestionAdapter is already assigned when notifyDataSetChanged is called.
        getVideoList();

        // Built after getVideoList is queued; the adapter shares suggestionList, so it shows
        // whatever the callbacks add to it.
        suggestionAdapter = new SuggestionAdapter(this, suggestionList);
        video_list.setAdapter(suggestionAdapter);

        video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("===", "onScrolled: onScrolled");
                // Only scrolling forward (dx greater than zero) can trigger a load, so scrolling
                // back toward the start never asks for a page.
                if (dx > 0) {
                    visibleItemCount = manager.getChildCount();
                    totalItemCount = manager.getItemCount();
                    pastVisibleItems = manager.findFirstVisibleItemPosition();
                    // loading is cleared here and set back to true when a non-empty page arrives
                    // or the request fails, so the next scroll asks again. An empty page leaves it
                    // false, and no further pages load.
                    if (loading) {
                        // The end of the list is reached when the visible children plus the first
                        // visible index cover the item count; for example 3 children with the
                        // first at index 7 in a list of 10 give 3 + 7 = 10, which starts a load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            loadNextStatus();
                        }
                    }
                }
            }
        });
    }

    LinearLayoutManager manager;

    /**
     * Fetches the page numbered by page for the scroll listener, showing layoutLoadMore until the
     * reply arrives, and restores loading so a later scroll can ask again, except after an empty
     * page.
     */
    private void loadNextStatus() {
        layoutLoadMore.setVisibility(View.VISIBLE);
        // Offline, no request is sent: the branch at the end hides the spinner, re-enables loading
        // and asks the user to turn on the network.
        if (Constants.isOnline(this)) {
            ApiClient.getClient().create(ApiInterface.class).getStatusVideoByCategory(page, "created", "english", 1).enqueue(new Callback<List<VideoModel>>() {
                @Override
                public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body().size() != 0) {
                                for (int i = 0; i < response.body().size(); i++) {
                                    VideoModel model = new VideoModel();
                                    // Ids are built locally by joining the item index and then the
                                    // page number as text, so item 3 of page 1 gets "Video_Id_31";
                                    // the favourites table stores these ids, not any id from the
                                    // server.
                                    model.setVideoId("Video_Id_" + i + page);
                                    model.setVideoUrl(response.body().get(i).getVideoUrl());
                                    model.setVideoTitle(response.body().get(i).getVideoTitle());
                                    model.setVideoThumbnail(response.body().get(i).getVideoThumbnail());
                                    suggestionList.add(model);
                                }
                                // Tells the adapter about the appended rows; page and loading
                                // change only after the items are in the list.
                                suggestionAdapter.notifyDataSetChanged();
                                page = page + 1;
                                loading = true;
                            }
                            // Runs for both empty and non-empty pages, so the spinner is hidden
                            // either way; if response.body() is null the exception below is caught
                            // first, which leaves the spinner shown and loading false.
                            layoutLoadMore.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An unsuccessful HTTP status hides the spinner and re-opens loading, so
                        // the same page number is asked for again on the next scroll.
                        layoutLoadMore.setVisibility(View.GONE);
                        loading = true;
                    }
                }

                @Override
                public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                    layoutLoadMore.setVisibility(View.GONE);
                    loading = true;
                }
            });
        } else {
            layoutLoadMore.setVisibility(View.GONE);
            loading = true;
            Toast.makeText(this, "Please Enable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the first page when the screen opens, using the same request and id scheme as
     * loadNextStatus, but it shows no spinner and leaves loading alone; a failed call is ignored,
     * and an empty page leaves page at 0 for the scroll loader.
     */
    private void getVideoList() {

        if (Constants.isOnline(this)) {
            ApiClient.getClient().create(ApiInterface.class).getStatusVideoByCategory(page, "created", "english", 1).enqueue(new Callback<List<VideoModel>>() {
                @Override
                public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body().size() != 0) {
                                for (int i = 0; i < response.body().size(); i++) {
                                    VideoModel model = new VideoModel();
                                    // Same id scheme as in loadNextStatus; for page 0 the ids are
                                    // "Video_Id_00", "Video_Id_10" and so on.
                                    model.setVideoId("Video_Id_" + i + page);
                                    model.setVideoUrl(response.body().get(i).getVideoUrl());
                                    model.setVideoTitle(response.body().get(i).getVideoTitle());
                                    model.setVideoThumbnail(response.body().get(i).getVideoThumbnail());
                                    suggestionList.add(model);
                                }
                                suggestionAdapter.notifyDataSetChanged();
                                page = page + 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                }
            });
        } else {

            Toast.makeText(this, "Please Enable Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Used by the download dialog to decide whether to show the ad; getActiveNetworkInfo returns
     * null when no network is active, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Requests one native app-install ad with the ad unit id from the string resources and, once
     * it loads, inflates it into the given dialog's container; the dialog must already hold its
     * layout, which onPreExecute sets first.
     */
    private void loadNativeAdvanceAd(Dialog dialog) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // The ad view replaces everything in the container, so a second load into the same
                // dialog would not stack views.
                FrameLayout frameLayout = dialog.findViewById(R.id.native_advance_container);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Default video options are passed so that ads with video content can play in the media
        // view.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // Failure only calls the superclass method, so the dialog stays as its layout left it and
        // the download goes on without an ad.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies the ad's headline, body, call to action, icon, media or image, and rating into the
     * inflated layout, then binds the ad to the view.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view before it is filled, so the later getters
        // return the same widgets the text and images are set on.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // An ad with video shows the media view and hides the still image; otherwise the first
        // image from getImages() is shown and the media view hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // With no rating the bar is made INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not shift.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled, so the ad is bound to the
        // complete view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    public void onClick(View view) {
        // Without a video every icon does nothing, since each handler below reads the current
        // entry from one of the two lists.
        if (noVideo()) {
            return;
        }
        // The download and share icons do what the floating menu's download and share do.
        switch (view.getId()) {
            case R.id.ivDownload: {
                // performClick runs download_fab's listener, so both controls stop playback and
                // start the same download task.
                download_fab.performClick();
                break;
            }
            case R.id.ivShare: {
                share();
                break;
            }
            case R.id.ivWhatsapp: {
                whtsapp();
                break;
            }
            case R.id.ivFb: {
                fb();
                break;
            }
            case R.id.ivInsta: {
                insta();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toggles the favourite only for the entry in VideoListActivity's list, whatever visible_list
     * says, and sets imgFavorite's icons rather than the floating button's; an empty or null list
     * makes it do nothing.
     */
    public void onClickFavorite(View view) {
        if (VideoListActivity.videoModelList == null || VideoListActivity.videoModelList.isEmpty()) {
            return;
        }
        VideoModel model = VideoListActivity.videoModelList.get(videoPosition);
        if (databaseHelper.isFavouriteOrNot(model.getVideoId())) {
            databaseHelper.deleteVideo(model.getVideoId());
            imgFavorite.setImageResource(R.drawable.ic_favorite);
            Toast.makeText(this, "Video Removed from Favorite", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Video Added to Favorite", Toast.LENGTH_SHORT).show();
            databaseHelper.insertVideo(model);
            imgFavorite.setImageResource(R.drawable.ic_favorite_sel);
        }
    }

    /**
     * True when the screen opened on an empty list, so onCreate loaded no video, and no suggestion
     * has been picked since: the controls then have no video to act on.
     */
    private boolean noVideo() {
        return !visible_list && (VideoListActivity.videoModelList == null || VideoListActivity.videoModelList.isEmpty());
    }

    /**
     * Precondition: the list chosen by visible_list must have an entry at videoPosition; both
     * callers only call it after checking that the list is non-empty.
     */
    private void setFavorite() {
        if (!visible_list) {
            VideoModel model = VideoListActivity.videoModelList.get(videoPosition);
            if (databaseHelper.isFavouriteOrNot(model.getVideoId())) {
                fav_fab.setImageResource(R.drawable.ic_fav);
            } else {
                fav_fab.setImageResource(R.drawable.ic_unfav);
            }
        } else {
            VideoModel model = suggestionList.get(videoPosition);
            if (databaseHelper.isFavouriteOrNot(model.getVideoId())) {
                fav_fab.setImageResource(R.drawable.ic_fav);
            } else {
                fav_fab.setImageResource(R.drawable.ic_unfav);
            }
        }
    }

    /**
     * Shares the downloaded copy through any app.
     */
    public void share() {
        try {
            // The folder and the title plus ".mp4" name are built the same way as in
            // doInBackground, so this finds the file a finished download left.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + getString(R.string.app_name) + File.separator);
            StringBuilder fileName = new StringBuilder();
            if (!visible_list) {
                fileName.append(VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
            } else {
                fileName.append(suggestionList.get(videoPosition).getVideoTitle());
            }
            fileName.append(".mp4");
            // A title of "Cat Jump" gives the file "Cat Jump.mp4" inside the app-named folder
            // under external storage.
            File videoFile = new File(file, fileName.toString());
            if (videoFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider"; FileProvider.getUriForFile
                // throws if no provider with that authority is declared for the app or if its
                // paths don't cover the file.
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // Lets the receiving app read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the downloaded file like share does, but limited to one target package, and checks
     * first that this package is installed.
     */
    public void fb() {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + getString(R.string.app_name) + File.separator);
            StringBuilder fileName = new StringBuilder();
            if (!visible_list) {
                fileName.append(VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
            } else {
                fileName.append(suggestionList.get(videoPosition).getVideoTitle());
            }
            fileName.append(".mp4");
            File videoFile = new File(file, fileName.toString());
            if (videoFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // setPackage limits the intent to this single package, so the chooser can offer
                // only that app.
                shareIntent.setPackage("com.facebook.katana");
                if (isPackageInstalled("com.facebook.katana", this.getApplicationContext())) {
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(this.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as fb with a different target package and message.
     */
    public void insta() {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + getString(R.string.app_name) + File.separator);
            StringBuilder fileName = new StringBuilder();
            if (!visible_list) {
                fileName.append(VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
            } else {
                fileName.append(suggestionList.get(videoPosition).getVideoTitle());
            }
            fileName.append(".mp4");
            File videoFile = new File(file, fileName.toString());
            if (videoFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setPackage("com.instagram.android");
                if (isPackageInstalled("com.instagram.android", this.getApplicationContext())) {
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(this.getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as fb with a different target package and message.
     */
    public void whtsapp() {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + getString(R.string.app_name) + File.separator);
            StringBuilder fileName = new StringBuilder();
            if (!visible_list) {
                fileName.append(VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
            } else {
                fileName.append(suggestionList.get(videoPosition).getVideoTitle());
            }
            fileName.append(".mp4");
            File videoFile = new File(file, fileName.toString());
            if (videoFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setPackage("com.whatsapp");
                if (isPackageInstalled("com.whatsapp", this.getApplicationContext())) {
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(this.getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A package is installed when the package manager returns its info; NameNotFoundException is
     * the only result treated as not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Resolves both paths to canonical form, which removes "." and ".." parts and follows links,
     * then checks that the child path lies under the folder.
     */
    private boolean isInsideFolder(File folder, File child) throws IOException {
        String base = folder.getCanonicalPath();
        String path = child.getCanonicalPath();
        // The separator is added so a sibling sharing the prefix is not accepted: folder
        // "/sdcard/App" with child "/sdcard/AppX/a.mp4" fails, since the child must start with
        // "/sdcard/App/"; a title such as "../a" also fails, because it resolves to
        // "/sdcard/a.mp4".
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    /**
     * False while the intent's video is shown and set to true by the first suggestion tap; it
     * never goes back to false, so from then on every action reads suggestionList.
     */
    boolean visible_list = false;

    /**
     * Inner class, so row clicks can change the activity's player, videoPosition and visible_list
     * directly.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int POST_TYPE = 0;
        private Context mContext;
        /**
         * The same list object as the activity's suggestionList, so getItemCount reflects every
         * page appended by the callbacks.
         */
        private ArrayList<VideoModel> videoModelList;

        SuggestionAdapter(Context context, ArrayList<VideoModel> videoModelList) {
            this.mContext = context;
            this.videoModelList = videoModelList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView imgVideoThumb;
            RelativeLayout lay_parent;

            MyViewHolder(View itemView) {
                super(itemView);
                lay_parent = itemView.findViewById(R.id.lay_parent);
                tv = itemView.findViewById(R.id.tvName);
                imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_status_list1, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All view types fall to the default branch, so every row is bound the same way with
            // its title and thumbnail.
            switch (getItemViewType(position)) {
                default:
                    MyViewHolder myViewHolder = (MyViewHolder) holder;
                    VideoModel videoModel = videoModelList.get(position);
                    myViewHolder.tv.setText(videoModel.getVideoTitle());
                    Glide.with(mContext).load(videoModel.getVideoThumbnail()).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_big)).into(myViewHolder.imgVideoThumb);

                    myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured when the row was bound; it becomes
                            // videoPosition, and visible_list is set so later actions read
                            // suggestionList.
                            videoPosition=position;
                            JZVideoPlayerStandard.releaseAllVideos();
                            visible_list = true;
                            // Checks the list is non-empty before playing; setFavorite then
                            // updates the favourite icon for the tapped suggestion.
                            if (suggestionList != null && suggestionList.size() > 0) {
                                videoPlayer.setUp(suggestionList.get(position).getVideoUrl(), 0, suggestionList.get(position).getVideoTitle());
                                Glide.with(VideoPlayActivity.this).load(suggestionList.get(position).getVideoThumbnail()).into(videoPlayer.thumbImageView);
                                setFavorite();
                            }
                        }
                    });
            }
        }

        /**
         * Returning the position makes each row its own view type, which the binding above treats
         * identically.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return videoModelList.size();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open and no ad is shown.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
        // Shown after super.onBackPressed has started finishing the activity, through
        // SplashActivity's static method.
        SplashActivity.showAdmobInterstitial();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity loses the foreground, including when a share
        // chooser opens.
        JZVideoPlayerStandard.releaseAllVideos();
    }
    /**
     * Runs one download: a blocking dialog in onPreExecute, the network copy in doInBackground
     * with percentages sent to the bar, then media registration and a toast in onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Set only after the target passes the folder check and cleared after a failed copy, so
         * onPostExecute sees a path only for a complete or already-present file.
         */
        File videoFile;
        Dialog dialog;
        LinearLayout adsize;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(VideoPlayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_dialog);

            adsize = dialog.findViewById(R.id.adsize);
            // The ad area is shown and the ad requested only when a network is active; offline it
            // is hidden and no ad request is made.
            if (isOnline()) {
                adsize.setVisibility(View.VISIBLE);
                loadNativeAdvanceAd(dialog);
            } else {
                adsize.setVisibility(View.GONE);
            }

            progressBarDownloadNumber = dialog.findViewById(R.id.progressBarDownloadNumber);
            // The bar runs from 0 to 100 and matches the percentage strings that doInBackground
            // publishes.
            progressBarDownloadNumber.setMax(100);
            progressBarDownloadNumber.setProgress(0);
            dialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            InputStream input = null;
            OutputStream outputStream = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length, which affects the
                // skip check, the percentages and the incomplete check below.
                int lengthOfFile = connection.getContentLength();
                // The body is read from the same connection that gave the length, so closing the
                // stream releases it.
                input = new BufferedInputStream(connection.getInputStream(), 8192);
                File file = new File(Environment.getExternalStorageDirectory() + File.separator
                        + getString(R.string.app_name) + File.separator);
                // Creates the app folder and any missing parents; the result is ignored, and a
                // folder that cannot be created makes the FileOutputStream fail into the catch.
                file.mkdirs();
                String videoTitle = strings[1];
                File target = new File(file, videoTitle + ".mp4");
                // Rejects titles that would place the file outside the app folder, before any file
                // is opened or deleted.
                if (!isInsideFolder(file, target)) {
                    throw new IOException("Invalid video file name");
                }
                videoFile = target;
                // An existing file of the full length is not downloaded again. onPostExecute still
                // runs, registers it with MediaStore and shows the completion toast.
                if (videoFile.exists() && videoFile.length() == lengthOfFile) {
                    return null;
                }
                outputStream = new FileOutputStream(videoFile);
                byte[] filedata = new byte[1024];
                long total = 0;

                while (true) {
                    int c = input.read(filedata);
                    if (c == -1) {
                        break;
                    }
                    total += c;
                    // The percentage is the bytes so far times 100 over the total, computed in
                    // long to avoid overflow: 512000 of 1024000 bytes gives 50.
                    publishProgress("" + (int) (total * 100 / lengthOfFile));
                    outputStream.write(filedata, 0, c);
                }
                // A connection that ends early can look like the end of the stream.
                if (lengthOfFile > 0 && total < lengthOfFile) {
                    throw new IOException("Download incomplete");
                }
                outputStream.flush();
                outputStream.close();
                input.close();

            } catch (Exception e) {
                Log.d("RETROFITTAG", "doInBackground Exception: " + e.getMessage());
                // A failed download leaves no partial file, and a null videoFile keeps
                // onPostExecute from registering it or reporting it as completed.
                if (videoFile != null) {
                    videoFile.delete();
                    videoFile = null;
                }
            } finally {
                // Closes the streams after an early return or a failure; closing twice is harmless.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null and onPostExecute ignores it; success or failure is
            // carried by videoFile.
            return null;
        }

        public void onProgressUpdate(String... values) {
            // Each value is a whole-number percentage string published by doInBackground and
            // parsed back for the bar.
            progressBarDownloadNumber.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // Dismissed first so the dialog closes even when videoFile is null and the next
                // lines throw into the catch, which skips the toast.
                dialog.dismiss();
                ContentValues values = new ContentValues();
                // Registers the file path as a video in MediaStore so other apps can see it.
                values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(VideoPlayActivity.this, "Download Completed...", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in each download's onPreExecute; onProgressUpdate updates whichever dialog's bar
     * was assigned last.
     */
    NumberProgressBar progressBarDownloadNumber;
}
