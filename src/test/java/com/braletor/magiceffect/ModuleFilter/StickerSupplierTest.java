/*
 * Tests the final image's sticker and ABC suppliers, reached from the square editor's "Next". The
 * supplier shows one row per category in XProStickerSupplierFragment's static recycler, labelled
 * "Done" when the category's banner.jpg exists under external storage and "Free" otherwise. A Free
 * row opens StickersDownloadFragment, whose button fetches the banner and every sticker and closes
 * the download screen only if all of them arrive. Tests reach these screens through static fields,
 * so each helper waits for them to be laid out.
 */
package com.braletor.magiceffect.ModuleFilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.activities.FragmentParentActivity;
import com.braletor.magiceffect.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The final image's sticker and ABC suppliers and a category's download.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSupplierTest extends AppTestBase {
    FragmentParentActivity activity;

    /**
     * Rows are seeded before the editor opens, and the wait lasts until the final image fragment's
     * sticker button exists.
     */
    @Before
    public void openFinalImage() throws Exception {
        rows("StickerCategories(Category,DirName)", "Cats", "c1.png", "Cats", "c2.png", "Dogs", "d1.png");
        rows("ABCCategories(Category,DirName)", "Bold", "a.png");
        CommonUtilities.CropUri = photo();
        activity = Robolectric.buildActivity(FragmentParentActivity.class).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        idleUntil(() -> activity.findViewById(R.id.btnStickers) != null);
    }

    /** Opens the supplier for button's list and returns its rows once they are laid out. */
    RecyclerView supplier(int button) throws Exception {
        activity.findViewById(button).performClick();
        // The static recycler is read right after the click; the wait covers both an empty list
        // and a first row not yet laid out.
        RecyclerView list = XProStickerSupplierFragment.background_category_recycler;
        idleUntil(() -> list.getAdapter().getItemCount() == 0 || list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Opens the stickers supplier and taps its first row, Cats, then waits until the download
     * screen has its sticker grid.
     */
    void openCats() throws Exception {
        RecyclerView list = supplier(R.id.btnStickers);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.country_photo).performClick();
        idleUntil(() -> StickersDownloadFragment.stickerRecycler.getAdapter() != null);
    }

    @Test
    public void stickersAndAbcListTheirOwnCategories() throws Exception {
        RecyclerView list = supplier(R.id.btnStickers);
        // Three sticker rows give two category rows; ABC has its own list with Bold alone.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dogs", text(list, 1, R.id.txtThemeName));
        assertEquals("Free", text(list, 1, R.id.free));

        list = supplier(R.id.btnABC);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bold", text(list, 0, R.id.txtThemeName));
    }

    @Test
    public void aFreeRowOpensTheDownloadScreenWithItsStickers() throws Exception {
        openCats();

        assertEquals(View.VISIBLE, XProStickerSupplierFragment.BackGroundFragment.getVisibility());
        assertEquals(View.GONE, XProStickerSupplierFragment.RL_SupplierMainFragment.getVisibility());
        assertEquals(2, StickersDownloadFragment.stickerRecycler.getAdapter().getItemCount());
        assertEquals("Download", StickersDownloadFragment.btnDownload.getText().toString());
        // Opening a category sets the final image's Counter to 10.
        assertEquals(10, XProFinalImageFragment.Counter);
    }

    @Test
    public void downloadStoresTheCategoryAndItsRowReadsDone() throws Exception {
        // Each served file holds its own path as bytes, so the copied c2.png can be checked by its
        // contents.
        put("Stickers/Cats/banner.jpg");
        put("Stickers/Cats/c1.png");
        put("Stickers/Cats/c2.png");
        openCats();
        StickersDownloadFragment.btnDownload.performClick();
        idleUntil(() -> XProStickerSupplierFragment.BackGroundFragment.getVisibility() == View.GONE);
        RecyclerView list = XProStickerSupplierFragment.background_category_recycler;
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("Stickers/Cats/c2.png", new String(java.nio.file.Files.readAllBytes(ext("/MagicEffect/Stickers/Cats/c2.png").toPath())));
        assertTrue(ext("/MagicEffect/Stickers/Cats/banner.jpg").exists());
        // The banner now exists for Cats only, so its row reads "Done" while Dogs stays "Free".
        assertEquals("Done", text(list, 0, R.id.free));
        assertEquals("Free", text(list, 1, R.id.free));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheCategoryNotDone() throws Exception {
        // With c2.png missing the download fails: the banner is not kept and the download screen
        // stays open.
        put("Stickers/Cats/banner.jpg");
        put("Stickers/Cats/c1.png");
        openCats();
        StickersDownloadFragment.btnDownload.performClick();
        idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(ext("/MagicEffect/Stickers/Cats/banner.jpg").exists());
        assertEquals(View.VISIBLE, XProStickerSupplierFragment.BackGroundFragment.getVisibility());
    }

    @Test
    public void aReusedDoneRowReadsFreeForACategoryNotDownloaded() throws Exception {
        ext("/MagicEffect/Stickers/Cats").mkdirs();
        assertTrue(ext("/MagicEffect/Stickers/Cats/banner.jpg").createNewFile());
        RecyclerView list = supplier(R.id.btnStickers);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView free = (TextView) row.itemView.findViewById(R.id.free);
        assertEquals("Done", free.getText().toString());

        // Rebinding the same holder to Dogs must reset its label to "Free", not carry over "Done".
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Free", free.getText().toString());

        // Moving the banner from Cats to Dogs makes Cats count as not downloaded, so its rebound
        // row reads "Free" and a tap opens the download screen.
        ext("/MagicEffect/Stickers/Dogs").mkdirs();
        assertTrue(ext("/MagicEffect/Stickers/Dogs/banner.jpg").createNewFile());
        assertTrue(ext("/MagicEffect/Stickers/Cats/banner.jpg").delete());
        list.getAdapter().bindViewHolder(row, 1);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Free", free.getText().toString());
        row.itemView.findViewById(R.id.country_photo).performClick();
        assertEquals(View.VISIBLE, XProStickerSupplierFragment.BackGroundFragment.getVisibility());
    }

    @Test
    public void aDoneRowsTapSaysItIsDownloaded() throws Exception {
        // The ABC category's marker lives under Stickers/abc, not Stickers directly.
        ext("/MagicEffect/Stickers/abc/Bold").mkdirs();
        assertTrue(ext("/MagicEffect/Stickers/abc/Bold/banner.jpg").createNewFile());
        RecyclerView list = supplier(R.id.btnABC);
        assertEquals("Done", text(list, 0, R.id.free));

        // Tapping a Done row only shows a toast naming the category; the download screen stays
        // hidden.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.RL_TextMore).performClick();
        assertEquals("Bold Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, XProStickerSupplierFragment.BackGroundFragment.getVisibility());
    }
}
