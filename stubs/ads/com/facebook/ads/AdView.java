// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
// A banner that never fills: a plain empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final NoFillAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new NoFillAd(placementId);
    }

    public void setAdListener(AdListener listener) {
        ad.setListener(listener);
    }

    public void loadAd() {
        ad.load();
    }
}
