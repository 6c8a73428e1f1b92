/*
 * Holds static values shared across the app's screens, plus helpers that read and write int and
 * boolean settings. All four helpers use the app-private preferences file named after the package.
 * Writes use apply, so later reads in the same process see the new value at once while the disk
 * write finishes in the background.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;

import java.util.List;

public class Glob {
    public static Uri uri;
    public static String App_link = "https://play.google.com/store/apps/details?id=videoplayer.hdmaxplayer.video.player.appshopinc";
    public static String Acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String privacy_link = "https://privacy.example/";
    /**
     * MainActivity sets this to true on back press and to false once the rate dialog is handled;
     * showRateUsDialog only shows its dialog while it is true.
     */
    public static Boolean dialog = false;
    /**
     * Set to 1 by MainActivity.onBackPressed just before it opens Back_Activity.
     */
    public static int exitdata = 0;
    public static int appID = 301;
    public static String GCM_link = "http://service.example/api/service/storeGCM/sample_studio";
    public static String app_name = "Funny Videos for Whatsapp";
    public static String final_image_uri;
    public static List<VideoModel> suggestion_list;

    /**
     * Returns false when the key has never been stored.
     */
    public static boolean getBoolPref(Context context, String str) {
        return context.getSharedPreferences(context.getPackageName(), 0).getBoolean(str, false);
    }

    /**
     * Returns 1 for a missing key, so on a fresh install MainActivity.rateUs reads "dialog_count"
     * as 1 and treats the rate dialog as due.
     */
    public static int getPref(Context context, String str) {
        return context.getSharedPreferences(context.getPackageName(), 0).getInt(str, 1);
    }

    public static void setBoolPref(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), 0).edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    public static void setPref(Context context, String str, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), 0).edit();
        edit.putInt(str, i);
        edit.apply();
    }

    public static String _url;
}
