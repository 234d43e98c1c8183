/*
 * Tests MagicDownloadActivity for the effect that chooseEffect names through static
 * CommonUtilities fields: MagicEffect/Light/glow.zip on the server and its unzipped copy under
 * external storage. The activity's single button reads "Download" until the effect's files exist
 * locally and "Next" afterwards. Next leads to a gallery pick, whose result goes to the square
 * editor. Opening the activity again with open shows that the button's label comes from what is on
 * disk.
 */
package com.braletor.magiceffect.MagicEffect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.braletor.magiceffect.AppTestBase;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.activities.FragmentParentActivity;
import com.braletor.magiceffect.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The effect's download, and the photo choice after it.
 */
public class MagicDownloadActivityTest extends AppTestBase {
    MagicDownloadActivity activity;
    Button button;

    /**
     * The activity reads these static fields when it opens, so they are set before each test
     * builds it.
     */
    @Before
    public void chooseEffect() {
        CommonUtilities.Maincategory = "MagicEffect/";
        CommonUtilities.Subcategory = "Light";
        CommonUtilities.FileName = "glow.zip";
        CommonUtilities.ImageUrl = CommonUtilities.Url + "MagicEffect/Previews/Light/glow.jpg";
    }

    /**
     * Builds a new activity each time, so a second call re-reads the state left on disk.
     */
    void open() {
        activity = Robolectric.buildActivity(MagicDownloadActivity.class).setup().get();
        button = (Button) activity.findViewById(R.id.btnDownload);
    }

    @Test
    public void downloadUnzipsTheEffectAndTurnsTheButtonToNext() throws Exception {
        File zip = new File(content, "MagicEffect/Light/glow.zip");
        zip.getParentFile().mkdirs();
        // A real one-entry zip with three bytes; the unzipped glow.png below must have length 3.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("glow.png"));
            out.write(new byte[]{1, 2, 3});
        }
        open();
        assertEquals("Download", button.getText().toString());

        button.performClick();
        idleUntil(() -> button.getText().toString().equals("Next"));

        // The effect unzips under its Maincategory and Subcategory inside the external MagicEffect
        // folder.
        assertEquals(3, ext("/MagicEffect/MagicEffect/Light/glow.png").length());
        open();
        assertEquals("Next", button.getText().toString());
    }

    @Test
    public void aMissingEffectSaysSoAndStaysAtDownload() throws Exception {
        open();
        button.performClick();
        idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", button.getText().toString());
        // On failure no partial zip may remain, or the next open could read the effect as
        // downloaded.
        assertFalse(ext("/MagicEffect/MagicEffect/Light/glow.zip").exists());
    }

    @Test
    public void thePickedPhotoGoesToTheSquareEditor() throws Exception {
        ext("/MagicEffect/MagicEffect/Light").mkdirs();
        // An existing zip, even an empty one, is enough for the button to read "Next" on open.
        assertTrue(ext("/MagicEffect/MagicEffect/Light/glow.zip").createNewFile());
        open();
        // Cleared so the assertion below proves the picked photo was stored.
        CommonUtilities.CropUri = null;

        button.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled pick starts nothing and leaves the user on the button.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, CommonUtilities.CropUri);
        assertEquals(FragmentParentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
