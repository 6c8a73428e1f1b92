/*
 * Robolectric checks of the app's start and main screen: the launch chain, the one-time token
 * post, the bottom bar tabs and tints, the menu links, the exit screen and the rate dialog's
 * resume count. Each test begins from TestSupport.reset, so static flags and the "gm" preference
 * start known. Started activities are read from shadows rather than really opened, and looper
 * idling (settle) lets posted and background work finish before the asserts.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.FavoriteActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.MyVideosActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.VideoListActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.Back_Activity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.SplashActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.WebActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment.Homefragment;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment.Morefragment;

import java.util.concurrent.TimeUnit;

/** The start, the token, the bottom bar and the exit and rate screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private MainActivity main() {
        // setup runs create, start and resume, so MainActivity's resume logic has run by the time
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String prefs(String key) {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getString(key, null);
    }

    private void assertTint(ImageView view, int colorRes) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app(), colorRes), PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }

    @Test
    public void launcherOpensMainActivityWithTheHomeTab() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        // Only the start is recorded; MainActivity is built from this intent next, as a launcher
        // would reach it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The interstitial never fills, so showing it does nothing.
        SplashActivity.showAdmobInterstitial();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Homefragment);
    }

    @Test
    public void tokenIsSentOnceOnTheFirstOnlineStart() throws Exception {
        // Clearing all preferences removes the "gm" = "1" that reset wrote, so the token logic
        // really runs.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        MockWebServer server = new MockWebServer();
        server.start();
        Glob.GCM_link = server.url("/token").toString();

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network is saved so it can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        TestSupport.offline();
        main();
        // An offline start leaves "gm" at "0", and no request reaches the server within 300 ms.
        assertEquals("0", prefs("gm"));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main();
        // The first online start sets "gm" to "1" and posts the token form.
        assertEquals("1", prefs("gm"));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // URLEncoder turns the app name's spaces into '+', so the body starts with the encoded
        // name and the fixed app id.
        assertTrue(request.getBody().readUtf8().startsWith("app_name=Funny+Videos+for+Whatsapp&app_id=301&token="));

        // With "gm" already "1", a third start sends nothing.
        main();
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        server.shutdown();
    }

    @Test
    public void bottomBarSwitchesTheTabAndTintsTheTappedIcon() {
        MainActivity main = main();
        ImageView home = main.findViewById(R.id.home);
        ImageView more = main.findViewById(R.id.more);

        more.performClick();
        // Fragment transactions are committed later, so they are run now before the content
        // fragment is checked.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Morefragment);
        // The tapped icon is tinted with the primary colour and the other goes back to black.
        assertTint(more, R.color.colorPrimary);
        assertTint(home, R.color.black);
        main.findViewById(R.id.btnFavorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnMyVideos).performClick();
        assertEquals(MyVideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Homefragment);
        assertTint(home, R.color.colorPrimary);
        assertTint(more, R.color.black);
        main.findViewById(R.id.btnVideos).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsPrivacyAndRateUsOpenTheirPages() {
        MainActivity main = main();
        main.findViewById(R.id.more_app).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Glob.Acc_link, intent.getDataString());

        main.findViewById(R.id.privacy).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity sets the WebView itself as its content, so it is the first child of the
        // content frame.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Glob.privacy_link, shadowOf(webView).getLastLoadedUrl());

        main.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // No store app: the rate button says so.
        shadowOf(app()).checkActivities(true);
        // With activity checks on, the market intent resolves to nothing and the rate button shows
        // the toast instead.
        main.findViewById(R.id.rate_us).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineMoreAppsAndPrivacyShowTheToast() {
        MainActivity main = main();
        TestSupport.offline();
        main.findViewById(R.id.more_app).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the second check prove the privacy button raised its own toast.
        ShadowToast.reset();
        main.findViewById(R.id.privacy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Neither button started anything while offline.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOpensTheExitScreenWhichExitsOrReturns() {
        MainActivity main = main();
        main.onBackPressed();
        // Back finishes MainActivity and opens the exit screen.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Back_Activity.class.getName(), intent.getComponent().getClassName());

        Back_Activity exit = Robolectric.buildActivity(Back_Activity.class, intent).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        // A second exit screen is built because btnYes finished the first.
        exit = Robolectric.buildActivity(Back_Activity.class, intent).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsOnEveryFifthResumeAfterAListScreen() throws Exception {
        // The test starts with "isRated" true; "Not now" below turns it false.
        Glob.setBoolPref(app(), "isRated", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Leaving a list screen with back sets the flags the dialog waits for.
        Robolectric.buildActivity(FavoriteActivity.class).setup().get().onBackPressed();
        // The pause and resume pair is what runs MainActivity's rate check.
        main.pause().resume();
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The resume that shows the dialog has taken the count to 2.
        assertEquals(2, Glob.getPref(app(), "dialog_count"));

        // A rating opens the store and closes the dialog.
        ((SimpleRatingBar) dialog.findViewById(R.id.rate_bar)).setRating(4);
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(main.get()).getNextStartedActivity().getDataString());

        // The flag is set again before the loop, so the following resumes are checked as if a list
        // screen had just been left.
        Glob.dialog = true;
        // Four resumes step the count to 3, 4, 5 and then wrap it to 1, and the latest dialog
        // stays the same object, so none of them shows a new one.
        for (int count : new int[] {3, 4, 5, 1}) {
            main.pause().resume();
            TestSupport.settle();
            assertEquals(count, Glob.getPref(app(), "dialog_count"));
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
        }
        // The next resume after the wrap shows a new dialog.
        main.pause().resume();
        TestSupport.settle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // "Not now" stops the count, so the dialog comes back on each resume.
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Glob.getBoolPref(app(), "isRated"));
        // After "Not now" the count stays at 1 and "isRated" is false.
        assertEquals(1, Glob.getPref(app(), "dialog_count"));
    }
}
