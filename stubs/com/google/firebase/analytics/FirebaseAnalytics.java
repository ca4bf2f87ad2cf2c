package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for Firebase Analytics: it logs the reported screen and sends nothing. */
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i("FirebaseAnalytics", "screen: " + screenName);
    }
}
