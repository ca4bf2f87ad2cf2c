/*
 * Reads strings and Gson-decoded objects from a private preferences file, builds the styled
 * offline message, and colours an activity's status bar from the saved theme.
 */
package com.bratarel.mukesholdsongs.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;

import com.bratarel.mukesholdsongs.R;
import com.bratarel.mukesholdsongs.constants.PrefKeys;
import com.bratarel.mukesholdsongs.datamodel.ThemeSettings;
import com.google.gson.Gson;

public class PreferenceUtils {
    public static String getString(Context context, String prefsName, String key) {
        // A missing key gives null rather than a default.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static <T> T getObject(Context context, String prefsName, String key, Class<T> type) {
        String json = getString(context, prefsName, key);
        // Null passes through for a missing key; malformed JSON makes Gson throw.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static Spanned getNoInternetMessage(Context context) {
        // The string resource is parsed as HTML, so its markup becomes styling.
        return Html.fromHtml(context.getResources().getString(R.string.no_internet_message));
    }

    public static void setupActivity(Activity activity) {
        ThemeSettings theme = getObject(activity, PrefKeys.PREFS_NAME, "theme", ThemeSettings.class);
        // Without a saved theme the status bar keeps its default colour.
        if (theme != null) {
            // Color.parseColor throws on a null or badly formed colour, for example a saved theme
            // with no color field.
            activity.getWindow().setStatusBarColor(Color.parseColor(theme.getColor()));
        }
    }
}
