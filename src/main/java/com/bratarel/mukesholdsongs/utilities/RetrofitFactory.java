/*
 * Builds a new Retrofit client on every call, with Gson converting bodies and the base URL taken
 * from the base_url resource; Retrofit rejects a base URL that does not end in a slash.
 */
package com.bratarel.mukesholdsongs.utilities;

import android.content.Context;

import com.bratarel.mukesholdsongs.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
