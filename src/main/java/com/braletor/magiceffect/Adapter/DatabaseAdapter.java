/*
 * Stores and reads the app's content catalog in one SQLite file: createDatabase makes six tables,
 * and each get method opens the file by name, runs one query, maps every row into a bean and
 * closes the handle in finally. The count and delete helpers instead work on a database handle the
 * caller passes in and leave it open. Every method catches exceptions, prints the stack trace and
 * returns 0, nothing, or the rows read so far, so a failure shows up as an empty or short result.
 * The Context given to the constructor sits in a static field shared by all instances.
 */
package com.braletor.magiceffect.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.braletor.magiceffect.Been.BackgroundBean;
import com.braletor.magiceffect.Been.CategoryBeen;
import com.braletor.magiceffect.Been.StickerCategoryBean;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {
    /**
     * File name opened by createDatabase and by every get method; all six tables live in it.
     */
    public static String DATABASE_NAME = "MagicEffectDB.db";
    /**
     * Static handle reassigned by createDatabase and by each get method, then closed in their
     * finally blocks, so it is not left open between calls.
     */
    static SQLiteDatabase myDatabase;
    public String TAG = DatabaseAdapter.class.getSimpleName();


    /**
     * Static, so constructing another adapter replaces the context that every existing instance
     * uses.
     */
    private static Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }


    /**
     * The three category tables share one layout, ID at column 0, Category at 1 and DirName at 2;
     * the sticker and ABC readers use SELECT * and rely on these positions.
     */
    private static final String CREATE_ABCCategoriesMaster =
            "CREATE TABLE IF NOT EXISTS ABCCategories(ID INTEGER PRIMARY KEY AUTOINCREMENT,Category TEXT,DirName TEXT);";

    private static final String CREATE_StickerCategoriesMaster =
            "CREATE TABLE IF NOT EXISTS StickerCategories(ID INTEGER PRIMARY KEY AUTOINCREMENT,Category TEXT,DirName TEXT);";

    private static final String CREATE_MagicEffectMaster =
            "CREATE TABLE IF NOT EXISTS MagicEffectMaster(ID INTEGER PRIMARY KEY AUTOINCREMENT,Category TEXT,DirName TEXT);";

    /**
     * Frame tables keep a Name and a ZIPName per row, which the readers load as category name and
     * dir name.
     */
    private static final String CREATE_PhotoFrameMaster =
            "CREATE TABLE IF NOT EXISTS PhotoFramehMaster(ID INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,ZIPName TEXT);";


    private static final String CREATE_BokehFrameMaster =
            "CREATE TABLE IF NOT EXISTS BokehFrameMaster(ID INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,ZIPName TEXT);";

    /**
     * This table has no ID column, so getAllBackgrounds reads CategoryName at index 0 and
     * ImageName at index 1, and getRecordSize, which selects ID, ends in its catch and returns 0
     * for it.
     */
    private static final String CREATE_Backgrounds =
            "CREATE TABLE IF NOT EXISTS Backgrounds(CategoryName TEXT, ImageName TEXT);";


    /**
     * Each table uses IF NOT EXISTS, so calling this again keeps existing tables and rows; the
     * handle is closed in finally once all six statements have run.
     */
    public void createDatabase() {
        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Log.e(TAG, "Step 1");


            myDatabase.execSQL(CREATE_MagicEffectMaster);
            myDatabase.execSQL(CREATE_PhotoFrameMaster);
            myDatabase.execSQL(CREATE_BokehFrameMaster);

            myDatabase.execSQL(CREATE_StickerCategoriesMaster);

            myDatabase.execSQL(CREATE_ABCCategoriesMaster);

            myDatabase.execSQL(CREATE_Backgrounds);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }


    /**
     * Counts rows by selecting the ID column and taking the cursor's row count; the caller opens
     * sqLiteDatabase and closes it later. Any SQL error, such as an unknown table, is printed and
     * 0 is returned.
     */
    public int getRecordSize(String tableName, SQLiteDatabase sqLiteDatabase) {
        // The table name is joined into the SQL text because SQLite cannot bind identifiers as
        // parameters.
        String qry_select_all_records = "SELECT ID FROM " + tableName;
        int result = 0;
        try {
            Cursor cur = sqLiteDatabase.rawQuery(qry_select_all_records, null);

            result = cur.getCount();

            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Same count limited to rows whose Category equals category, which is bound as a parameter; an
     * unmatched category gives 0.
     */
    public int getRecordSize(String tableName, SQLiteDatabase sqLiteDatabase, String category) {
        String qry_select_all_records = "SELECT ID FROM '" + tableName + "' where Category=?";
        int result = 0;
        try {
            Cursor cur = sqLiteDatabase.rawQuery(qry_select_all_records, new String[]{category});

            result = cur.getCount();

            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;


    }

    /**
     * Removes every row of the table on the caller's open database; errors are printed and
     * swallowed, so the caller cannot tell whether it ran.
     */
    public void DeteteAllData(String tableName, SQLiteDatabase sqLiteDatabase) {
        String qry_delete = "DELETE FROM " + tableName;


        try {

            sqLiteDatabase.execSQL(qry_delete);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Deletes only the rows whose Category matches, for example category "Love" clears those rows
     * and leaves every other category in place.
     */
    public void DeteteAllData(String tableName, SQLiteDatabase sqLiteDatabase, String category) {
        String qry_delete = "DELETE FROM '" + tableName + "' Where Category=?";

        try {

            sqLiteDatabase.execSQL(qry_delete, new Object[]{category});

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Returns the Category and DirName pairs in MagicEffectMaster for one category; an unknown
     * category yields an empty list.
     */
    public ArrayList<CategoryBeen> getAllMagicRecords(String categoryName) {
        ArrayList<CategoryBeen> data = new ArrayList<>();
        String query = "SELECT Category,DirName FROM MagicEffectMaster where Category=?";

        try {
            // Each reader opens its own handle here and closes it in finally, so callers need not
            // open the database first.
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, new String[]{categoryName});

            while (cursor.moveToNext()) {

                // Column 0 (Category) goes to the first constructor argument, the category name,
                // and column 1 (DirName) to the dir name.
                CategoryBeen categoryBeen = new CategoryBeen(cursor.getString(0), cursor.getString(1));


                data.add(categoryBeen);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return data;

    }

    /**
     * Reads every frame without a filter, mapping Name to the category name and ZIPName to the dir
     * name.
     */
    public ArrayList<CategoryBeen> getAllPhotoFrameRecords() {
        ArrayList<CategoryBeen> data = new ArrayList<>();
        String query = "SELECT Name,ZIPName FROM PhotoFramehMaster";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {

                CategoryBeen categoryBeen = new CategoryBeen(cursor.getString(0), cursor.getString(1));


                data.add(categoryBeen);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return data;

    }

    /**
     * Same mapping as getAllPhotoFrameRecords, over BokehFrameMaster.
     */
    public ArrayList<CategoryBeen> getAllBokehRecords() {
        ArrayList<CategoryBeen> data = new ArrayList<>();
        String query = "SELECT Name,ZIPName FROM BokehFrameMaster";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {

                CategoryBeen categoryBeen = new CategoryBeen(cursor.getString(0), cursor.getString(1));


                data.add(categoryBeen);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return data;

    }


    /**
     * Sticker rows for one category; the wildcard return type lets callers pass the list straight
     * to addAll.
     */
    public Collection<? extends StickerCategoryBean> getStickersByCategory(String category) {


        ArrayList<StickerCategoryBean> data = new ArrayList<>();

        String query = "SELECT * FROM StickerCategories where Category = ?";

        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, new String[]{category});

            while (cursor.moveToNext()) {

                // SELECT * puts ID at index 0, so indexes 1 and 2 are Category and DirName.
                StickerCategoryBean stickerCategoryBean = new StickerCategoryBean(cursor.getString(1), cursor.getString(2));


                data.add(stickerCategoryBean);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return data;
    }


    /**
     * Same as getStickersByCategory, over ABCCategories.
     */
    public Collection<? extends StickerCategoryBean> getABCByCategory(String category) {


        ArrayList<StickerCategoryBean> data = new ArrayList<>();

        String query = "SELECT * FROM ABCCategories where Category = ?";

        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, new String[]{category});

            while (cursor.moveToNext()) {

                StickerCategoryBean stickerCategoryBean = new StickerCategoryBean(cursor.getString(1), cursor.getString(2));


                data.add(stickerCategoryBean);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return data;
    }

    /**
     * Background rows for one category name, each becoming BackgroundBean(category, image); an
     * unknown name gives an empty list.
     */
    public Collection<? extends BackgroundBean> getAllBackgrounds(String categoryName) {


        ArrayList<BackgroundBean> data = new ArrayList<>();

        String query = "SELECT * FROM Backgrounds WHERE CategoryName=?";

        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, new String[]{categoryName});

            while (cursor.moveToNext()) {

                // Backgrounds has only two columns, so index 0 is CategoryName and 1 is ImageName.
                BackgroundBean backgroundBean = new BackgroundBean(cursor.getString(0), cursor.getString(1));


                data.add(backgroundBean);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return data;
    }

    /**
     * GROUP BY Category gives one row per distinct category, e.g. five stickers across two
     * categories yield two beans; each bean's DirName comes from whichever row of that group
     * SQLite returns.
     */
    public Collection<? extends StickerCategoryBean> getAllStickerCategory() {
        ArrayList<StickerCategoryBean> data = new ArrayList<>();

        String query = "SELECT * FROM StickerCategories group by Category";
        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {

                StickerCategoryBean stickerCategoryBean = new StickerCategoryBean(cursor.getString(1), cursor.getString(2));


                data.add(stickerCategoryBean);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return data;
    }

    /**
     * Same per-category grouping as getAllStickerCategory, over ABCCategories.
     */
    public Collection<? extends StickerCategoryBean> getAllABCCategory() {
        ArrayList<StickerCategoryBean> data = new ArrayList<>();

        String query = "SELECT * FROM ABCCategories group by Category";
        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor cursor = myDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {

                StickerCategoryBean stickerCategoryBean = new StickerCategoryBean(cursor.getString(1), cursor.getString(2));


                data.add(stickerCategoryBean);
            }
            cursor.close();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return data;
    }
}
