/*
 * Main screen with a bottom bar of icons that swaps Homefragment and Morefragment in the content
 * container, opens store pages and the privacy screen, and runs a periodic rate-us dialog. On
 * creation it sends the app token once per install, tracked by a "gm" string preference. On each
 * resume, when rate_us_dialog is true, rateUs reads a cycling count from Glob's preferences and
 * schedules the dialog when the count is 1. Back press sets Glob.dialog, starts Back_Activity and
 * finishes this activity.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.Back_Activity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.TokanData.SendAppToken;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.WebActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment.Homefragment;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment.Morefragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {
    private FrameLayout content;
    ImageView home,more,privacy,rate_us;
    ImageView more_app;
    /**
     * Last value of "dialog_count" read or advanced in rateUs; static, so it is shared by every
     * instance of this activity.
     */
    static int dialogCount;
    /**
     * When true, every onResume runs rateUs.
     */
    public static boolean rate_us_dialog;
    private SharedPreferences sp;
    private String gm;
    int i = 0;
    /**
     * Static editor reused by setStoreToken when it marks the token as sent.
     */
    static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before bind, so the token attempt happens on every creation before the views are
        // wired.
        setStoreToken(getResources().getString(R.string.app_name));
        bind();
    }

    /**
     * Registers this activity as the click listener for all five icons and commits Homefragment as
     * the first page under the tag "HomeFragment".
     */
    private void bind() {
        content = findViewById(R.id.content);
        home = findViewById(R.id.home);
        home.setOnClickListener(this);
        more = findViewById(R.id.more);
        more.setOnClickListener(this);
        more_app = findViewById(R.id.more_app);
        more_app.setOnClickListener(this);
        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(this);
        rate_us = findViewById(R.id.rate_us);
        rate_us.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content,new Homefragment(), "HomeFragment");
        transaction.commit();
    }

    /**
     * "gm" moves through three states: empty means never set, "0" means not yet sent, and "1"
     * means a send was started. While offline it stays "0", so the send is retried on a later
     * launch. commit writes synchronously, so the value re-read just after it is already current.
     */
    private void setStoreToken(String app_name) {
        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = sp.getString("gm", "");

        if (i == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gm", "0");
                editor.commit();
                gm = sp.getString("gm", "");
            }
        }

        if (isOnline()) {
            try {
                // The flag is set to "1" right after execute is called and does not wait for the
                // task's result. If execute throws, the catch skips the flag write and "gm" stays
                // "0".
                if (gm.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(app_name);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false here; a
     * network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * An ACTION_VIEW for the developer page; if no installed app can handle it, startActivity
     * throws ActivityNotFoundException and a toast is shown instead.
     */
    private void MoreApps() {
        Uri uri = Uri.parse(Glob.Acc_link);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }

    public void RateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // NEW_TASK together with CLEAR_TASK opens the store in its own task, clearing any
        // activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Setting Glob.dialog here lets a later showRateUsDialog call actually display its dialog.
        Glob.dialog = true;
        Glob.exitdata = 1;
        Intent intent = new Intent(MainActivity.this, Back_Activity.class);
        startActivity(intent);
        // Finishing means pressing back from Back_Activity cannot return to this instance.
        finish();
    }


    @Override
    public void onClick(View v) {
        // The tapped icon is tinted colorPrimary and the other three black. more_app is never
        // tinted itself; tapping it turns all four tintable icons black. more_app and privacy
        // check the network first, while rate_us does not.
        switch (v.getId()) {
            case R.id.home:
                home.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));         //here we set color to ImageView
                more.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacy.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rate_us.setColorFilter(ContextCompat.getColor(this, R.color.black));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Each tap creates a new fragment and replaces the current one without adding to
                // the back stack, so back press never steps through fragments.
                transaction.replace(R.id.content, new Homefragment(), "HomeFragment");
                transaction.commit();
                break;

            case R.id.more:
                more.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));         //here we set color to ImageView
                home.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacy.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rate_us.setColorFilter(ContextCompat.getColor(this, R.color.black));

                FragmentManager fragmentManagers = getSupportFragmentManager();
                FragmentTransaction transactions = fragmentManagers.beginTransaction();
                transactions.replace(R.id.content, new Morefragment(), "MoreFragment");
                transactions.commit();
                break;

            case R.id.more_app:
                home.setColorFilter(ContextCompat.getColor(this, R.color.black));
                more.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacy.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rate_us.setColorFilter(ContextCompat.getColor(this, R.color.black));

                if (isOnline()) {
                    MoreApps();
                } else {
                    Toast.makeText(this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.privacy:
                privacy.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                home.setColorFilter(ContextCompat.getColor(this, R.color.black));
                more.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rate_us.setColorFilter(ContextCompat.getColor(this, R.color.black));

                if (isOnline()) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate_us:
                rate_us.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                home.setColorFilter(ContextCompat.getColor(this, R.color.black));
                more.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacy.setColorFilter(ContextCompat.getColor(this, R.color.black));
                RateApp();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rate_us_dialog) {
            rateUs();
        }
    }

    /**
     * Example with isRated true: a stored count of 1 schedules the dialog and saves 2, and later
     * resumes save 3, 4 and 5. The next resume reaches 6, which wraps to 1 and is saved, so the
     * dialog is scheduled again on the resume after that. With isRated false the count is never
     * changed: a stored 1 schedules the dialog on every resume, and any other value never does.
     */
    private void rateUs() {
        dialogCount = Glob.getPref( this,"dialog_count");      //getting rate us dialog count

        if (dialogCount == 1 && !isFinishing()){
            // The no-argument Handler posts to the current thread's looper, here the main thread.
            // isFinishing is checked again after the 100 ms delay because the activity may have
            // started finishing in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()) {
                        showRateUsDialog();
                    }
                }
            },100);
        }

        if(Glob.getBoolPref(this,"isRated")) { //this will call only when rated is true
            dialogCount += 1;

            // count cycles from 1 to 5; the dialog shows when it is 1
            if (dialogCount == 6)
                dialogCount = 1;

            // it will store value when app is closed and anytime we will get the same value
            // if user will close the app then still we will get the same count
            Glob.setPref(this,"dialog_count",dialogCount);
        }
    }

    /**
     * Builds a translucent, full-screen dialog from rate_dialog. It is shown only when Glob.dialog
     * is true, so building it is not enough to display it.
     */
    public void showRateUsDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // get screen height and width
        DisplayMetrics displayMetrics = new DisplayMetrics(); //it holds all the display measurement
        Display display = getWindowManager().getDefaultDisplay();
        // getRealMetrics includes the system bar areas, so the dialog covers the whole physical
        // screen.
        display.getRealMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Not cancelable, so back press cannot dismiss it; it closes only through the rating bar
        // or the rate view.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(R.layout.rate_dialog);

        SimpleRatingBar ratingBar = dialog.findViewById(R.id.rate_bar);

        // Any rating change, whatever its value or fromUser flag, opens the store and dismisses
        // the dialog.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                gotoStore();
                Glob.dialog = false;
                dialog.dismiss();
            }

        });

        TextView rate = dialog.findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isRated to false and "dialog_count" to 1; per rateUs, the count then stays
                // 1 and the dialog is scheduled on every later resume while rate_us_dialog is
                // true.
                Glob.dialog = false;
                Glob.setBoolPref(MainActivity.this,"isRated",false);
                Glob.setPref(MainActivity.this,"dialog_count",1);
                dialog.cancel();
            }
        });

        if (Glob.dialog) {
            dialog.show();
        }
    }

    // opens this app's page in the Google Play app
    public void gotoStore(){
        // Uses the same market URI and task flags as RateApp, with the same toast if no app can
        // open it.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }
}
