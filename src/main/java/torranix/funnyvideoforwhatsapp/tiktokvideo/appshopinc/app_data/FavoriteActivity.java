/*
 * Shows the saved favourite videos from DatabaseHelper in a vertical list and opens the player for
 * a tapped row. The list is read from the database in onCreate and again in each onResume, and
 * each read builds a new adapter, so changes made in other screens show up on return. A tapped row
 * hands the whole list to the player through the static VideoListActivity.videoModelList, and its
 * index through the "VideoPosition" extra.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.SplashActivity;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {

    private RecyclerView rvFavoriteStatus;

    private RelativeLayout layNoImage;

    private LinearLayoutManager linearLayoutManager;

    private DatabaseHelper databaseHelper;

    private FavoriteVideoAdapter favoriteVideoAdapter;
    /**
     * The row click listener publishes this field rather than the adapter's own reference. After
     * each non-empty reload, both point to the same list.
     */
    private ArrayList<VideoModel> favoriteVideoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvFavoriteStatus = findViewById(R.id.rvFavoriteStatus);
        rvFavoriteStatus.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rvFavoriteStatus.setLayoutManager(linearLayoutManager);

        layNoImage = findViewById(R.id.layNoImage);
        databaseHelper = new DatabaseHelper(this);

        setFavoriteAdapter();
    }

    private void setFavoriteAdapter() {
        // getAllFavourite builds a new list, newest first.
        favoriteVideoList = databaseHelper.getAllFavourite();

        // With no favourites, the list is hidden and the empty-state layout is shown instead.
        if (!favoriteVideoList.isEmpty()) {
            favoriteVideoAdapter = new FavoriteVideoAdapter(this,favoriteVideoList);
            rvFavoriteStatus.setAdapter(favoriteVideoAdapter);
        } else {
            rvFavoriteStatus.setVisibility(View.GONE);
            layNoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs right after onCreate, so the first start reads the database twice. Any
        // exception from the reload is swallowed and the previous list stays.
        try {
            setFavoriteAdapter();
        } catch (Exception e) {

        }
    }


    public class FavoriteVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private ArrayList<VideoModel> videoModelList;


        FavoriteVideoAdapter(Context context, ArrayList<VideoModel> videoModels) {
            mContext = context;
            videoModelList = videoModels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_status_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            VideoModel videoModel = videoModelList.get(position);
            holder1.tv.setText(videoModel.getVideoTitle());

            // Glide shows the placeholder until the thumbnail has loaded.
            Glide.with(mContext)
                    .load(videoModel.getVideoThumbnail())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_big))
                    .into(holder1.imgVideoThumb);

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player gets the list through this static field, so it is set before
                    // startActivity, and position indexes into that same list.
                    VideoListActivity.videoModelList = favoriteVideoList;
                    Intent intent = new Intent(FavoriteActivity.this.getApplicationContext(), VideoPlayActivity.class);
                    intent.putExtra("VideoPosition",position);
                    FavoriteActivity.this.startActivity(intent);
                    SplashActivity.showAdmobInterstitial();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows read from the database are never null, so this returns 1 here.
            // onCreateViewHolder ignores the type and always inflates the same row layout.
            return videoModelList.get(position) == null ? 2 : 1;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgVideoThumb;
            TextView tv;

            MyViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tvName);
                imgVideoThumb = itemView.findViewById(R.id.imgVideoThumb);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both flags are raised after the screen finishes, for the other screens that own them to
        // read.
        Glob.dialog = true;
        MainActivity.rate_us_dialog = true;
    }

}
