/*
 * Follows the app's start as a launcher would: it builds the launch activity, then each activity
 * the previous one started, until none is left. It then runs the main looper for about two seconds
 * (20 rounds of 100 ms), so server answers posted there can land, and prints the names of the
 * started screens and the visible text of the last one. Setting the app.server property points
 * both the video API and the token post at that server.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher does and prints the screen it reaches (the
 * README's start command; not part of the test run). -Dapp.server=http://127.0.0.1:PORT/ points
 * the app at the stand-in server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("app.server");
        if (server != null) {
            Glob._url = server;
            Glob.GCM_link = server + "token";
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("Started " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The application's shadow records starts from any activity; null ends the chain.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Sleeping between idles gives Retrofit's background threads time to post their callbacks.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", showing:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed; the walk then descends into groups depth-first, in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
