/*
 * Robolectric tests for the home screen and TestActivity. Each test seeds database rows through
 * the rows helper, starts DefaultActivity, and reaches each tab's grid with tab. They check the
 * tab titles and the card count per key, the shared values a tap stores in CommonUtilities before
 * MagicDownloadActivity opens, card width, opening with no ad object, and that TestActivity shows
 * the image at CropUri.
 */
package com.braletor.magiceffect.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.MagicEffect.MagicDownloadActivity;
import com.braletor.magiceffect.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's tabs and grids, a tap on an effect, and TestActivity.
 */
public class HomeTest extends AppTestBase {
    /**
     * Same keys in the same order as DefaultActivity.TITLES, so index i names tab i.
     */
    static final String[] KEYS = {"3D", "Classic", "Creativemask", "Light", "Magicframe", "Normal", "Primed"};

    @Test
    public void homeShowsSevenTitledTabsWithOneCardPerRecordOfTheirKey() throws Exception {
        // Table and columns first, then Category, DirName pairs: nine records in all, with none
        // for Normal.
        rows("MagicEffectMaster(Category,DirName)", "3D", "a.zip", "3D", "b.zip", "Classic", "c.zip",
                "Creativemask", "d.zip", "Light", "e.zip", "Magicframe", "f.zip", "Primed", "g.zip", "Primed", "h.zip",
                "Primed", "i.zip");
        // Expected cards per tab from those rows: 3D 2, Classic 1, Creativemask 1, Light 1,
        // Magicframe 1, Normal 0, Primed 3.
        int[] cards = {2, 1, 1, 1, 1, 0, 3};
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();

        for (int i = 0; i < KEYS.length; i++) {
            RecyclerView grid = tab(home, i);
            assertEquals(KEYS[i], ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getPageTitle(i));
            // KEYS[i] is the failure message, so a failing assertion names the tab.
            assertEquals(KEYS[i], cards[i], grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void tappingAnEffectStoresTheChoiceAndOpensItsDownload() throws Exception {
        // A name with a space checks how the stored values encode it.
        rows("MagicEffectMaster(Category,DirName)", "Light", "blue fire.zip");
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        RecyclerView grid = tab(home, 3);

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumbnail).performClick();

        assertEquals(MagicDownloadActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The preview URL keeps the space and swaps ".zip" for ".jpg", while FileName below has
        // the space encoded as "%20".
        assertEquals(CommonUtilities.Url + "MagicEffect/Previews/Light/blue fire.jpg", CommonUtilities.ImageUrl);
        assertEquals("MagicEffect/", CommonUtilities.Maincategory);
        assertEquals("Light", CommonUtilities.Subcategory);
        assertEquals("blue%20fire.zip", CommonUtilities.FileName);
    }

    /** One record for each tab's key. */
    static DefaultActivity homeWithOneEffectATab() {
        rows("MagicEffectMaster(Category,DirName)", "3D", "a.zip", "Classic", "b.zip", "Creativemask", "c.zip",
                "Light", "d.zip", "Magicframe", "e.zip", "Normal", "f.zip", "Primed", "g.zip");
        return Robolectric.buildActivity(DefaultActivity.class).setup().get();
    }

    @Test
    public void everyTabSizesTheCardItBindsWhenItHoldsSeveral() throws Exception {
        DefaultActivity home = homeWithOneEffectATab();
        int width = home.getWindowManager().getDefaultDisplay().getWidth();

        for (int i = 0; i < KEYS.length; i++) {
            RecyclerView grid = tab(home, i);
            RecyclerView.Adapter adapter = grid.getAdapter();
            // Two holders are created before the first is bound, so the grid has several cards
            // when sizing is checked.
            RecyclerView.ViewHolder first = adapter.createViewHolder(grid, 0);
            adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(first, 0);
            // Cards are expected at 40 percent of the screen width, e.g. 1080 px gives 432 px.
            assertEquals(KEYS[i], width * 40 / 100, first.itemView.findViewById(R.id.cardview).getLayoutParams().width);
        }
    }

    @Test
    public void everyTabOpensTheDownloadOnATapBeforeAnyAdHasAnswered() throws Exception {
        DefaultActivity home = homeWithOneEffectATab();

        for (int i = 0; i < KEYS.length; i++) {
            RecyclerView grid = tab(home, i);
            // Clears each tab fragment's static "interstitial" field by reflection, so the tap
            // runs with no ad object at all.
            tabFragment(home, i).getClass().getField("interstitial").set(null, null);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumbnail).performClick();
            assertEquals(KEYS[i], MagicDownloadActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void testActivityShowsThePhotoAtCropUri() throws Exception {
        // CropUri must be set before the activity is built, since the image is read while the
        // activity is created.
        CommonUtilities.CropUri = photo();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview1)).getDrawable()).getBitmap();
        // Robolectric's shadow bitmap describes a decoded URI as "Bitmap for " followed by the
        // URI.
        assertEquals("Bitmap for " + CommonUtilities.CropUri, shadowOf(shown).getDescription());
    }
}
