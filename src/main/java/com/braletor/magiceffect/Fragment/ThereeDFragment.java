/*
 * Shows the records of the "3D" category from the local database as a two-column grid of preview
 * images, and sends a tap through an interstitial ad before opening the download screen.
 * onCreateView looks up the views, starts loading a Facebook interstitial, queries the records and
 * attaches the inner adapter. A tap writes the chosen item into static fields of CommonUtilities
 * and sets ADFlag to 1. showIntertitialAD then shows whichever interstitial is loaded, and that
 * ad's dismiss or close callback starts MagicDownloadActivity and finishes the host activity. If
 * neither ad is loaded, the download screen opens at once.
 */
package com.braletor.magiceffect.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.Been.CategoryBeen;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.MagicEffect.MagicDownloadActivity;
import com.braletor.magiceffect.R;

import java.util.ArrayList;

public class ThereeDFragment extends Fragment {
    View view;
    private ThreeDAdapter ThreeDAdapter;
    private ArrayList<CategoryBeen> arrayList;
    RecyclerView recyclerView;
    DatabaseAdapter databaseAdapter;
    /**
     * Static, so every instance of this fragment reads and replaces the same ad object, and each
     * call to loadFBInterstitialAd overwrites it.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Stays null until the Facebook ad reports an error, which is why showIntertitialAD checks it
     * for null before use.
     */
    public static InterstitialAd interstitial;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_theree_d, container, false);
        // Must run before the query below, because it is where databaseAdapter is created.
        findControls(view);
        loadFBInterstitialAd();
        // The "3D" argument selects the category, and the returned list is handed straight to the
        // adapter.
        arrayList = databaseAdapter.getAllMagicRecords("3D");
        ThreeDAdapter = new ThreeDAdapter(getActivity(), arrayList);
        // Two columns, while each card sets its own size in onBindViewHolder from the screen size.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(ThreeDAdapter);

        return view;
    }

    private void findControls(View view) {
        databaseAdapter = new DatabaseAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.fragmentRecycler3D);
    }


    /*load facebook Interstitial Ad*/
    public void loadFBInterstitialAd() {
        // Loading starts as soon as the view is created, so the ad can be ready by the time a
        // thumbnail is tapped.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), CommonUtilities.BG_Intertitial_KEY);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // A thumbnail tap sets ADFlag to 1, so closing an ad opened that way moves on to
                // the download screen; with any other value, dismissal just returns to the grid.
                if (CommonUtilities.ADFlag == 1) {
                    Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                    startActivity(intent);
                    // The host activity is finished after the next one starts, and the slide
                    // transition is applied to that switch.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in,
                            R.anim.left_out);
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                /*If the facebook Ad fails, we fall back to an Admob Ad.*/
                Log.e("FB", "Add Error");
                // Called from this error callback, so the AdMob ad is created and loaded only
                // after the Facebook ad has failed.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loads asynchronously, and the outcome arrives through onAdLoaded or onError above.
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException ne) {
            ne.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A test device ID makes requests from that device come back as test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                CommonUtilities.TestDeviceID).build();
        try {
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Same ADFlag check as the Facebook dismiss handler, so both ad paths end in
                    // the same way.
                    if (CommonUtilities.ADFlag == 1) {
                        Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    super.onAdFailedToLoad(errorCode);
                    Log.e("AM", "Add Error");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                }
            });
        } catch (Exception ee) {
        }
    }


    /**
     * Tries the Facebook ad first, then AdMob, and otherwise opens the download screen directly;
     * that direct path does not apply the slide animation.
     */
    public void showIntertitialAD() {
        try {
            // interstitialAd is assigned in onCreateView, and any exception raised on this path is
            // caught and printed below.
            if (interstitialAd.isAdLoaded()) {
                // Ad was loaded, show it!
                interstitialAd.show();
            } else {
                if (interstitial != null && interstitial.isLoaded()) {
                    // Ad was loaded, show it!
                    interstitial.show();
                } else {
                    startActivity(new Intent(getActivity(), MagicDownloadActivity.class));
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner, non-static class, so its click handler can call showIntertitialAD on the enclosing
     * fragment.
     */
    class ThreeDAdapter extends
            RecyclerView.Adapter<ThreeDAdapter.MyViewHolder> {

        private ArrayList<CategoryBeen> previewList;
        Display display;
        int width, height;
        private Context mContext;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public CardView cardView;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                cardView = (CardView) view.findViewById(R.id.cardview);
            }
        }


        public ThreeDAdapter(Activity mContext,
                             ArrayList<CategoryBeen> previewList) {
            this.mContext = mContext;
            this.previewList = previewList;
            // Screen size is read once, when the adapter is built, and it sizes every card.
            display = mContext.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_item_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ThreeDAdapter.MyViewHolder holder, final int position) {
            final CategoryBeen been = previewList.get(position);

            // Worked example: on a 1080 x 1920 screen each card is 432 x 672 px, that is 40% of
            // the width by 35% of the height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 40 / 100, height * 35 / 100);
            holder.cardView.setLayoutParams(params);

            // The preview image shares the archive's name, so only the extension changes: an item
            // whose dir name ends in ".zip" gets the ".jpg" file of the same name.
            final String prevUrl = CommonUtilities.Url + CommonUtilities.MagicEffect + CommonUtilities.Previews + been.getCatagoryName() + "/" + been.getDirName().replace(".zip", ".jpg");

            if (prevUrl != "") {
                Glide.with(mContext).load(prevUrl)
                        .into(holder.thumbnail);
            } else {
                Glide.with(mContext).load(R.drawable.ic_launcher)
                        .into(holder.thumbnail);
            }


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is passed on through shared static fields, not through the
                    // intent; FileName has its spaces encoded as %20.
                    CommonUtilities.ImageUrl = prevUrl;
                    CommonUtilities.Maincategory = CommonUtilities.MagicEffect;
                    CommonUtilities.Subcategory = been.getCatagoryName();
                    CommonUtilities.passingFlag = 1;
                    CommonUtilities.FileName = been.getDirName().replaceAll(" ", "%20");

                    // Set before the ad is shown so that its dismiss or close callback knows to
                    // open the download screen.
                    CommonUtilities.ADFlag = 1;
                    showIntertitialAD();

                }
            });

        }


        @Override
        public int getItemCount() {
            return previewList.size();
        }
    }
}
