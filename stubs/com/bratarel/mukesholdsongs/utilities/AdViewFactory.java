package com.bratarel.mukesholdsongs.utilities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the two banner ad networks: each banner is the word "Ad" on a solid colour of its own. */
public class AdViewFactory {
    public static View createBannerView(Context context) {
        return bar(context, 0xFFFFC107);
    }

    public static View createAlternateBannerView(Context context) {
        return bar(context, 0xFF80CBC4);
    }

    private static View bar(Context context, int colour) {
        TextView bar = new TextView(context);
        bar.setText("Ad");
        bar.setBackgroundColor(colour);
        return bar;
    }
}
