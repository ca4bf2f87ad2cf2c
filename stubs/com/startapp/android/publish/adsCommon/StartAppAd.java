package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/** Stand-in for the StartApp SDK's full-screen ad: an ad arrives on the main looper's next turn. */
public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC }

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /** True once an ad is loaded. */
    public boolean m() {
        return loaded;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onReceiveAd(this);
        });
    }

    public void showAd() {
        Log.i("StartAppAd", "showAd");
    }
}
