/*
 * Registers this install with the server once per call to execute, off the main thread.
 * doInBackground takes the app name as its first argument, reads the device's ANDROID_ID as the
 * token, builds a URL-encoded form with Glob.appID, POSTs it to Glob.GCM_link and logs the HTTP
 * status. Every exception is caught and logged, so the caller learns nothing of the outcome and
 * nothing is retried.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.TokanData;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the app name, Glob.appID and this install's token to Glob.GCM_link in the background. A
 * failure is only logged.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            // String.valueOf below turns a null id into the text "null" rather than failing.
            String token = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // appName[0] must exist: calling execute with no argument throws inside the try and is
            // only logged. Glob.appID goes in unencoded, so it must already be form-safe; the test
            // expects "app_id=301".
            String form = "app_name=" + URLEncoder.encode(appName[0], "UTF-8")
                    + "&app_id=" + Glob.appID
                    + "&token=" + URLEncoder.encode(String.valueOf(token), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(Glob.GCM_link).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Opening the output stream sends the request, so every header must be set before this
            // line.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(form.getBytes("UTF-8"));
            outputStream.close();
            // Reading the status waits for the server's answer before disconnecting.
            Log.d("SendAppToken", "Token sent: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e("SendAppToken", "Token not sent", e);
        }
        return null;
    }
}
