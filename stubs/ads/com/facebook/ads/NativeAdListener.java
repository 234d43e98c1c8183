// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
