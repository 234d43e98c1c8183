/*
 * Drives the square editor in FragmentParentActivity with a 40 x 40 photo from AppTestBase. Each
 * test taps a toolbar button that fills the shared squareRecycler row, then taps one of its items
 * through tap and checks the editor's static views in SquareMainFragment and CommonUtilities.
 * Backgrounds come from database rows; one whose file is missing goes through DownloadManager,
 * which is shadowed by LegacyStorageRequest so that destinations resolve under external storage.
 * Downloads are queued one at a time and advanced by ACTION_DOWNLOAD_COMPLETE broadcasts.
 */
package com.braletor.magiceffect.InstaSquare;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.activities.FragmentParentActivity;
import com.braletor.magiceffect.InstaSquare.fragments.SquareMainFragment;
import com.braletor.magiceffect.ModuleFilter.XProFinalImageFragment;
import com.braletor.magiceffect.R;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square editor: its backgrounds (stored and to download), colours, fonts and "Next".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SquareEditorTest.LegacyStorageRequest.class)
public class SquareEditorTest extends AppTestBase {

    /**
     * An app that targets SDK 28 keeps legacy external storage, where any folder under it is a
     * public destination; Robolectric's request only knows the standard folders of SDK 29 on.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request this shadow belongs to, returned so calls on the request can still be
         * chained.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The directory is created first so the destination's folder exists when the request
            // is built.
            File base = new File(Environment.getExternalStorageDirectory(), dirType);
            base.mkdirs();
            setDestinationFromBase(base, subPath);
            return request;
        }
    }

    /**
     * Both are set up by openEditor before every test; row is the single list every toolbar button
     * refills.
     */
    FragmentParentActivity activity;
    RecyclerView row;

    @Before
    public void openEditor() throws Exception {
        // The photo must be set before the activity is built, since the editor shows it during
        // setup.
        CommonUtilities.CropUri = photo();
        activity = Robolectric.buildActivity(FragmentParentActivity.class).setup().get();
        row = (RecyclerView) activity.findViewById(R.id.squareRecycler);
    }

    /** Taps button, then the item at position of the row it fills. */
    View tap(int button, int position) throws Exception {
        // The row fills asynchronously, so the wait runs until the holder at position is laid out.
        activity.findViewById(button).performClick();
        idleUntil(() -> row.findViewHolderForAdapterPosition(position) != null);
        View item = row.findViewHolderForAdapterPosition(position).itemView;
        // Font items are text views with id txtfonts, and findViewById on a view returns the view
        // itself, so the tap hits the font item; every other kind is tapped on its preview image.
        item.findViewById(item.getId() == R.id.txtfonts ? R.id.txtfonts : R.id.imgPIPFramePreview).performClick();
        return item;
    }

    @Test
    public void theEditorOpensWithThePhoto() {
        assertSame(activity, FragmentParentActivity.activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SquareMainFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.imgPhoto)).getDrawable());
    }

    @Test
    public void aStoredBackgroundAppliesAndKeepsATenPercentCopy() throws Exception {
        // Of the two rows only the Textures one is listed, as the item count below shows.
        rows("Backgrounds(CategoryName,ImageName)", "Textures", "t.jpg", "Patterns", "p.jpg");
        ext("/MagicEffect/Backgrounds/Textures").mkdirs();
        // An existing file under external storage marks the background as stored, so its download
        // icon is hidden and a tap applies it without a download.
        ext("/MagicEffect/Backgrounds/Textures/t.jpg").createNewFile();
        View item = tap(R.id.btnTextures, 0);

        assertEquals(1, row.getAdapter().getItemCount());
        assertEquals(View.GONE, item.findViewById(R.id.download_icon).getVisibility());
        assertNotNull(SquareMainFragment.imageViewBlur.getDrawable());
        assertEquals(10, CommonUtilities.BlurBitmap.getWidth());
    }

    @Test
    public void missingBackgroundsDownloadOneAtATimeAndAFailedOneFreesTheQueue() throws Exception {
        rows("Backgrounds(CategoryName,ImageName)", "Patterns", "p1.jpg", "Patterns", "p2.jpg");
        View first = tap(R.id.btnPatterns, 0);
        // Tapped while the first download is pending, the second background waits in the queue, so
        // only one request exists.
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPIPFramePreview).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);

        assertEquals(1, downloads.getRequestCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.LL_Progress).getVisibility());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(CommonUtilities.PIPBack + "Patterns/p1.jpg"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(ext("/MagicEffect/Backgrounds/Patterns/p1.jpg")), shadowOf(request).getDestination());

        // The broadcast carries no download id; the status set on the request is what the editor
        // finds and acts on.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The first success starts the queued p2.jpg, making a second request.
        idleUntil(() -> downloads.getRequestCount() == 2);
        assertEquals(Uri.parse(CommonUtilities.PIPBack + "Patterns/p2.jpg"), shadowOf(downloads.getRequest(1)).getUri());

        // A failed download must also release the queue: tapping p2 again issues a third request.
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleUntil(() -> row.findViewHolderForAdapterPosition(1) != null);
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPIPFramePreview).performClick();
        assertEquals(3, downloads.getRequestCount());
    }

    @Test
    public void aColourTapColoursTheBackground() throws Exception {
        // The colour item at position 2 is expected to set -65536 as the background colour and
        // clear the bitmap in imageViewBlur.
        tap(R.id.btnColors, 2);

        assertEquals(-65536, ((ColorDrawable) SquareMainFragment.imageViewBlur.getBackground()).getColor());
        assertNull(((BitmapDrawable) SquareMainFragment.imageViewBlur.getDrawable()).getBitmap());
    }

    @Test
    public void aFontTapSetsTheTypefaceOfTheText() throws Exception {
        Typeface before = SquareMainFragment.textView.getTypeface();
        tap(R.id.btnFonts, 1);

        // The fonts row holds two items; tapping the second must change the text's typeface
        // object.
        assertEquals(2, row.getAdapter().getItemCount());
        assertNotSame(before, SquareMainFragment.textView.getTypeface());
    }

    @Test
    public void nextShowsTheFinalImage() throws Exception {
        activity.findViewById(R.id.btnNext).performClick();
        // One looper pass is enough for the fragment transaction that "Next" commits.
        idleUntil(() -> true);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof XProFinalImageFragment);
    }
}
