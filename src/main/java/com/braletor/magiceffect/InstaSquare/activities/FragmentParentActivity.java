package com.braletor.magiceffect.InstaSquare.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braletor.magiceffect.InstaSquare.fragments.SquareMainFragment;
import com.braletor.magiceffect.R;

/**
 * Hosts the square editor and the screens after it in one container. activity is static so that
 * the background downloads can reach DownloadManager and register their receiver on it.
 */
public class FragmentParentActivity extends AppCompatActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_parent);
        activity = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SquareMainFragment()).commit();
        }
    }
}
