// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean rendering) {
        super(context);
    }
}
