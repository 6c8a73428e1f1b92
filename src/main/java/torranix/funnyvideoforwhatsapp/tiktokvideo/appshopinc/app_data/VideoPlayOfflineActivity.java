/*
 * Plays one downloaded video file with the JZVideo player. The file path is read from
 * Constants.videoList at the intent's position, its file name becomes the title, and Glide loads a
 * frame of the same file as the thumbnail. Back goes to the player first, and onPause releases
 * every player so playback stops when the screen leaves the foreground.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;

import java.io.File;

/**
 * Plays a downloaded video: extra "videoPosition" indexes Constants.videoList, as MyVideosActivity
 * listed it.
 */
public class VideoPlayOfflineActivity extends AppCompatActivity {
    JZVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_offline);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing extra falls back to position 0; a position outside Constants.videoList throws
        // here.
        String path = Constants.videoList.get(getIntent().getIntExtra("videoPosition", 0));
        videoPlayer = findViewById(R.id.videoPlayer);
        videoPlayer.setUp(path, 0, new File(path).getName());
        Glide.with(this).load(path).into(videoPlayer.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        // The player takes the press first, for example to leave fullscreen.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause rather than onDestroy stops sound as soon as another screen covers
        // this one.
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
