/*
 * Shows a vertical list of sticker or ABC categories read from the local database, marks which
 * ones already have a banner image saved on external storage, and hands a tapped category that is
 * not yet downloaded to StickersDownloadFragment. onCreateView must run before the static
 * BindData, because BindData uses the context, RecyclerView and DatabaseAdapter that onCreateView
 * stores in static fields. The adapter's click handlers also read the static layout fields to swap
 * the list for the BackGroundFragment container. On creation a banner ad is requested through a
 * chain of fallbacks, each tried only when the previous one reports an error: a Facebook banner,
 * then a Facebook native banner, then an AdMob banner, then a StartApp banner.
 */
package com.braletor.magiceffect.ModuleFilter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.Been.StickerCategoryBean;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.R;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XProStickerSupplierFragment extends Fragment {
    View rootView;
    /**
     * Set in onCreateView and kept static so that the static BindData and NativeBannerAdd paths
     * can use it without a fragment instance.
     */
    static Context mContext;
    /**
     * Assigned in onCreateView; if BindData runs before that, this is still null and
     * setLayoutManager throws a NullPointerException.
     */
    static RecyclerView background_category_recycler;
    public static StickerCategoryAdapter stickerCategoryAdapter;
    static DatabaseAdapter databaseAdapter;
    /**
     * Replaced with a fresh list on every BindData call; the adapter built in the same call holds
     * this same list as its dataSet.
     */
    static ArrayList<StickerCategoryBean> categoryBeans;
    static LinearLayoutManager linearLayoutManager;
    /**
     * Public and static so the adapter's click handlers can hide this list layout and show
     * BackGroundFragment without a reference to the fragment.
     */
    public static RelativeLayout RL_SupplierMainFragment;
    public static FrameLayout BackGroundFragment;


    /**
     * Inflates the layout, initialises the Facebook SDK, stores views and the database adapter in
     * the static fields, then starts the banner request. It does not fill the list; BindData must
     * be called afterwards. Any exception is printed and the root view is still returned, so
     * fields assigned after the failing step stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xpro_fragment_sticker_supplier, container, false);
        try {
            // The SDK is initialised here, before BannerAdd creates any Facebook ad object on the
            // next lines.
            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

            mContext = getActivity();
            getActivity().setTitle("Sticker Supplier");
            background_category_recycler = (RecyclerView) rootView.findViewById(R.id.background_category_recycler);
            RL_SupplierMainFragment = (RelativeLayout) rootView.findViewById(R.id.RL_SupplierMainFragment);
            BackGroundFragment = (FrameLayout) rootView.findViewById(R.id.BackGroundFragment);
            LinearLayout LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
            LL_Done.setVisibility(View.GONE);
            // BindData later reads the category lists through this adapter, so it must exist
            // before BindData is called.
            databaseAdapter = new DatabaseAdapter(getActivity());

            // Called last because it looks up adViewContainer through rootView, which is assigned
            // at the top of this method.
            BannerAdd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Requests a Facebook banner of 50 dp height into adViewContainer. If that request fails, the
     * native banner path is tried with the same container. Exceptions thrown while setting up are
     * swallowed, and then no ad is shown.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);

            // Instantiate an AdView view
            final AdView adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            // Set an AdListener for the AdView
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                        // The Facebook banner failed, so the next ad source in the chain gets the
                        // same container.
                        NativeBannerAdd(getActivity(),BannerContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view enters the container only after a successful load, so a failed
                    // banner leaves the container empty for the fallback.
                    BannerContainer.addView(adView);
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Loads a Facebook native banner and builds its layout by hand inside the given container. On
     * error it falls back to an AdMob smart banner, and if that also fails it adds a StartApp
     * banner. The method is static, so it works only with the context and container it is given.
     */
    private static void NativeBannerAdd(final Context context, final RelativeLayout Continer) {
        try {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, CommonUtilities.BG_Native_Banner);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                public void onAdLoaded(Ad ad) {
                    // Banner ready to be rendered
                    if (nativeBannerAd != null && nativeBannerAd == ad) {
                        // Clears any earlier view registration before registerViewForInteraction
                        // is called again further down.
                        nativeBannerAd.unregisterView();
                        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fb_small_netive_banner_add, Continer, false);
                        Continer.addView(adView);
                        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                        // Index 0 places the AdChoices view first in its container.
                        adChoicesContainer.addView(adChoicesView, 0);

                        // Create native UI using the ad metadata.
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                        // Set the Text.
                        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift when the ad has no call to action.
                        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                        // You can use the following to specify the clickable areas.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // Third source in the chain: an AdMob smart banner, created in code, whose
                        // ad unit id comes from CommonUtilities.
                        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        adView.loadAd(adRequestBuilder.addTestDevice(CommonUtilities.TestDeviceID).build());
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clears the container before adding, so the AdMob banner is
                                    // the only view left in it.
                                    Continer.removeAllViews();
                                    Continer.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                // Last source in the chain: a StartApp banner, added without
                                // clearing the container.
                                Banner BannerStart = new Banner(context);
                                Continer.addView(BannerStart);
                            }
                        });
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });

            // Request an ad
            nativeBannerAd.loadAd();

        } catch (Exception e) {

        }

    }

    // StickerCategoryList RecyclerView Adapter Class
    public static class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {
        /**
         * Public and the same list object that BindData passes in; getItemCount reads its size
         * directly, so it must not be null.
         */
        public ArrayList<StickerCategoryBean> dataSet;
        private Context mContext;
        /**
         * Replaced by a new NativeAd each time row 0 is bound, so scrolling back to the top starts
         * a new ad request.
         */
        NativeAd nativeAd;

        /**
         * Caches the row's views once per inflated row, so binding does not repeat findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView, download_icon;
            TextView txtThemeName;
            RelativeLayout RL_TextMore;
            RelativeLayout LL_Add;
            TextView txtSimilarThemeMore, free;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.country_photo);
                this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                this.txtThemeName = (TextView) itemView.findViewById(R.id.txtThemeName);
                this.RL_TextMore = (RelativeLayout) itemView.findViewById(R.id.RL_TextMore);
                this.LL_Add = (RelativeLayout) itemView.findViewById(R.id.LL_Add);
                this.free = (TextView) itemView.findViewById(R.id.free);
                this.txtSimilarThemeMore = (TextView) itemView.findViewById(R.id.txtSimilarThemeMore);
            }
        }

        public StickerCategoryAdapter(ArrayList<StickerCategoryBean> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
        }

        @Override
        public StickerCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row, including row 0, uses the same layout; row 0 differs only in showing
            // LL_Add.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_supplier_list, parent, false);

            return new StickerCategoryAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StickerCategoryAdapter.MyViewHolder holder, final int listPosition) {
            try {

                // Row 0 also hosts a native ad in LL_Add; every other row hides that slot.
                if (listPosition == 0) {
                    holder.LL_Add.setVisibility(View.VISIBLE);
                    try {
                        nativeAd = new NativeAd(mContext, CommonUtilities.BG_Native_KEY);
                        nativeAd.setAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError error) {
                                               }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The "" + turns the key into a String, so equals compares it as
                                // text with the placement id of the loaded ad.
                                if (ad.getPlacementId().equals( "" + CommonUtilities.BG_Native_KEY)) {
                                    try {
                                        // Renders the ad with the SDK's fixed 300-height template
                                        // instead of a hand-built layout.
                                        View adView = NativeAdView.render(mContext, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);


                                        Log.e("Native Ad", "Loaded");

                                        // Removes whatever the slot held before, so binding row 0
                                        // again does not stack a second ad under the first.
                                        holder.LL_Add.removeAllViews();
                                        holder.LL_Add.addView(adView);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                        nativeAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final String Sticker = dataSet.get(listPosition).getCategoryName();

                    // The category name is stored as the tag, so the click handlers read it from
                    // the clicked view instead of from the list.
                    holder.imageView.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.RL_TextMore.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.txtThemeName.setText("" + Sticker);
                    // The defaults are reset on every bind because holders are recycled: a row
                    // that showed "Done" for one category must not keep it for the next.
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.free.setText("Free");
                    holder.txtSimilarThemeMore.setText("Download");
                    // XProFinalImageFragment.CategoryName picks the folder scheme: sticker
                    // categories sit directly under StickerSDCardPath and "Stickers/" online,
                    // while other categories sit under "abc/" locally and "ABC/" online.
                    if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                        // When banner.jpg for this category is already on storage, the row is
                        // marked as downloaded and the image is read from disk instead of the
                        // network.
                        if (CommonUtilities.isStickersFound(Sticker, "banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String extStore = Environment.getExternalStorageDirectory().toString();
                            // For a category "Love Birds" the file is external storage root +
                            // StickerSDCardPath + "Love Birds/banner.jpg"; the space stays as it
                            // is in a file path.
                            Uri bannerUri = Uri.fromFile(new File(extStore
                                    + CommonUtilities.StickerSDCardPath
                                    + Sticker + "/banner.jpg"));
                            holder.imageView.setImageURI(bannerUri);
                        } else {
                            // For "Love Birds" the URL is StickerUrl +
                            // "Stickers/Love%20Birds/banner.jpg"; only spaces are encoded, as %20,
                            // so other characters pass through unchanged.
                            Picasso.with(mContext)
                                    .load(CommonUtilities.StickerUrl + "Stickers/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg")
                                    .into(holder.imageView);
                        }
                    } else {
                        // Same check as the sticker branch, but with the "abc/" subfolder added in
                        // front of the category name.
                        if (CommonUtilities.isStickersFound("abc/" + Sticker, "banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String extStore = Environment.getExternalStorageDirectory().toString();
                            Uri bannerUri = Uri.fromFile(new File(extStore
                                    + CommonUtilities.StickerSDCardPath
                                    + "abc/" + Sticker + "/banner.jpg"));
                            holder.imageView.setImageURI(bannerUri);
                        } else {
                            Picasso.with(mContext)
                                    .load(CommonUtilities.StickerUrl + "ABC/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg")
                                    .into(holder.imageView);
                        }
                    }

                    // A tap on the preview image starts the download screen for this category, or
                    // only shows a toast if it is already downloaded.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The label text is the download state: "Free" is set at bind time
                                // only when no local banner.jpg was found, so changing these label
                                // strings changes what a tap does.
                                if (holder.free.getText().toString().equals("Free")) {


                                    String CategoryName = v.getTag().toString();
                                    // Empties the temp folder under StickerSDCardPath before a new
                                    // category is opened; only files directly inside it are
                                    // deleted, not the folder.
                                    File file = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");

                                    if (file.isDirectory()) {
                                        for (String child : file.list()) {
                                            new File(file, child).delete();
                                        }
                                    }

                                    XProFinalImageFragment.Counter = 10;
                                    // Hides this list and shows the BackGroundFragment container
                                    // in its place, using the static fields set in onCreateView.
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    // Passes the tag (the category name) to
                                    // StickersDownloadFragment, whose button has just been reset
                                    // to "Download".
                                    StickersDownloadFragment.BindStickerDataByCategory(CategoryName);
                                } else

                                {
                                    // listPosition was captured when the row was bound, so the
                                    // name in the toast comes from that bind.
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The text area behaves exactly like the image: same check on the label, same
                    // temp cleanup and the same hand-off to StickersDownloadFragment.
                    holder.RL_TextMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {

                                    String CategoryName = v.getTag().toString();
                                    File file = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");

                                    if (file.isDirectory()) {
                                        for (String child : file.list()) {
                                            new File(file, child).delete();
                                        }
                                    }

                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CategoryName);
                                } else

                                {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Hiding the slot matters because this holder may be a recycled row 0 that
                    // still contains an ad view.
                    holder.LL_Add.setVisibility(View.GONE);
                    final String Sticker = dataSet.get(listPosition).getCategoryName();

                    // From here on, binding matches row 0: tags, default labels, local banner
                    // check and the two click handlers.
                    holder.imageView.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.RL_TextMore.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.txtThemeName.setText("" + Sticker);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.free.setText("Free");
                    holder.txtSimilarThemeMore.setText("Download");
                    if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                        if (CommonUtilities.isStickersFound(Sticker, "banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String extStore = Environment.getExternalStorageDirectory().toString();
                            Uri bannerUri = Uri.fromFile(new File(extStore
                                    + CommonUtilities.StickerSDCardPath
                                    + Sticker + "/banner.jpg"));
                            holder.imageView.setImageURI(bannerUri);
                        } else {
                            // Logs the full remote banner URL before Picasso loads it.
                            Log.e("Sticker Preview :", CommonUtilities.StickerUrl + "Stickers/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg");
                            Picasso.with(mContext)
                                    .load(CommonUtilities.StickerUrl + "Stickers/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg")
                                    .into(holder.imageView);
                        }
                    } else {
                        if (CommonUtilities.isStickersFound("abc/" + Sticker, "banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String extStore = Environment.getExternalStorageDirectory().toString();
                            Uri bannerUri = Uri.fromFile(new File(extStore
                                    + CommonUtilities.StickerSDCardPath
                                    + "abc/" + Sticker + "/banner.jpg"));
                            holder.imageView.setImageURI(bannerUri);
                        } else {
                            // Same log for the ABC folder scheme.
                            Log.e("ABC Preview :", CommonUtilities.StickerUrl + "ABC/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg");
                            Picasso.with(mContext)
                                    .load(CommonUtilities.StickerUrl + "ABC/" + Sticker.replaceAll(" ", "%20") + "/banner.jpg")
                                    .into(holder.imageView);
                        }
                    }

                    // Same tap handling as on row 0: "Free" opens the download screen, any other
                    // label shows a toast.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {


                                    String CategoryName = v.getTag().toString();
                                    File file = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");

                                    if (file.isDirectory()) {
                                        for (String child : file.list()) {
                                            new File(file, child).delete();
                                        }
                                    }

                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CategoryName);
                                } else

                                {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The text area repeats the image's tap handling for this row.
                    holder.RL_TextMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {

                                    String CategoryName = v.getTag().toString();
                                    File file = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");

                                    if (file.isDirectory()) {
                                        for (String child : file.list()) {
                                            new File(file, child).delete();
                                        }
                                    }

                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CategoryName);
                                } else

                                {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception here leaves the row partly bound; it is printed and the row keeps
                // whatever was set before the failure.
                e.printStackTrace();

            }


        }


        @Override
        public int getItemCount() {
            // The row count follows the list that was handed to the constructor, including row 0,
            // which also carries the ad.
            return dataSet.size();
        }


    }

    /**
     * Fills the list for the current XProFinalImageFragment.CategoryName: "Sticker" loads sticker
     * categories, any other value loads ABC categories. It builds a new layout manager, list and
     * adapter on every call, so calling it again reloads everything from the database. It needs
     * the static fields that onCreateView sets.
     */
    public static void BindData() {
        if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            background_category_recycler.setLayoutManager(linearLayoutManager);
            background_category_recycler.setItemAnimator(new DefaultItemAnimator());

            categoryBeans = new ArrayList<>();
            // The database result is copied into a new list, so the adapter does not hold the
            // collection that DatabaseAdapter returned.
            categoryBeans.addAll(databaseAdapter.getAllStickerCategory());

            // The new adapter is also published through the public static stickerCategoryAdapter,
            // replacing the previous one.
            stickerCategoryAdapter = new StickerCategoryAdapter(categoryBeans, mContext);
            background_category_recycler.setAdapter(stickerCategoryAdapter);
        } else

        {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            background_category_recycler.setLayoutManager(linearLayoutManager);
            background_category_recycler.setItemAnimator(new DefaultItemAnimator());

            categoryBeans = new ArrayList<>();
            // Same setup as the sticker branch, but the rows come from the ABC category query.
            categoryBeans.addAll(databaseAdapter.getAllABCCategory());

            stickerCategoryAdapter = new StickerCategoryAdapter(categoryBeans, mContext);
            background_category_recycler.setAdapter(stickerCategoryAdapter);
        }
    }

}
