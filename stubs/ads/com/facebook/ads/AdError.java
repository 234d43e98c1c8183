// Stand-in for the Facebook Audience Network SDK, which no registry here serves: called members only.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
