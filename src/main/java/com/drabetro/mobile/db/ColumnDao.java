/*
 * Keeps every column in one SQLite table, one row per id and channel type, with an isUsed flag and
 * a sort order. All static methods go through one shared helper. The table is filled once, at
 * creation, in file order. Reads return one isUsed group of one channel type in sort order. Writes
 * only update existing rows and never insert.
 */
package com.drabetro.mobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabetro.mobile.R;
import com.drabetro.mobile.model.Column;
import com.drabetro.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The columns of every channel type, with whether each is used and its order. The table is
 * seeded from res/raw/columns.json when the database is created.
 */
public class ColumnDao extends SQLiteOpenHelper {

    private static ColumnDao helper;
    private final Context context;

    private ColumnDao(Context context) {
        super(context, "columns.db", null, 1);
        this.context = context;
    }

    private static synchronized SQLiteDatabase database(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Bound to the application context, so every activity gets the same helper; a different
        // application context replaces it.
        if (helper == null || helper.context != app) {
            helper = new ColumnDao(app);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE columns (id INTEGER, name TEXT, channelType TEXT, isUsed INTEGER, sort INTEGER)");
        try {
            JSONArray seed = new JSONArray(AppUtils.readRaw(context, R.raw.columns));
            for (int i = 0; i < seed.length(); i++) {
                JSONObject c = seed.getJSONObject(i);
                // sort takes the entry's index in the JSON array, so the file's order is the first
                // order shown.
                db.execSQL("INSERT INTO columns VALUES (?, ?, ?, ?, ?)", new Object[] {
                        c.getInt("id"), c.getString("name"), c.getString("channelType"), c.getInt("isUsed"), i });
            }
        } catch (JSONException e) {
            // A missing key or bad JSON makes the whole database open fail with this exception.
            throw new IllegalStateException("columns.json is malformed", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<Column> queryColumns(Context ctx, int isUsed, String channelType) {
        List<Column> columns = new ArrayList<Column>();
        // Only id and name are read; the channel type passed in is copied into each Column.
        Cursor c = database(ctx).rawQuery("SELECT id, name FROM columns WHERE isUsed = ? AND channelType = ? ORDER BY sort",
                new String[] { String.valueOf(isUsed), channelType });
        while (c.moveToNext()) {
            columns.add(new Column(c.getInt(0), c.getString(1), channelType));
        }
        c.close();
        return columns;
    }

    public static void setColumnUsed(Context ctx, int id, int isUsed, String channelType) {
        database(ctx).execSQL("UPDATE columns SET isUsed = ? WHERE id = ? AND channelType = ?",
                new Object[] { isUsed, id, channelType });
    }

    /**
     * Stores the list's order and marks each of its columns with isUsed.
     */
    public static void saveColumns(Context ctx, List<Column> columns, int isUsed) {
        SQLiteDatabase db = database(ctx);
        db.beginTransaction();
        try {
            // sort is the list index, counted separately per list. Saving used [A, B] and unused
            // [C] gives A 0, B 1 and C 0, which works because queries filter on isUsed first.
            for (int i = 0; i < columns.size(); i++) {
                Column c = columns.get(i);
                db.execSQL("UPDATE columns SET isUsed = ?, sort = ? WHERE id = ? AND channelType = ?",
                        new Object[] { isUsed, i, c.getId(), c.getChannelType() });
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as when an update throws, every update made by
            // this call is rolled back.
            db.endTransaction();
        }
    }
}
