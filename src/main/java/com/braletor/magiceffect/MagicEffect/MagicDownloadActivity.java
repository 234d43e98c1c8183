/*
 * Shows a preview of the chosen effect and either downloads it or, once it is on disk, moves on to
 * picking a photo. It reads ImageUrl, FileName, Maincategory and Subcategory from CommonUtilities,
 * so the caller must set them before starting it. The button's label carries the state: it reads
 * "next" when the kept zip exists or after a successful DownloadEffect, and that label then sends
 * a click to the gallery picker instead of the download. DownloadEffect fetches to a ".part" file,
 * unpacks it, and only then renames it to FileName, which is what isFileFound looks for. The
 * picked image goes to CropUri before FragmentParentActivity opens.
 */
package com.braletor.magiceffect.MagicEffect;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.activities.FragmentParentActivity;
import com.braletor.magiceffect.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shows the chosen effect. "Download" fetches its zip and unpacks it under external storage; once
 * it is there, "Next" asks for a photo and opens the square editor with it.
 */
public class MagicDownloadActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    static final int PICK_IMAGE = 1;
    ImageView imgPreview;
    ProgressBar progressBar;
    Button btnDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_download);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnDownload = (Button) findViewById(R.id.btnDownload);

        // Glide loads the preview off the main thread and sets it when ready.
        Glide.with(this).load(CommonUtilities.ImageUrl).into(imgPreview);
        // The kept zip marks the effect as downloaded; it is moved in only after unpacking.
        if (CommonUtilities.isFileFound(effectPath(), CommonUtilities.FileName)) {
            btnDownload.setText(R.string.next);
        }
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared with the "next" string resource, so the label set in
                // onCreate or onPostExecute decides the action.
                if (btnDownload.getText().toString().equals(getString(R.string.next))) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE);
                } else {
                    new DownloadEffect().execute();
                }
            }
        });
    }

    static String effectPath() {
        // e.g. "/MagicEffect/" + "MagicEffect/" + "Light" gives "/MagicEffect/MagicEffect/Light",
        // with no trailing slash.
        return CommonUtilities.SDCardPath + CommonUtilities.Maincategory + CommonUtilities.Subcategory;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing and leaves this screen open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Set before startActivity because SquareMainFragment reads it when its view is built.
            CommonUtilities.CropUri = data.getData();
            startActivity(new Intent(this, FragmentParentActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    class DownloadEffect extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Disabled so a second tap cannot start another download while this one runs.
            btnDownload.setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File dir = new File(Environment.getExternalStorageDirectory() + effectPath() + "/");
            // e.g. FileName "x.zip" is fetched as "x.zip.part", which isFileFound never matches.
            File part = new File(dir, CommonUtilities.FileName + ".part");
            try {
                // Remote layout mirrors the local one: Url + Maincategory + Subcategory + "/" +
                // FileName.
                CommonUtilities.downloadFile(CommonUtilities.Url + CommonUtilities.Maincategory
                        + CommonUtilities.Subcategory + "/" + CommonUtilities.FileName, part);
                // Unpacking before the rename means a failed unzip leaves no file named FileName,
                // so the effect is not marked downloaded.
                unzip(part, dir);
                // If the rename fails the result is false and the failure toast shows, even though
                // the contents were unpacked.
                return part.renameTo(new File(dir, CommonUtilities.FileName));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial download so the next attempt starts from scratch.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            progressBar.setVisibility(View.GONE);
            btnDownload.setEnabled(true);
            // Only success switches the label, so a failure leaves the button ready to retry the
            // download.
            if (done) {
                btnDownload.setText(R.string.next);
            } else {
                Toast.makeText(MagicDownloadActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes every entry of zip under dir, creating folders as needed; any IOException stops it
     * and passes to the caller.
     */
    static void unzip(File zip, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Directory entries only create their folder; files inside them come as separate
                // entries.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the folder for file entries whose directory had no entry of its own.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // ZipInputStream returns -1 at the end of the current entry, so this copies
                    // exactly one entry.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the FileInputStream it wraps.
            in.close();
        }
    }
}
