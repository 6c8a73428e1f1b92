/*
 * Lists the video files saved in the app's folder on external storage, with a thumbnail, name and
 * duration on each row, and offers rename, details, delete and share from a per-row menu.
 * setAdapter drives the flow: fetchVideos clears and refills the static Constants.videoList
 * through Constants.listAllVideos, the list is sorted, and a new adapter is built over that same
 * list object. Tapping a row starts VideoPlayOfflineActivity with the row index as
 * "videoPosition". A rename reruns setAdapter to rescan the folder, while a delete edits the
 * shared list in place.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.MainActivity;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class MyVideosActivity extends AppCompatActivity {

    /**
     * Empty-state view, shown in place of the list when no videos are found.
     */
    ImageView noImage;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through onBackPressed, so it also raises the flags set there.
                onBackPressed();
            }
        });

        noImage=findViewById(R.id.empty_view);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        setAdapter();
    }

    // Reading all files paths from the folder
    private void fetchVideos() {
        // listAllVideos only appends, so the shared list is emptied first; without this, every
        // reload would repeat entries.
        Constants.videoList.clear();

        // The folder is the external storage root plus Glob.app_name, and no subfolders are
        // scanned.
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name + "/";
        File targetDirectory = new File(targetPath);
        Constants.listAllVideos(targetDirectory);
    }


    /**
     * Rebuilds the whole list: it rescans, sorts and attaches a new adapter, then switches between
     * the list and the empty view by the count.
     */
    private void setAdapter() {
        fetchVideos();

        // Sorting and then reversing gives descending order by full path string, not by date. For
        // example, ".../a.mp4" and ".../b.mp4" come out as b, then a.
        Collections.sort(Constants.videoList);
        Collections.reverse(Constants.videoList);

        // The adapter keeps the shared list itself, not a copy, so removals made in the adapter
        // change Constants.videoList too.
        MyVideosAdapter mAdapter = new MyVideosAdapter(MyVideosActivity.this, Constants.videoList);
        recyclerView.setAdapter(mAdapter);

        if (Constants.videoList.size() <= 0) {
            noImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each path string to a row and handles the row's menu; all rows use one layout.
     */
    public class MyVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        ArrayList<String> data;

        MyVideosAdapter(Context context, ArrayList<String> videoPaths) {
            mContext = context;
            data = videoPaths;
        }


        @Override
        public int getItemViewType(int position) {
            // Only one kind of row exists, so every position returns the same type.
            return POST_TYPE;
        }

        private static final int POST_TYPE = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_creation, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            // Glide reads a frame from the video file for the thumbnail and falls back to the
            // default image on error.
            Glide.with(mContext).load(data.get(position)).apply(new RequestOptions().error(R.drawable.ic_default_big)).into(holder1.imgPhoto);
            // Shows only the file name, extension included.
            holder1.tvVideoName.setText(new File(data.get(position)).getName());

            try {
                // MediaPlayer.create returns null when the file can't be opened. The resulting
                // exception is caught and the duration text is cleared.
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(data.get(position)));
                // getDuration is in milliseconds and is kept on the holder for the formatting
                // below.
                holder1.videoDuration = mediaPlayer.getDuration();
                // The player is only needed for the duration.
                mediaPlayer.release();
                // Shows minutes and zero-padded leftover seconds. For example, 125000 ms gives
                // "2:05 ".
                String hms = String.format("%d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(holder1.videoDuration),
                        TimeUnit.MILLISECONDS.toSeconds(holder1.videoDuration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(holder1.videoDuration)));
                holder1.tvDuration.setText(hms);
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable file or a null player leaves the duration blank, instead of a
                // stale value from a reused holder.
                holder1.tvDuration.setText("");
            }

            // The index passed refers to the sorted order of Constants.videoList built in
            // setAdapter.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoPlayOfflineActivity.class);
                    intent.putExtra("videoPosition", position);
                    mContext.startActivity(intent);
                }
            });

            holder1.layLast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The menu is anchored to the tapped area and filled from menu_more before it
                    // is shown.
                    PopupMenu popup = new PopupMenu(mContext,v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each case builds its own dialog or intent from the path at this
                            // row's captured position.
                            switch (item.getItemId()) {
                                case R.id.menu_rename:
                                    final Dialog dialog = new Dialog(mContext);
                                    // No title and a transparent window: the custom layout
                                    // supplies the whole look.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.rename_dialog);
                                    // Not cancelable: the dialog closes only through its OK or
                                    // Cancel views.
                                    dialog.setCancelable(false);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // The text typed here is trimmed before it is checked and
                                    // before it is used.
                                    final EditText etRename = dialog.findViewById(R.id.etRename);
                                    TextView renOk = dialog.findViewById(R.id.ren_ok);
                                    TextView renCancel = dialog.findViewById(R.id.ren_cancel);
                                    renOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // An empty name, or one of only spaces, keeps the
                                            // dialog open and shows an error.
                                            if (TextUtils.isEmpty(etRename.getText().toString().trim())) {
                                                etRename.setError("Please Enter File Name");
                                                return;
                                            }
                                            // The folder is rebuilt from the app_name string
                                            // resource, and the new name always gets a .mp4
                                            // extension whatever the old one was. For example,
                                            // "clip.3gp" renamed to "fun" becomes "fun.mp4".
                                            File file = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getResources().getString(R.string.app_name) + "/");
                                            File newFile = new File(file, etRename.getText().toString().trim() + ".mp4");
                                            // A name another video already has would replace that
                                            // video, so it is refused the same way.
                                            if (newFile.exists()) {
                                                etRename.setError("File Name Already Exists");
                                                return;
                                            }
                                            // The dialog closes before the rename, so the checks
                                            // below show no further message.
                                            dialog.dismiss();

                                            // Stays null unless the folder scan below finds a
                                            // matching file.
                                            String bfName = null;

                                            // With no folder present, nothing is renamed, though
                                            // the dialog is already closed.
                                            if (file.exists()) {
                                                // Looks for a video file whose name equals the row's
                                                // file name, ignoring case. If several match, the
                                                // last one listed wins.
                                                for (File file2 : file.listFiles()) {
                                                    if (file2.isFile()) {
                                                        // The extension test is a substring match on the
                                                        // name, as in Constants.listAllVideos.
                                                        if (file2.getName().contains(".mp4") || file2.getName().contains(".avi") || file2.getName().contains(".3gp") || file2.getName().contains(".mkv")) {
                                                            if (file2.getName().equalsIgnoreCase(new File(data.get(position)).getName())) {
                                                                bfName = file2.getName();
                                                            }
                                                        }
                                                    }
                                                }
                                                // No matching video in the folder: nothing to rename
                                                if (bfName != null) {
                                                    File oldFile = new File(file, bfName);
                                                    if (oldFile.exists()) {
                                                        // setAdapter rescans the folder after this call, so
                                                        // the list reflects whatever name is actually on
                                                        // disk.
                                                        oldFile.renameTo(newFile);
                                                        // Rescanning drops the old path and picks up the new
                                                        // one in its sorted position.
                                                        setAdapter();
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    renCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                    break;
                                case R.id.menu_details:
                                    // Same transparent, title-less, non-cancelable setup as the
                                    // rename dialog, showing the row's file name and absolute
                                    // path.
                                    final Dialog dialogDetails = new Dialog(mContext);
                                    dialogDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogDetails.setContentView(R.layout.image_details_dialog);
                                    dialogDetails.setCancelable(false);
                                    dialogDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView btnOk = dialogDetails.findViewById(R.id.btn_ok);
                                    TextView tvVideoName = dialogDetails.findViewById(R.id.tvVideoName);
                                    TextView tvVideoPath = dialogDetails.findViewById(R.id.tvVideoPath);
                                    tvVideoName.setText("Image Name : " + new File(data.get(position)).getName());
                                    tvVideoPath.setText("Location : " + new File(data.get(position)).getAbsolutePath());
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogDetails.dismiss();
                                        }
                                    });
                                    dialogDetails.show();
                                    break;
                                case R.id.menu_delete:
                                    // Cancelable confirmation; only the DELETE button removes
                                    // anything.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage("Are you sure to delete ?");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The File object is built before deletion, so its Uri
                                            // can still be sent to the media scanner afterwards.
                                            File file = new File(data.get(position));
                                            if (file.exists()) {
                                                file.delete();
                                                // Removes the first entry equal to this path from
                                                // the shared list the adapter holds.
                                                data.remove(data.get(position));
                                            }
                                            // Called even when the file was missing, and it
                                            // redraws every row.
                                            notifyDataSetChanged();
                                            try {
                                                // A scan request for the deleted path lets the
                                                // system media index drop it. Any exception here is
                                                // ignored and the handler just returns.
                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                Uri contentUri = Uri.fromFile(file);
                                                mediaScanIntent.setData(contentUri);
                                                sendBroadcast(mediaScanIntent);
                                                return;
                                            } catch (Exception ex) {
                                                return;
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.create().show();
                                    break;
                                // Shares the row's file through a content Uri rather than a file
                                // path.
                                case R.id.menu_share:
                                    // Sends the video with a text line built from Glob.app_name
                                    // and Glob.App_link.
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By : " + Glob.App_link);
                                    // FileProvider needs this authority to match a provider
                                    // declared by the app, and the file to lie under one of that
                                    // provider's configured paths; otherwise getUriForFile throws
                                    // IllegalArgumentException.
                                    Uri videoUri = FileProvider.getUriForFile(mContext,
                                            "torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.provider",
                                            new File(data.get(position)));
                                    share.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    // The chooser lets the user pick the receiving app.
                                    mContext.startActivity(Intent.createChooser(share, "Share Image using"));
                                    break;
                            }
                            // Returning false for every item leaves the click unmarked as handled;
                            // the chosen action has already run either way.
                            return false;
                        }
                    });
                    // Items from menu_more whose ids match none of the four cases do nothing when
                    // tapped.
                    popup.inflate(R.menu.menu_more);
                    popup.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Row views are found once per holder, and videoDuration is rewritten on each bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgPhoto;
            TextView tvVideoName, tvDuration;
            RelativeLayout layLast;
            /**
             * The last duration read for this holder, in milliseconds.
             */
            int videoDuration;

            MyViewHolder(View itemView) {
                super(itemView);
                imgPhoto = itemView.findViewById(R.id.imgPhoto);
                layLast = itemView.findViewById(R.id.layLast);
                tvVideoName = itemView.findViewById(R.id.tvVideoName);
                tvDuration = itemView.findViewById(R.id.tvDuration);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both flags are raised after this screen finishes, as FavoriteActivity also does on back.
        Glob.dialog = true;
        MainActivity.rate_us_dialog = true;
    }
}
