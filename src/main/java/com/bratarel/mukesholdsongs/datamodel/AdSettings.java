/*
 * Gson fills these fields by name from the saved JSON, and any field the JSON leaves out stays
 * false or 0, so a missing key means that ad kind is off.
 */
package com.bratarel.mukesholdsongs.datamodel;

/** The saved ad settings ("adsensaccess"). */
public class AdSettings {
    private boolean bannerEnabled;
    private int bannerType;
    private boolean fullScreenAdEnabled;
    private int fullScreenAdProvider;

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public int getBannerType() {
        return bannerType;
    }

    public boolean isFullScreenAdEnabled() {
        return fullScreenAdEnabled;
    }

    public int getFullScreenAdProvider() {
        return fullScreenAdProvider;
    }
}
