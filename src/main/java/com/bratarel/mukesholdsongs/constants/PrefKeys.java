/*
 * Names the preferences file and the keys that hold the saved request token and request id.
 */
package com.bratarel.mukesholdsongs.constants;

public class PrefKeys {
    public static final String PREFS_NAME = "app_settings";
    public static final String REQUEST_TOKEN_KEY = "request_token";
    public static final String REQUEST_ID_KEY = "request_id";
}
