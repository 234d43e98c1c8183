// Stand-in for the Facebook SDK, which no registry here serves: called members only.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
