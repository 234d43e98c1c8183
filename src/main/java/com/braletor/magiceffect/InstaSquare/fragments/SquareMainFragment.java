/*
 * Builds the square editor screen: the cropped photo sits in a square frame over a background
 * image and an editable text. A single horizontal RecyclerView is refilled with a new adapter each
 * time a button is pressed: backgrounds from the database by button label, colours from a resource
 * array, or the font files under assets/fonts. imageViewBlur and textView are static and are set
 * on every onCreateView. The interstitial ad starts loading with the view, and displayAds shows it
 * only once it has loaded. "Next" swaps the editor for the final-image screen on the back stack.
 */
package com.braletor.magiceffect.InstaSquare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.Been.BackgroundBean;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.InstaSquare.adapter.SquareBackgroundAdapter;
import com.braletor.magiceffect.InstaSquare.adapter.SquareColorAdapter;
import com.braletor.magiceffect.InstaSquare.adapter.SquareTextFontsAdapter;
import com.braletor.magiceffect.ModuleFilter.XProFinalImageFragment;
import com.braletor.magiceffect.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The square editor: the photo over a background, a text, and a row of backgrounds, colours or
 * fonts to choose from. imageViewBlur and textView are static so that the adapters reach them.
 */
public class SquareMainFragment extends Fragment {
    /**
     * Overwritten on each onCreateView, so these always point at the newest editor view.
     */
    public static ImageView imageViewBlur;
    public static EditText textView;
    /**
     * Static so that displayAds, which is static, can reach the ad loaded by the last
     * onCreateView.
     */
    static com.facebook.ads.InterstitialAd interstitialAd;
    RecyclerView recyclerView;
    DatabaseAdapter databaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_main, container, false);
        databaseAdapter = new DatabaseAdapter(getActivity());
        imageViewBlur = (ImageView) view.findViewById(R.id.imageViewBlur);
        textView = (EditText) view.findViewById(R.id.textView);
        ((ImageView) view.findViewById(R.id.imgPhoto)).setImageURI(CommonUtilities.CropUri);

        // The frame is a square as wide as the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        // e.g. a 1080 px wide screen gives a 1080 x 1080 frame.
        view.findViewById(R.id.squareFrame).setLayoutParams(new LinearLayout.LayoutParams(width, width));

        recyclerView = (RecyclerView) view.findViewById(R.id.squareRecycler);
        // Horizontal, so the choices scroll as one row under the frame.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Each background button's text is the category name Splash stored its images under.
        View.OnClickListener backgroundClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the database query key, so renaming a button's text changes
                // which backgrounds load.
                ArrayList<BackgroundBean> backgrounds = new ArrayList<>(databaseAdapter.getAllBackgrounds(((Button) v).getText().toString()));
                recyclerView.setAdapter(new SquareBackgroundAdapter(backgrounds, getActivity()));
            }
        };
        // The four buttons share one listener; only their label tells them apart.
        view.findViewById(R.id.btnBackgrounds).setOnClickListener(backgroundClick);
        view.findViewById(R.id.btnTextures).setOnClickListener(backgroundClick);
        view.findViewById(R.id.btnPatterns).setOnClickListener(backgroundClick);
        view.findViewById(R.id.btnGradiants).setOnClickListener(backgroundClick);

        view.findViewById(R.id.btnColors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colour strings come from the square_colors resource array in order.
                ArrayList<String> colors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.square_colors)));
                recyclerView.setAdapter(new SquareColorAdapter(colors, getActivity()));
            }
        });
        view.findViewById(R.id.btnFonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> fonts = new ArrayList<>();
                try {
                    // list returns bare asset names, so each gets the "fonts/" prefix to form a
                    // full asset path, e.g. "fonts/a.ttf".
                    for (String font : getActivity().getAssets().list("fonts")) {
                        fonts.add("fonts/" + font);
                    }
                } catch (IOException e) {
                    // If listing fails, the adapter is still set, with whatever fonts were
                    // collected before the failure.
                    e.printStackTrace();
                }
                recyclerView.setAdapter(new SquareTextFontsAdapter(fonts, getActivity()));
            }
        });
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps the editor for the final image inside the host's container;
                // addToBackStack lets Back return to the editor.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new XProFinalImageFragment())
                        .addToBackStack(null).commit();
            }
        });

        // A new ad object replaces the static one on every onCreateView; loadAd returns at once
        // and loads in the background.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.loadAd();
        return view;
    }

    /**
     * Shows the interstitial loaded with the view, if it has loaded.
     */
    public static void displayAds() {
        // Does nothing if no view has been created yet or the ad is still loading.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
