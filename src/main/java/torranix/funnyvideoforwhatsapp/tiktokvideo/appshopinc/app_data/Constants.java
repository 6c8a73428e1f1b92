/*
 * Offers a network check, and a scan that fills the shared static videoList with the video file
 * paths found directly inside one folder. Scanning only appends, so callers clear the list before
 * each scan, as the video listing screen does.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Constants {

    public static ArrayList<String> videoList = new ArrayList<>();

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public static void listAllVideos(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                Log.d(""+file.length(), ""+file.length());
                // Files of 1024 bytes or less are only logged and skipped. The extension test
                // matches anywhere in the full path, not only at its end.
                if(file.length()<=1024){
                    Log.i("Invalid Video", "Delete Video");
                }
                else if(file.toString().contains(".mp4")
                        || file.toString().contains(".avi")
                        || file.toString().contains(".3gp")
                        || file.toString().contains(".mkv")) {
                    videoList.add(file.toString());
                }
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
    
}
