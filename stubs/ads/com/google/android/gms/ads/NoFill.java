// Stand-in for Google Mobile Ads, which no registry here serves: called members only.
// Every load answers "no fill": onAdFailedToLoad is posted on the main thread, so it reaches the
// listener even when the caller sets it after loadAd, and nothing ever counts as loaded.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
