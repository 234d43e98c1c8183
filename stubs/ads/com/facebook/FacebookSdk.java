// Stand-in for the Facebook SDK, which no registry here serves: called members only.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
