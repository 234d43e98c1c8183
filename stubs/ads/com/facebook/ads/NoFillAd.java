// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
// Every load answers "no fill": the listener's onError is posted on the main thread, so the
// caller's fallback runs, and the ad never counts as loaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFillAd implements Ad {
    private final String placementId;
    private AdListener listener;

    NoFillAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
