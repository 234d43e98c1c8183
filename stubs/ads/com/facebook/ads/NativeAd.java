// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        setListener(listener);
    }

    public void loadAd() {
        load();
    }
}
