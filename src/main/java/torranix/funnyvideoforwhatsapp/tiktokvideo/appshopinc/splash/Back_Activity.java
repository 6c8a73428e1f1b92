/*
 * Asks whether to leave the app. Yes only closes this screen and starts nothing. No starts a fresh
 * MainActivity and then closes this screen.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;

/**
 * The exit screen MainActivity opens on back, after finishing itself: yes closes the app, no
 * returns to MainActivity.
 */
public class Back_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing new is started, which the exit test checks.
                finish();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new MainActivity is needed because the one that opened this screen has already
                // finished.
                startActivity(new Intent(Back_Activity.this, MainActivity.class));
                finish();
            }
        });
    }
}
