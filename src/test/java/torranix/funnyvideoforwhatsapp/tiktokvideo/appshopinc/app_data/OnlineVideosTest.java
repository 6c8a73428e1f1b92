/*
 * Robolectric tests of the online screens against a MockWebServer, with Glob._url pointed at it.
 * The dispatcher serves numbered pages of video JSON and raw video bytes for every other path,
 * recording each page asked for in pagesAsked. Pages put into failOnce answer 500 the first time
 * only. The tests cover VideoListActivity paging and retry, and VideoPlayActivity playback and its
 * suggestion list. They also cover favourites through DatabaseHelper and FavoriteActivity,
 * download into the shared app folder, and sharing. Server answers arrive off the main thread, so
 * tests poll with waitFor or call TestSupport.settle instead of asserting at once.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.app;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.layout;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The online list, the player, favourites, download and share, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {
    /**
     * Pages 0 and 1 carry ten videos each and any page from 2 up is "[]", so a full run loads 20
     * rows.
     */
    private static final int PAGES = 2;
    /**
     * Started in setUp and shut down in tearDown, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The body of every video download. The size checks compare against its 50000 bytes.
     */
    private final byte[] video = new byte[50_000];
    /**
     * Synchronized because the dispatcher adds from server threads while the test thread reads.
     */
    private final List<Integer> pagesAsked = Collections.synchronizedList(new ArrayList<>());
    /**
     * remove() returns true only while the page is still in the set, so the first request for it
     * fails and a retry succeeds.
     */
    private final Set<Integer> failOnce = Collections.synchronizedSet(new HashSet<>());
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Funny Videos for Whatsapp");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Two pages of ten videos, then empty pages, a page of failOnce failing the first time;
        // any other path is a video file, cut halfway under /cut.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than the listing returns the video bytes. Under /cut the server
                // disconnects during the body, so the client gets a partial transfer.
                if (!request.getPath().startsWith("/getStatusVideoByCategory")) {
                    return new MockResponse().setBody(new Buffer().write(video)).setSocketPolicy(request.getPath().startsWith("/cut")
                            ? SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY : SocketPolicy.KEEP_OPEN);
                }
                int page = Integer.parseInt(request.getRequestUrl().queryParameter("page"));
                pagesAsked.add(page);
                if (failOnce.remove(page)) {
                    return new MockResponse().setResponseCode(500);
                }
                StringBuilder json = new StringBuilder("[");
                // The page < PAGES test sits in the loop condition, so page 2 gets no items. For
                // example page 1, i 9 gives title "Clip 1-9" and URL /video/1-9.
                for (int i = 0; page < PAGES && i < 10; i++) {
                    json.append(i > 0 ? "," : "").append("{\"videoTitle\":\"Clip ").append(page).append('-').append(i)
                            .append("\",\"videoUrl\":\"").append(server.url("/video/" + page + "-" + i))
                            .append("\",\"videoThumbnail\":\"").append(server.url("/thumb")).append("\"}");
                }
                return new MockResponse().setBody(json.append(']').toString());
            }
        });
        server.start();
        // The base URL ends in "/", so the app's listing request arrives with a path starting
        // /getStatusVideoByCategory.
        Glob._url = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private VideoModel model(String id, String title) {
        VideoModel model = new VideoModel();
        model.setVideoId(id);
        model.setVideoTitle(title);
        // The video URL is /video/<id>, so a test can check which model is playing from the
        // player's current URL.
        model.setVideoUrl(server.url("/video/" + id).toString());
        model.setVideoThumbnail(server.url("/thumb").toString());
        return model;
    }

    private VideoPlayActivity play(int position, VideoModel... models) {
        // The player reads its models from the static VideoListActivity.videoModelList. Copying
        // into a new ArrayList detaches the list from the varargs array.
        VideoListActivity.videoModelList = new ArrayList<>(Arrays.asList(models));
        Intent intent = new Intent(app(), VideoPlayActivity.class).putExtra("VideoPosition", position);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listLoadsPageByPageUntilAnEmptyPageAndOpensThePlayer() throws Exception {
        // Page 1 will answer 500 on its first request.
        failOnce.add(1);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoList);
        waitFor(() -> count(list) == 10);
        // The first request asks for page 0 with sort, language and category fixed in the query.
        assertEquals("/getStatusVideoByCategory?page=0&sort=created&language=english&category=1", server.takeRequest().getPath());

        // The first ask for page 1 fails, and the next scroll asks again.
        for (int pageRequests = 2; pageRequests <= 4; pageRequests++) {
            layout(list);
            list.scrollBy(0, -100);
            list.scrollBy(0, 100_000);
            final int requests = pageRequests;
            waitFor(() -> pagesAsked.size() == requests && activity.findViewById(R.id.layoutLoadMore).getVisibility() == View.GONE);
        }
        assertEquals(20, count(list));
        // Page 2 came back empty, so scrolling asks for no more.
        layout(list);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        // After settling, pagesAsked is still [0, 1, 1, 2]: the empty page 2 stopped further
        // requests.
        TestSupport.settle();
        assertEquals(Arrays.asList(0, 1, 1, 2), pagesAsked);

        list.scrollToPosition(19);
        layout(list);
        list.findViewHolderForAdapterPosition(19).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(19, intent.getIntExtra("VideoPosition", -1));
        // Row 19 is page 1, item 9. The JSON sends no videoId, yet this model is expected to carry
        // Video_Id_91.
        assertEquals("Clip 1-9", VideoListActivity.videoModelList.get(19).getVideoTitle());
        assertEquals("Video_Id_91", VideoListActivity.videoModelList.get(19).getVideoId());

        // Backing out of the list sets both the Glob.dialog and MainActivity.rate_us_dialog flags.
        activity.onBackPressed();
        assertTrue(Glob.dialog);
        assertTrue(MainActivity.rate_us_dialog);
    }

    @Test
    public void listOfflineAsksForTheInternet() {
        // With no connection the list only shows a toast and never reaches the server.
        TestSupport.offline();
        Robolectric.buildActivity(VideoListActivity.class).setup();
        assertEquals("Please Enable Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(pagesAsked.isEmpty());
    }

    @Test
    public void playerPlaysTheChosenVideoAndSwitchesToASuggestion() throws Exception {
        // Position 1 selects model b, so the player opens /video/b with title "Second".
        VideoPlayActivity activity = play(1, model("a", "First"), model("b", "Second"));
        assertEquals(server.url("/video/b").toString(), activity.videoPlayer.getCurrentUrl());
        assertEquals("Second", activity.videoPlayer.titleTextView.getText().toString());

        // The suggestion list pages like the list screen but scrolls sideways. Page 1 fails once
        // and is retried, giving 20 rows, and this test never scrolls on to page 2.
        failOnce.add(1);
        waitFor(() -> count(activity.video_list) == 10);
        for (int pageRequests = 2; pageRequests <= 3; pageRequests++) {
            layout(activity.video_list);
            activity.video_list.scrollBy(-100, 0);
            activity.video_list.scrollBy(100_000, 0);
            final int requests = pageRequests;
            waitFor(() -> pagesAsked.size() == requests && activity.layoutLoadMore.getVisibility() == View.GONE);
        }
        assertEquals(20, count(activity.video_list));

        activity.video_list.scrollToPosition(19);
        layout(activity.video_list);
        // Tapping suggestion 19 switches the same player to /video/1-9 without starting a new
        // activity.
        activity.video_list.findViewHolderForAdapterPosition(19).itemView.performClick();
        assertEquals(server.url("/video/1-9").toString(), activity.videoPlayer.getCurrentUrl());
        assertEquals("Clip 1-9", activity.videoPlayer.titleTextView.getText().toString());
    }

    @Test
    public void controlsDoNothingWhenThePlayerOpensOnAnEmptyList() {
        // With an empty model list, every download, favourite and share control is clicked, and
        // none shows a dialog, shows a toast or starts an activity.
        VideoPlayActivity activity = play(0);
        for (int id : new int[] {R.id.download_fab, R.id.fav_fab, R.id.share_fab, R.id.ivDownload, R.id.ivShare, R.id.ivWhatsapp, R.id.imgFavorite}) {
            activity.findViewById(id).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouritesToggleAndListNewestFirst() throws Exception {
        VideoModel first = model("Video_Id_00", "First");
        VideoModel second = model("Video_Id_10", "Second");
        VideoPlayActivity activity = play(0, first, second);
        DatabaseHelper database = new DatabaseHelper(app());

        // fav_fab toggles the database entry for the current video, with a toast for each
        // direction.
        activity.fav_fab.performClick();
        assertTrue(database.isFavouriteOrNot("Video_Id_00"));
        assertEquals("Video Added to Favorite", ShadowToast.getTextOfLatestToast());
        activity.fav_fab.performClick();
        assertFalse(database.isFavouriteOrNot("Video_Id_00"));
        assertEquals("Video Removed from Favorite", ShadowToast.getTextOfLatestToast());

        // The heart in the top bar reaches onClickFavorite through android:onClick.
        activity.imgFavorite.performClick();
        assertTrue(database.isFavouriteOrNot("Video_Id_00"));
        assertEquals(R.drawable.ic_favorite_sel, shadowOf(activity.imgFavorite.getDrawable()).getCreatedFromResId());
        play(1, first, second).fav_fab.performClick();

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.rvFavoriteStatus);
        layout(list);
        // FavoriteActivity lists newest first, so "Second" is row 0. Tapping it refills
        // videoModelList with the favourites in that order and opens the player at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(favorites).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("VideoPosition", -1));
        assertEquals("Second", VideoListActivity.videoModelList.get(0).getVideoTitle());
        assertEquals("First", VideoListActivity.videoModelList.get(1).getVideoTitle());

        // With both entries deleted, a fresh FavoriteActivity shows layNoImage and hides the list.
        database.deleteVideo("Video_Id_00");
        database.deleteVideo("Video_Id_10");
        favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.layNoImage).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.rvFavoriteStatus).getVisibility());
    }

    @Test
    public void downloadWritesTheVideoIntoTheAppFolder() throws Exception {
        VideoPlayActivity activity = play(0, model("a", "Clip"));
        activity.download_fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad stand-in never fills the dialog's ad slot.
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.native_advance_container)).getChildCount());

        // On completion the dialog closes, progress reads 100 and Clip.mp4 holds all 50000 bytes.
        // A MediaStore insert also records the file's absolute path in DATA.
        waitFor(() -> "Download Completed...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(100, activity.progressBarDownloadNumber.getProgress());
        File file = new File(folder, "Clip.mp4");
        assertEquals(video.length, Files.size(file.toPath()));
        assertEquals(file.getAbsolutePath(), shadowOf(app().getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.DATA));
    }

    @Test
    public void downloadKeepsNoCutFileAndFetchesAShortOneAgain() throws Exception {
        VideoModel cut = model("a", "Clip");
        // The /cut download breaks mid-body. Once the dialog closes, no Clip.mp4 is left, no
        // completion toast appears and nothing is inserted into MediaStore.
        cut.setVideoUrl(server.url("/cut").toString());
        play(0, cut).download_fab.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        File file = new File(folder, "Clip.mp4");
        assertFalse(file.exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());

        // A 100-byte Clip.mp4 already in the folder does not stop a new download, which replaces
        // it with the full 50000 bytes.
        Files.write(file.toPath(), new byte[100]);
        play(0, model("a", "Clip")).download_fab.performClick();
        waitFor(() -> "Download Completed...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(video.length, Files.size(file.toPath()));
    }

    @Test
    public void downloadRefusesATitleThatLeavesTheAppFolder() throws Exception {
        // A sibling folder whose name starts with the app folder's is outside it too.
        for (String title : new String[] {"../Escape", "../Funny Videos for Whatsapp2/Escape"}) {
            play(0, model("a", title)).download_fab.performClick();
            TestSupport.settle();
            assertFalse(new File(folder, title + ".mp4").exists());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void shareNeedsTheDownloadAndTheChosenApp() throws Exception {
        VideoPlayActivity activity = play(0, model("a", "Clip"));
        activity.share_fab.performClick();
        // Sharing before the file exists in the folder only shows a toast.
        assertEquals("Please download video first", ShadowToast.getTextOfLatestToast());

        folder.mkdirs();
        Files.write(new File(folder, "Clip.mp4").toPath(), video);
        // With Clip.mp4 written, share starts a chooser whose inner intent carries a FileProvider
        // URI and grants read permission on it.
        activity.share_fab.performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.provider", stream.getAuthority());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Each row holds an icon id, the target package and the app name used in the toast.
        Object[][] apps = {{R.id.ivWhatsapp, "com.whatsapp", "WhatsApp"}, {R.id.ivFb, "com.facebook.katana", "Facebook"},
                {R.id.ivInsta, "com.instagram.android", "Instagram"}};
        for (Object[] target : apps) {
            ImageView icon = activity.findViewById((Integer) target[0]);
            // Before the package is known, the click only toasts "<name> have not been
            // installed.". After installing a PackageInfo into the shadow package manager, the
            // click starts a chooser whose inner intent targets that package with the same stream
            // URI.
            icon.performClick();
            assertEquals(target[2] + " have not been installed.", ShadowToast.getTextOfLatestToast());
            PackageInfo info = new PackageInfo();
            info.packageName = (String) target[1];
            shadowOf(app().getPackageManager()).installPackage(info);
            icon.performClick();
            shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(target[1], shared.getPackage());
            assertEquals(stream, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
