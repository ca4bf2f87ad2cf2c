package com.bratarel.mukesholdsongs.utilities;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the full-screen ad network behind AdLoader: it logs that an ad was asked for. */
public class AdLoader {
    public AdLoader(Activity activity) {
    }

    public void load() {
        Log.i("AdLoader", "full-screen ad requested");
    }
}
