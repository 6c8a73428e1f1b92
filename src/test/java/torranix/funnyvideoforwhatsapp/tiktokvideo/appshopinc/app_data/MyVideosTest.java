/*
 * Robolectric tests for MyVideosActivity, run against real files written into the app's folder on
 * emulated external storage. Each test that calls open() gets four files and a freshly built
 * activity. The tests check which files are listed and in what order, how the media players that
 * read durations are released, and what a row tap does. They also cover the rename, details,
 * delete and share items of the row's popup menu, and that AdHolder picks up the ad row's views by
 * id. row() and menu() lay out the RecyclerView before they touch a view holder.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.app;
import static torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My videos on the files the download writes, and the native ad row. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * The same folder the download tests in OnlineVideosTest check, so videos saved online and
     * videos listed here share one place.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Funny Videos for Whatsapp");
    /**
     * Set by open(); a test that skips open() builds its own activity and leaves list unset.
     */
    private MyVideosActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * mkdirs() returns false once the folder exists, and that result is ignored. Each call writes
     * size zero bytes, replacing any file of that name.
     */
    private void write(String name, int size) throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), new byte[size]);
    }

    /**
     * Files are written before the activity is built because the activity reads the folder during
     * setup. Only a.mp4 and b.mp4 are expected in the list, so the 100-byte tiny.mp4 and the
     * non-video notes.txt test what the activity leaves out.
     */
    private void open() throws Exception {
        write("a.mp4", 2048);
        write("b.mp4", 2048);
        write("tiny.mp4", 100);
        write("notes.txt", 2048);
        activity = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    /**
     * layout() comes first because findViewHolderForAdapterPosition returns null for a position
     * with no bound holder.
     */
    private String row(int position) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvVideoName)).getText().toString();
    }

    /**
     * Clicking layLast opens the row's popup. The shadow hands back that popup, and its listener
     * is called directly with the chosen item.
     */
    private void menu(int position, int item) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layLast).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsTheVideosOfTheAppFolderInDescendingOrder() throws Exception {
        open();
        // Four files sit in the folder but only two rows appear. b.mp4 comes before a.mp4, which
        // is the descending name order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b.mp4", row(0));
        assertEquals("a.mp4", row(1));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutVideos() {
        // No files are written, so the activity finds no videos, shows the empty view and hides
        // the list.
        activity = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void rowsReleaseThePlayerThatReadsTheDuration() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer the rows make. addMediaInfo gives a.mp4
        // and b.mp4 a 125000 ms duration so their data sources resolve.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, name).getPath()), new ShadowMediaPlayer.MediaInfo(125_000, 0));
        }
        open();
        layout(list);
        // Exactly two players means one per listed row and none for the excluded files. The END
        // state means each one was released after its duration was read.
        assertEquals(2, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void tapPlaysTheFileOffline() throws Exception {
        open();
        layout(list);
        // Position 0 is b.mp4. The offline player reads the lowercase-v "videoPosition" extra,
        // while the online player uses "VideoPosition".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("videoPosition", -1));

        // Building the offline player from the same intent resolves position 0 back to b.mp4's
        // path and title.
        VideoPlayOfflineActivity player = Robolectric.buildActivity(VideoPlayOfflineActivity.class, intent).setup().get();
        assertEquals(new File(folder, "b.mp4").getPath(), player.videoPlayer.getCurrentUrl());
        assertEquals("b.mp4", player.videoPlayer.titleTextView.getText().toString());
        player.findViewById(R.id.imgBack).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void renameNeedsANameAndRenamesTheFile() throws Exception {
        open();
        // Row 0 is b.mp4. An empty name sets an error on the field and leaves the dialog open.
        menu(0, R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etRename);
        dialog.findViewById(R.id.ren_ok).performClick();
        assertEquals("Please Enter File Name", name.getError().toString());
        assertTrue(dialog.isShowing());

        // The name of another video would replace it.
        name.setText("a");
        dialog.findViewById(R.id.ren_ok).performClick();
        assertEquals("File Name Already Exists", name.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(2048, new File(folder, "a.mp4").length());
        assertTrue(new File(folder, "b.mp4").exists());

        // A free name closes the dialog and moves b.mp4 to c.mp4.
        name.setText("c");
        dialog.findViewById(R.id.ren_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(folder, "b.mp4").exists());
        assertTrue(new File(folder, "c.mp4").exists());
        // row() reads the list field, so the field is set again from the activity before checking
        // that c.mp4 now heads the list.
        list = activity.findViewById(R.id.recycler_view);
        assertEquals("c.mp4", row(0));
    }

    @Test
    public void detailsShowTheNameAndLocation() throws Exception {
        open();
        // Row 1 is a.mp4. The labels "Image Name" and "Location" are the exact texts the dialog
        // shows, with the absolute file path.
        menu(1, R.id.menu_details);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Image Name : a.mp4", ((TextView) dialog.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals("Location : " + new File(folder, "a.mp4").getAbsolutePath(),
                ((TextView) dialog.findViewById(R.id.tvVideoPath)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() throws Exception {
        open();
        // The first delete is cancelled with the negative button. The main looper is idled so the
        // dialog's posted dismissal runs, and b.mp4 survives.
        menu(0, R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(new File(folder, "b.mp4").exists());

        // Confirming with the positive button removes b.mp4 and drops the adapter to one row,
        // leaving a.mp4 at position 0.
        menu(0, R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder, "b.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.mp4", row(0));
    }

    @Test
    public void shareHandsTheFileOnThroughTheFileProvider() throws Exception {
        open();
        menu(1, R.id.menu_share);
        // The started activity is a chooser whose EXTRA_INTENT holds the real share intent. Its
        // stream is a content URI from the app's FileProvider authority, ending in the file name.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.provider", stream.getAuthority());
        assertEquals("a.mp4", stream.getLastPathSegment());
    }

    @Test
    public void adHolderBindsTheViewsOfTheAdRow() {
        // The ad row is assembled by hand with the ids AdHolder looks up. No view carries the body
        // id, so tvAdBody stays null and the holder keeps going without it.
        NativeAdLayout row = new NativeAdLayout(app());
        MediaView media = new MediaView(app(), null);
        media.setId(R.id.native_ad_media);
        TextView title = new TextView(app());
        title.setId(R.id.native_ad_title);
        Button action = new Button(app());
        action.setId(R.id.native_ad_call_to_action);
        row.addView(media);
        row.addView(title);
        row.addView(action);

        AdHolder holder = new AdHolder(row);
        assertSame(row, holder.itemView);
        assertSame(media, holder.mvAdMedia);
        assertSame(title, holder.tvAdTitle);
        assertSame(action, holder.btnAdCallToAction);
        assertNull(holder.tvAdBody);
    }
}
