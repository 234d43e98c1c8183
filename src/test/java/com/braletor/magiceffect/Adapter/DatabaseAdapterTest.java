/*
 * Checks DatabaseAdapter's counting, deleting and listing rules directly against rows seeded
 * through AppTestBase.rows. Counts and deletes go through an SQLiteDatabase opened on the
 * adapter's own file, while the list methods open the database themselves. Errors on unknown
 * tables come back as a count of 0 rather than an exception, and category lists return one entry
 * per category however many rows share it.
 */
package com.braletor.magiceffect.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.Been.StickerCategoryBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The query rules the screens and the sync rest on.
 */
public class DatabaseAdapterTest extends AppTestBase {
    DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());

    /**
     * Opens the adapter's database file by its name; the caller must close it.
     */
    SQLiteDatabase open() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    @Test
    public void countsAndDeletesFollowTheCategoryAndErrorsCountAsNone() {
        rows("MagicEffectMaster(Category,DirName)", "3D", "a.zip", "3D", "b.zip", "Light", "c.zip");
        adapter.createDatabase();
        SQLiteDatabase db = open();

        assertEquals(3, adapter.getRecordSize("MagicEffectMaster", db));
        assertEquals(2, adapter.getRecordSize("MagicEffectMaster", db, "3D"));
        // A table that does not exist counts as 0 rows, both with and without a category filter.
        assertEquals(0, adapter.getRecordSize("NoSuchTable", db));
        assertEquals(0, adapter.getRecordSize("NoSuchTable", db, "3D"));
        // Removes only the two 3D rows, leaving the single Light row; the call without a category
        // below removes the rest.
        adapter.DeteteAllData("MagicEffectMaster", db, "3D");
        assertEquals(1, adapter.getRecordSize("MagicEffectMaster", db));
        adapter.DeteteAllData("MagicEffectMaster", db);
        assertEquals(0, adapter.getRecordSize("MagicEffectMaster", db));
        db.close();
    }

    @Test
    public void listsFilterByCategoryAndGroupOneRowPerCategory() {
        rows("MagicEffectMaster(Category,DirName)", "3D", "a.zip", "Light", "c.zip");
        rows("Backgrounds(CategoryName,ImageName)", "Textures", "t.jpg", "Patterns", "p.jpg");
        rows("StickerCategories(Category,DirName)", "Cats", "c1.png", "Cats", "c2.png", "Dogs", "d1.png");
        rows("ABCCategories(Category,DirName)", "Bold", "a.png", "Bold", "b.png");

        assertEquals("Light", adapter.getAllMagicRecords("Light").get(0).getCatagoryName());
        assertEquals(1, adapter.getAllMagicRecords("3D").size());
        // getAllBackgrounds returns a Collection, so it is copied into a list before indexing.
        assertEquals("t.jpg", new ArrayList<>(adapter.getAllBackgrounds("Textures")).get(0).getImageName());
        // Three sticker rows over two categories give two entries, Cats before Dogs.
        assertEquals(Arrays.asList("Cats", "Dogs"), categories(adapter.getAllStickerCategory()));
        assertEquals(Arrays.asList("Bold"), categories(adapter.getAllABCCategory()));
        assertEquals(2, adapter.getStickersByCategory("Cats").size());
    }

    /**
     * Collects category names in iteration order for comparison with a list.
     */
    static List<String> categories(Iterable<? extends StickerCategoryBean> beans) {
        List<String> names = new ArrayList<>();
        for (StickerCategoryBean bean : beans) {
            names.add(bean.getCategoryName());
        }
        return names;
    }
}
