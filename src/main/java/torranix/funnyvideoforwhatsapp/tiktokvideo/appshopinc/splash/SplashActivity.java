package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;

/**
 * The launcher: requests the interstitial that the list and player screens show, then opens
 * MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Shows the interstitial once it has loaded; before that, and with no ad, nothing happens.
     */
    public static void showAdmobInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
