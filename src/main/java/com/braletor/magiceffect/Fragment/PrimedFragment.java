/*
 * Shows a two-column grid of preview thumbnails for the records DatabaseAdapter returns under the
 * key "Primed", and opens MagicDownloadActivity for a tapped tile behind an interstitial ad.
 * onCreateView sets up the view and starts loading the com.facebook.ads interstitial. A tap copies
 * the item into static CommonUtilities fields and calls showIntertitialAD. If that ad fails,
 * displayAdMobInAd loads an AdMob interstitial instead, and closing either ad navigates only while
 * CommonUtilities.ADFlag is 1.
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

public class PrimedFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    private PrimedAdapter PrimedAdapter;
    private ArrayList<CategoryBeen> arrayList;
    DatabaseAdapter databaseAdapter;
    public static InterstitialAd interstitial;
    /**
     * Static, so all PrimedFragment instances share these ad objects; each onCreateView replaces
     * the com.facebook.ads one, and the AdMob one is created only after a com.facebook.ads load
     * error.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_primed, container, false);
        findControls(view);
        // The ad begins loading with the view so it may be ready by the first tap;
        // showIntertitialAD expects interstitialAd set here.
        loadFBInterstitialAd();
        // The "Primed" key selects this tab's records; the returned list is handed to the adapter
        // unchanged.
        arrayList = databaseAdapter.getAllMagicRecords("Primed");
        PrimedAdapter = new PrimedAdapter(getActivity(), arrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(PrimedAdapter);
        return view;
    }

    private void findControls(View view) {
        databaseAdapter = new DatabaseAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.fragmentRecyclerPrimed);
    }

    public void loadFBInterstitialAd(){
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only a dismissal that follows a tile tap navigates, because the tap sets ADFlag
                // to 1 right before the ad is shown.
                if (CommonUtilities.ADFlag == 1) {
                    Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                    startActivity(intent);
                    // Finishing the host means Back from the download screen does not come back to
                    // it; the transition is set after startActivity so it applies to this switch.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to AdMob
                Log.e("FB", "Add Error");
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Reached only through the com.facebook.ads onError callback, so the AdMob interstitial exists
     * only after that failure; it is loaded here and shown later by showIntertitialAD.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request marks CommonUtilities.TestDeviceID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();

        try {
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("AM", "Add Error");
                }

                public void onAdClosed() {
                    super.onAdClosed();

                    if (CommonUtilities.ADFlag == 1) {
                        Intent intent = new Intent(getActivity(), MagicDownloadActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                }

                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Order is com.facebook.ads interstitial, then AdMob if created and loaded, then a direct
     * switch to MagicDownloadActivity without the slide animation. With an ad shown, navigation
     * happens in its dismiss or close callback; any exception is printed and nothing opens.
     */
    public void showIntertitialAD() {
        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }else if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else
            {
                startActivity(new Intent(getActivity(), MagicDownloadActivity.class));
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PrimedAdapter extends RecyclerView.Adapter<PrimedAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<CategoryBeen> previewList;
        Display display;
        int width, height;

        public PrimedAdapter(Activity activity, ArrayList<CategoryBeen> previewList) {
            this.mContext = activity;
            this.previewList = previewList;
            display = activity.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }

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
        public PrimedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_row, parent, false);

            return new MyViewHolder(itemView);
        }


        public void onBindViewHolder(MyViewHolder holder, int position) {
            final CategoryBeen been=previewList.get(position);
            // Card size is 40% of width by 35% of height; for 1440x2560 that is 1440*40/100 = 576
            // by 2560*35/100 = 896.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width * 40) / 100, ((height * 35) / 100));
            holder.cardView.setLayoutParams(params);

            // The URL uses the MagicEffect part here too, then category, "/", and the directory
            // name with each ".zip" replaced by ".jpg", e.g. "p.zip" to "p.jpg".
            final String prevUrl = CommonUtilities.Url + CommonUtilities.MagicEffect + CommonUtilities.Previews + been.getCatagoryName() + "/" + been.getDirName().replace(".zip", ".jpg");

            if (prevUrl != "")
                Glide.with(mContext).load(prevUrl).into(holder.thumbnail);
            else
                Glide.with(mContext).load(R.drawable.ic_launcher).into(holder.thumbnail);


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The later Intent carries no extras, so these static fields are how the
                    // tapped item is passed on.
                    CommonUtilities.ImageUrl = prevUrl;
                    CommonUtilities.Maincategory = CommonUtilities.MagicEffect;
                    CommonUtilities.Subcategory = been.getCatagoryName();
                    CommonUtilities.passingFlag = 1;
                    // Spaces turn into %20, so "two words.zip" is stored as "two%20words.zip".
                    CommonUtilities.FileName = been.getDirName().replaceAll(" ", "%20");
                    // Set before the ad is shown so the dismiss or close listener goes on to the
                    // download screen.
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
