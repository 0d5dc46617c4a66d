/*
 * A singleton SQLiteOpenHelper over dua.db at version 1. onCreate runs the statements from
 * assets/dua.sql when the database does not exist yet. Each reader runs its query on the calling
 * thread and returns new model objects in id order. setFavorite writes the favorite column by dua
 * id, and getFavoriteDuas and later reads reflect it.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivorio.dev540689.app525669.Models.DuaCategoryModel;
import com.mivorio.dev540689.app525669.Models.DuaModel;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The dua library in SQLite, built on first use from the schema and data in assets/dua.sql.
 * A topic may sit under several categories.
 */
public class DuaRepository extends SQLiteOpenHelper {

    private static DuaRepository instance;
    private final Context context;

    private DuaRepository(Context context) {
        super(context, "dua.db", null, 1);
        this.context = context;
    }

    /**
     * synchronized so that concurrent first calls create one instance. Only the application
     * context is kept.
     */
    public static synchronized DuaRepository getInstance(Context context) {
        if (instance == null) instance = new DuaRepository(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("dua.sql");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter(";\\s*\\n")) {
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                // Empty pieces, such as blank lines at the end of the file, are not executed.
                if (!statement.isEmpty()) db.execSQL(statement);
            }
        } catch (IOException e) {
            // Rethrown unchecked, so opening the database fails instead of leaving it without
            // tables.
            throw new IllegalStateException(e);
        }
    }

    /**
     * With version 1 passed to the constructor, no upgrade step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DuaCategoryModel> getCategories() {
        List<DuaCategoryModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name FROM category ORDER BY id", null)) {
            while (c.moveToNext()) list.add(new DuaCategoryModel(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    public List<DuaTopicModel> getTopicsForCategory(int categoryId) {
        List<DuaTopicModel> list = new ArrayList<>();
        // Topics are joined through category_topic, so one topic can appear under several
        // categories.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT t.id, t.name FROM topic t JOIN category_topic ct"
                + " ON ct.topic_id = t.id WHERE ct.category_id = ? ORDER BY t.id", new String[]{String.valueOf(categoryId)})) {
            while (c.moveToNext()) list.add(new DuaTopicModel(c.getInt(0), c.getString(1)));
        }
        return list;
    }

    public List<DuaModel> getDuasForTopic(int topicId) {
        return queryDuas("WHERE topic_id = ?", String.valueOf(topicId));
    }

    public List<DuaModel> getFavoriteDuas() {
        // Favourites are stored as 1 or 0, and queryDuas reads exactly 1 as true.
        return queryDuas("WHERE favorite = ?", "1");
    }

    public void setFavorite(int duaId, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // An id that matches no row updates nothing, and no error is raised.
        getWritableDatabase().update("dua", values, "id = ?", new String[]{String.valueOf(duaId)});
    }

    private List<DuaModel> queryDuas(String where, String arg) {
        List<DuaModel> list = new ArrayList<>();
        // The condition text comes from the two callers here, and its value is bound as the single
        // "?" argument.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, arabic, translation, source, favorite FROM dua "
                + where + " ORDER BY id", new String[]{arg})) {
            while (c.moveToNext()) {
                // The constructor arguments follow the SELECT's column order: id, arabic,
                // translation, source, favorite.
                list.add(new DuaModel(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4) == 1));
            }
        }
        return list;
    }
}
