/*
 * Decodes the image at CommonUtilities.CropUri through MediaStore and shows it in imageview1, for
 * example to view a cropped result.
 */
package com.braletor.magiceffect.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.R;

import java.io.IOException;

public class TestActivity extends AppCompatActivity {
    ImageView img1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Bitmap bitmap = null;
        try {

            // On IOException the error is printed and bitmap stays null, so the ImageView is given
            // null.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), CommonUtilities.CropUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        img1 = (ImageView) findViewById(R.id.imageview1);
        img1.setImageBitmap(bitmap);
    }
}
