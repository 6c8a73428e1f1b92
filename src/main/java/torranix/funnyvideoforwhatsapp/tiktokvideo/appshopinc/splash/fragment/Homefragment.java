/*
 * Holds the Home tab of MainActivity, where one button starts VideoListActivity from the hosting
 * activity. The main screen test taps this button and checks which activity starts.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.VideoListActivity;

/**
 * The Home tab: opens the online video list.
 */
public class Homefragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btnVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is non-null here because clicks only reach an attached fragment's
                // views.
                startActivity(new Intent(getActivity(), VideoListActivity.class));
            }
        });
        return view;
    }
}
