/*
 * Holds the More tab, where two buttons start FavoriteActivity and MyVideosActivity from the
 * hosting activity. Each tap only starts the screen; nothing is passed to it. The bottom bar test
 * taps both buttons and checks the started class each time.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.FavoriteActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.MyVideosActivity;

/**
 * The More tab: opens the favourites and the downloaded videos.
 */
public class Morefragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.btnFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
            }
        });
        view.findViewById(R.id.btnMyVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyVideosActivity builds the list of downloaded files that
                // VideoPlayOfflineActivity indexes.
                startActivity(new Intent(getActivity(), MyVideosActivity.class));
            }
        });
        return view;
    }
}
