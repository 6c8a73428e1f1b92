/*
 * Stores favourite videos in one SQLite table and answers whether a video is a favourite. Rows are
 * added, removed and looked up by the text videoId. The integer id is assigned automatically and
 * only fixes the order in which getAllFavourite returns the rows.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "TABLE_FUNNY_STATUS";

    public DatabaseHelper(Context context) {
        // Opens the database FUNNY_STATUS at schema version 1; raising the version runs onUpgrade.
        super(context, "FUNNY_STATUS", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String strCreate = "create table " + TABLE_NAME + " (id integer primary key,videoId text,thumbnail text,video text,title text)";
        db.execSQL(strCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so saved favourites do not survive a
        // version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    /**
     * id is left out, so SQLite assigns the next rowid and later inserts get larger ids. No column
     * is unique, so saving the same videoId twice gives two rows.
     */
    public void insertVideo(VideoModel videoModel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoId", videoModel.getVideoId());
        contentValues.put("video", videoModel.getVideoUrl());
        contentValues.put("title", videoModel.getVideoTitle());
        contentValues.put("thumbnail", videoModel.getVideoThumbnail());
        db.insert(TABLE_NAME, null, contentValues);
    }

    public void deleteVideo(String strVidId) {
        // Removes every row with this videoId, duplicates included. String.valueOf turns a null id
        // into the text "null".
        getWritableDatabase().execSQL("delete from " + TABLE_NAME + " where videoId=?", new Object[]{String.valueOf(strVidId)});
    }
    public ArrayList<VideoModel> getAllFavourite() {
        ArrayList<VideoModel> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Descending id puts the most recently inserted favourite first. On an empty table the
        // cursor is already after the last row, so an empty list is returned.
        Cursor rawQuery = readableDatabase.rawQuery("select * from " + TABLE_NAME + " order by id desc", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            VideoModel videoModel = new VideoModel();
            videoModel.setVideoId(rawQuery.getString(rawQuery.getColumnIndex("videoId")));
            videoModel.setVideoUrl(rawQuery.getString(rawQuery.getColumnIndex("video")));
            videoModel.setVideoTitle(rawQuery.getString(rawQuery.getColumnIndex("title")));
            videoModel.setVideoThumbnail(rawQuery.getString(rawQuery.getColumnIndex("thumbnail")));
            arrayList.add(videoModel);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    public boolean isFavouriteOrNot(String strVidId) {
        Cursor rawQuery = getReadableDatabase().rawQuery("select * from " + TABLE_NAME + " where videoId=?", new String[]{String.valueOf(strVidId)});
        boolean favourite = rawQuery.getCount() > 0;
        rawQuery.close();
        return favourite;
    }

}
