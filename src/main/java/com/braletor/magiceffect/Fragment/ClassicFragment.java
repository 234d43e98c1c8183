/*
 * Shows the "Classic" magic-effect records from the local database as a two-column grid of preview
 * thumbnails that Glide loads over the network. onCreateView builds the database helper and views,
 * starts loading a Facebook Audience Network interstitial, then binds the adapter. Tapping a
 * thumbnail writes the selection into static CommonUtilities fields and calls showIntertitialAD.
 * That method shows whichever interstitial is loaded, or opens MagicDownloadActivity directly. If
 * the Facebook ad fails, an AdMob interstitial is loaded instead; closing either ad opens
 * MagicDownloadActivity and finishes the host activity, but only while CommonUtilities.ADFlag is
 * 1.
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

public class ClassicFragment extends Fragment {
    View view;


    private ClassicAdapter ClassicAdapter;
    RecyclerView recyclerView;

    /**
     * Static, so every instance of this fragment class shares one Facebook ad; each onCreateView
     * replaces it with a fresh instance whose listener refers to the newest fragment.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * AdMob fallback, null until the Facebook ad reports an error; showIntertitialAD checks it for
     * null before use.
     */
    public static InterstitialAd interstitial;
    private ArrayList<CategoryBeen> arrayList;
    DatabaseAdapter databaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_classic, container, false);
        // Must run before the query below because it creates databaseAdapter; in the other order
        // the query would use a null field.
        findControls(view);
        // Loading starts here, well before any tap, so the ad has time to be ready when
        // showIntertitialAD checks isAdLoaded.
        loadFBInterstitialAd();

        // The category key picks which records fill the grid; an empty result leaves the grid with
        // zero items.
        arrayList = databaseAdapter.getAllMagicRecords("Classic");


        ClassicAdapter = new ClassicAdapter(getActivity(), arrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(ClassicAdapter);

        return view;
    }

    class ClassicAdapter extends RecyclerView.Adapter<ClassicAdapter.MyViewHolder> {

        private Context mContext;
        private ArrayList<CategoryBeen> previewList;
        Display display;
        int width, height;

        /**
         * Screen size is read once here, so cards keep these dimensions until the adapter is
         * rebuilt by the next onCreateView, for example after rotation.
         */
        public ClassicAdapter(Activity context, ArrayList<CategoryBeen> previewList) {
            this.mContext = context;
            this.previewList = previewList;
            display = context.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }

        /**
         * Looks up the thumbnail and card once per inflated row, so rebinding a recycled row does
         * not search the view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public CardView cardView;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                cardView = (CardView) view.findViewById(R.id.cardview);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the row's layout params are resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final CategoryBeen categoryBeen = previewList.get(position);
            // Integer math in pixels: on a 1080x1920 display the card becomes 1080*40/100 = 432
            // wide and 1920*35/100 = 672 tall.
            FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(width * 40 / 100, height * 35 / 100);
            holder.cardView.setLayoutParams(rparams);

            // The preview shares the record's dir name with the extension swapped, e.g. "Fire.zip"
            // yields ".../Fire.jpg" under the record's category folder.
            final String prevUrl = CommonUtilities.Url + CommonUtilities.MagicEffect + CommonUtilities.Previews + categoryBeen.getCatagoryName() + "/" + categoryBeen.getDirName().replace(".zip", ".jpg");

            if (prevUrl != "") {
                Glide.with(mContext).load(prevUrl).into(holder.thumbnail);
            } else {
                Glide.with(mContext).load(R.drawable.ic_launcher).into(holder.thumbnail);
            }

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is passed through static fields rather than Intent extras; the
                    // Intents built in this class carry no data.
                    CommonUtilities.ImageUrl = prevUrl;
                    CommonUtilities.Maincategory = CommonUtilities.MagicEffect;
                    CommonUtilities.Subcategory = categoryBeen.getCatagoryName();
                    CommonUtilities.passingFlag = 1;
                    // Spaces are percent-encoded, e.g. "Blue Fire.zip" becomes "Blue%20Fire.zip",
                    // so the name can be placed in a URL.
                    CommonUtilities.FileName = categoryBeen.getDirName().replaceAll(" ", "%20");
                    // Set before the ad is shown so the dismiss and close callbacks know to move
                    // on to MagicDownloadActivity.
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

    private void findControls(View view) {
        databaseAdapter = new DatabaseAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.fragmentRecyclerClassic);


    }

    public void loadFBInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // In this class ADFlag is set to 1 only by a thumbnail tap; with any other value,
                // dismissing the ad leaves the user on this screen.
                if (CommonUtilities.ADFlag == 1) {
                    Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes it from the back stack, so Back from the
                    // download screen does not return here.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                // A Facebook failure switches to AdMob; this only starts a load, and the ad is
                // shown on a later tap if it is ready by then.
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
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {

        try {
            // If creating or configuring the ad throws, the exception is printed and execution
            // continues, so interstitial may stay null or keep an earlier instance.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A request built with a test device id makes AdMob serve test ads on that device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        try {
            interstitial.loadAd(adRequest);
            // The listener is attached after loadAd is called; any exception from either step is
            // caught and dropped.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Follows the same rule as the Facebook dismissal: navigate only when a tap
                    // set ADFlag to 1.
                    if (CommonUtilities.ADFlag == 1) {
                        Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed AdMob load is only logged; showIntertitialAD then sees isLoaded as
                    // false and navigates without an ad.
                    Log.e("AM", "Add Error");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Tries the Facebook ad first, then AdMob, else navigates directly; when an ad is shown,
     * navigation waits for its dismiss or close callback.
     */
    public void showIntertitialAD() {
        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {
                // This path calls no overridePendingTransition, so the platform's default
                // animation is used.
                Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            // Any exception, such as calling this before onCreateView has created interstitialAd,
            // is printed and the tap then does nothing.
            e.printStackTrace();
        }
    }
}
