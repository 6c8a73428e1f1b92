/*
 * Shows the server's videos as an endlessly growing list: loadPage asks Retrofit for page `page`,
 * appends a non-empty answer to videoList and redraws the RecyclerView, and the scroll listener
 * asks for the next page when the last row comes into view. The `loading` flag ensures only one
 * request runs at a time: the listener clears it before each request, and only the request's end
 * (offline, failure, or a non-empty page) sets it again. Tapping a row hands videoList to the
 * static videoModelList before VideoPlayActivity starts, so the player indexes the same rows.
 * Leaving with back sets the two flags that MainActivity's rate dialog waits for.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest.ApiClient;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest.ApiInterface;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's videos page by page and opens the player for the tapped one.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * The list VideoPlayActivity plays from; the screen that opens the player sets it.
     */
    public static ArrayList<VideoModel> videoModelList = new ArrayList<>();

    /**
     * Every loaded page in display order; the adapter binds from it and a tap hands this same
     * instance on, so rows added later also appear in videoModelList.
     */
    private final ArrayList<VideoModel> videoList = new ArrayList<>();
    private VideoListAdapter adapter;
    private LinearLayoutManager manager;
    private RelativeLayout layoutLoadMore;
    /**
     * Zero-based number of the next page to request; it grows only after a non-empty successful
     * page, so a failed or offline attempt asks for the same page again on the next scroll.
     */
    private int page = 0;
    // Set after a non-empty page or a failure, so only an empty page ends the paging.
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        layoutLoadMore = findViewById(R.id.layoutLoadMore);

        RecyclerView rvVideoList = findViewById(R.id.rvVideoList);
        manager = new LinearLayoutManager(this);
        rvVideoList.setLayoutManager(manager);
        adapter = new VideoListAdapter();
        rvVideoList.setAdapter(adapter);
        rvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once the last row is shown.
                if (dy > 0 && loading
                        && manager.getChildCount() + manager.findFirstVisibleItemPosition() >= manager.getItemCount()) {
                    // Clearing the flag before the request stops further scroll events from
                    // starting a second one. Example: 10 rows, first visible at 6, 4 on screen
                    // gives 4 + 6 >= 10, so page loading starts.
                    loading = false;
                    loadPage();
                }
            }
        });

        // Loads the first page (page 0) without waiting for a scroll.
        loadPage();
    }

    private void loadPage() {
        // Offline: the flag is set again so a later downward scroll retries the same page.
        if (!Constants.isOnline(this)) {
            Toast.makeText(this, "Please Enable Internet Connection", Toast.LENGTH_SHORT).show();
            loading = true;
            return;
        }
        // The spinner stays up until onResponse or onFailure hides it.
        layoutLoadMore.setVisibility(View.VISIBLE);
        // Only the page number varies; sort, language and category are fixed. ApiClient posts
        // callbacks to the main thread, which is why they can touch views and videoList directly.
        ApiClient.getClient().create(ApiInterface.class).getStatusVideoByCategory(page, "created", "english", 1).enqueue(new Callback<List<VideoModel>>() {
            @Override
            public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                layoutLoadMore.setVisibility(View.GONE);
                List<VideoModel> body = response.body();
                // An error status re-arms paging for a retry. A success leaves the flag false
                // unless rows arrived, so an empty or null body ends paging for the rest of this
                // screen's life.
                loading = !response.isSuccessful();
                if (response.isSuccessful() && body != null && !body.isEmpty()) {
                    for (int i = 0; i < body.size(); i++) {
                        // The ids VideoPlayActivity gives its suggestions, so favourites match.
                        body.get(i).setVideoId("Video_Id_" + i + page);
                    }
                    videoList.addAll(body);
                    // Rebinds every row, not only the new ones.
                    adapter.notifyDataSetChanged();
                    page = page + 1;
                    loading = true;
                }
            }

            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                layoutLoadMore.setVisibility(View.GONE);
                loading = true;
            }
        });
    }

    class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_status_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // position indexes videoList directly, so getItemCount must keep returning its size.
            VideoModel videoModel = videoList.get(position);
            holder.tv.setText(videoModel.getVideoTitle());
            Glide.with(VideoListActivity.this)
                    .load(videoModel.getVideoThumbnail())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_big))
                    .into(holder.imgVideoThumb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Published at tap time rather than at load time, so the player sees every
                    // page loaded so far.
                    videoModelList = videoList;
                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    // The holder's current position is read at click time because holders are
                    // reused for other rows after binding.
                    intent.putExtra("VideoPosition", holder.getAdapterPosition());
                    startActivity(intent);
                    // Called after the player has started; it does nothing until SplashActivity's
                    // ad has loaded.
                    SplashActivity.showAdmobInterstitial();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoList.size();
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
        // These flags make MainActivity's next resume consider the rate dialog; the rate test
        // relies on a list screen's back setting them.
        Glob.dialog = true;
        MainActivity.rate_us_dialog = true;
    }
}
