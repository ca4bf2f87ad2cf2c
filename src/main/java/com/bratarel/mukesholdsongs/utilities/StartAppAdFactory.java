/*
 * Creates a fresh StartAppAd for the given context on each call.
 */
package com.bratarel.mukesholdsongs.utilities;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartAppAdFactory {
    public static StartAppAd create(Context context) {
        return new StartAppAd(context);
    }
}
