/*
 * Searches categories by keyword and shows the matches in an expanding grid, with retry screens
 * for offline or failed loads and optional banner and full-screen ads. onCreate reads the keyword,
 * picks the ad setup from stored settings, builds the Retrofit service and then calls
 * loadCategories or showNoInternet. loadCategories sends one async request. Its callback merges
 * the response's entries with converted items, sorts them by sort index and binds them to the
 * grid. The content helpers switch between the grid and the retry layout. The progress dialog,
 * views and firstLoad flag are shared by the callbacks and retry handlers.
 */
package com.bratarel.mukesholdsongs.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratarel.mukesholdsongs.R;
import com.bratarel.mukesholdsongs.adapters.CategoryAdapter;
import com.bratarel.mukesholdsongs.api.CategoryService;
import com.bratarel.mukesholdsongs.constants.AppConstants;
import com.bratarel.mukesholdsongs.constants.PrefKeys;
import com.bratarel.mukesholdsongs.datamodel.AdSettings;
import com.bratarel.mukesholdsongs.datamodel.CategoryEntry;
import com.bratarel.mukesholdsongs.datamodel.CategoryItem;
import com.bratarel.mukesholdsongs.datamodel.CategoryResponse;
import com.bratarel.mukesholdsongs.datamodel.ThemeSettings;
import com.bratarel.mukesholdsongs.utilities.AdLoader;
import com.bratarel.mukesholdsongs.utilities.AdViewFactory;
import com.bratarel.mukesholdsongs.utilities.ExpandableHeightGridView;
import com.bratarel.mukesholdsongs.utilities.NetworkUtils;
import com.bratarel.mukesholdsongs.utilities.PreferenceUtils;
import com.bratarel.mukesholdsongs.utilities.RetrofitFactory;
import com.bratarel.mukesholdsongs.utilities.StartAppAdFactory;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchCategoriesActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private ExpandableHeightGridView gridView;
    private CategoryService categoryService;
    private String searchKeyword;
    private CategoryAdapter adapter;
    /**
     * Raw items from the last response, kept only so they can be converted and appended to
     * categoryList.
     */
    private ArrayList<CategoryItem> categoryItems;
    private ArrayList<CategoryEntry> categoryList;
    /**
     * Set to false after the first response so the banner view is added to adContainer once, not
     * on every retry.
     */
    private boolean firstLoad = true;
    private LinearLayout adContainer, noInternetLayout;
    private TextView retryMessage;
    private Button retryButton;
    private AdSettings adSettings;
    private ThemeSettings theme;
    private AdLoader adLoader;
    /**
     * Stays null unless full-screen ads are on with a provider other than 1; onResume and the
     * adapter get this value as it is.
     */
    private StartAppAd startAppAd = null;
    private FirebaseAnalytics analytics;

    /**
     * Copies each item into a CategoryEntry with an empty description, selected false, the fixed
     * converted type, and sortIndex taken from the item's position. Responses mix both kinds, and
     * this lets them share one list and one sort. Empty input gives an empty list.
     */
    private ArrayList<CategoryEntry> convertToCategories(ArrayList<CategoryItem> categoryItems) {
        ArrayList<CategoryEntry> entries = new ArrayList<CategoryEntry>();
        for (int i = 0; i < categoryItems.size(); i++) {
            CategoryItem cItem = categoryItems.get(i);
            CategoryEntry entry = new CategoryEntry();
            entry.setId(cItem.getId());
            entry.setTitle(cItem.getTitle());
            entry.setImageUrl(cItem.getImageUrl());
            entry.setDescription("");
            entry.setSelected(false);
            entry.setCount(cItem.getCount());
            entry.setLink(cItem.getLink());
            entry.setType(AppConstants.CONVERTED_ENTRY_TYPE);
            entry.setSortIndex(cItem.getPosition());
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Shows the progress dialog and hides both content areas, then queues the search. The request
     * sends the package name, the keyword, the token and id stored in preferences, and two
     * credential strings from resources. The result arrives later in one of the two callbacks
     * below, and a retry calls this method again.
     */
    public void loadCategories() {
        progressDialog.show();
        hideAllContent();
        categoryService.searchCategories(getPackageName(), searchKeyword, PreferenceUtils.getString(this, getPackageName(), PrefKeys.REQUEST_TOKEN_KEY), getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass), PreferenceUtils.getString(this, getPackageName(), PrefKeys.REQUEST_ID_KEY))
                .enqueue(new Callback<CategoryResponse>() {
                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The grid is made visible before the body is checked, so it is visible
                        // even when the error dialog follows.
                        showGridContent();
                        // The banner is added only once, after the first response
                        if (null != adSettings && firstLoad) {
                            if (adSettings.isBannerEnabled()) {
                                if (adSettings.getBannerType() == 1) {
                                    adContainer.addView(AdViewFactory.createBannerView(getApplicationContext()));
                                } else if (adSettings.getBannerType() == 2) {
                                    adContainer.addView(AdViewFactory.createAlternateBannerView(getApplicationContext()));
                                }
                            }
                            firstLoad = false;
                        }
                        // Retrofit leaves the body null for non-success HTTP responses and for
                        // empty replies; both end in the error dialog.
                        if (response.body() != null) {
                            // The response's own entries list is used as the base and then
                            // extended. A null list is replaced with an empty one so addAll does
                            // not throw.
                            categoryList = response.body().getEntries();
                            if (null == categoryList) {
                                categoryList = new ArrayList<>();
                            }
                            categoryItems = response.body().getItems();
                            if (categoryItems != null && !categoryItems.isEmpty()) {
                                categoryList.addAll(convertToCategories(categoryItems));
                            }
                            // With no results, no new adapter is set, so the grid keeps any
                            // adapter bound earlier, or none at all.
                            if (!categoryList.isEmpty()) {
                                // Ascending sort by sortIndex, and Collections.sort is stable. For
                                // example, an entry with index 3 and an item with position 1
                                // become item then entry. Ties keep their order, with entries
                                // ahead of converted items.
                                Collections.sort(categoryList, new Comparator<CategoryEntry>() {
                                    @Override
                                    public int compare(CategoryEntry o1, CategoryEntry o2) {
                                        return compareBySortIndex(o1, o2);
                                    }

                                    public int compareBySortIndex(CategoryEntry category1, CategoryEntry category2) {
                                        // Integer.compareTo is used instead of subtraction, so
                                        // extreme values such as Integer.MIN_VALUE cannot overflow
                                        // and reverse the order.
                                        return Integer.valueOf(category1.getSortIndex()).compareTo(Integer.valueOf(category2.getSortIndex()));
                                    }
                                });
                                // A fresh adapter is built on every successful load. startAppAd
                                // may be null here.
                                adapter =
                                        new CategoryAdapter(categoryList, SearchCategoriesActivity.this, SearchCategoriesActivity.this, startAppAd, false);
                                gridView.setAdapter(adapter);
                                gridView.setExpanded(true);
                            }
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {
                        // An IOException means the request never completed (for example, no
                        // connection), so the inline retry layout is shown. Any other throwable,
                        // such as a parse error, gets the error dialog.
                        if (t instanceof IOException) {
                            showNoInternet();
                        } else {
                            showLoadError();
                        }
                    }
                });
    }

    /**
     * Dismisses the progress dialog and swaps the grid for the retry layout. LinkMovementMethod
     * makes links in the stored message clickable. Each call sets a new click listener, which
     * replaces the old one, so one tap triggers a single reload.
     */
    public void showNoInternet() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showRetryContent();
        retryMessage.setText(PreferenceUtils.getNoInternetMessage(getApplicationContext()));
        retryMessage.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog, so the user must choose. Retry hides the grid and reloads.
     * Cancel closes the activity.
     */
    public void showLoadError() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No data found.....Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // loadCategories shows the dialog again; calling show on a dialog already showing
                // has no further effect.
                progressDialog.show();
                gridView.setVisibility(View.GONE);
                loadCategories();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Unlike showGridContent, this assumes both views were already found in onCreate.
     */
    void hideAllContent() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    void showGridContent() {
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    void showRetryContent() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * The views and progress dialog must be created before the load starts, because the load and
     * no-internet paths use them at once. The keyword comes from SearchManager.QUERY for
     * ACTION_SEARCH intents, otherwise from the "searchKeyword" extra, and it can be null if
     * neither is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_categories_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        PreferenceUtils.setupActivity(this);
        theme = PreferenceUtils.getObject(getApplicationContext(), PrefKeys.PREFS_NAME, "theme", ThemeSettings.class);
        if (theme != null) {
            // The stored colour string goes to Color.parseColor, which throws
            // IllegalArgumentException for a value it cannot parse.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        gridView = findViewById(R.id.panelGridView);
        progressDialog = new ProgressDialog(SearchCategoriesActivity.this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        gridView.setVisibility(View.GONE);
        adContainer = findViewById(R.id.banner_ad_bottom_linear_layout);
        noInternetLayout = findViewById(R.id.more_list_no_internet_layout);
        retryMessage = findViewById(R.id.more_list_retry_text);
        retryButton = findViewById(R.id.more_list_retry_button);
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            searchKeyword = getIntent().getStringExtra(SearchManager.QUERY);
        } else {
            searchKeyword = getIntent().getStringExtra("searchKeyword");
        }
        adSettings = PreferenceUtils.getObject(this, PrefKeys.PREFS_NAME, "adsensaccess",
                AdSettings.class);
        // Provider 1 preloads through AdLoader; any other provider value creates startAppAd. With
        // no settings or the flag off, neither is created.
        if (adSettings != null && adSettings.isFullScreenAdEnabled()) {
            if (adSettings.getFullScreenAdProvider() == 1) {
                adLoader = new AdLoader(this);
                adLoader.load();
            } else {
                startAppAd = StartAppAdFactory.create(getApplicationContext());
            }
        }
        categoryService = RetrofitFactory.getClient(getApplicationContext()).create(CategoryService.class);
        // Checks connectivity first, so an offline start shows the retry layout without sending a
        // request.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadCategories();
        } else {
            showNoInternet();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Binds the menu's SearchView to this activity's searchable configuration. A submitted
        // query is then delivered as an ACTION_SEARCH intent, which onCreate reads.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is logged under the name "More Page" on every resume.
        analytics.setCurrentScreen(this, "More Page", "Activity");
        if (null != startAppAd) {
            // When startAppAd exists and m() returns false, content is hidden while an ad loads.
            // Success and failure both call showGridContent, which hides the retry layout and
            // shows the grid whatever state the load had reached.
            if (!startAppAd.m()) {
                hideAllContent();
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        showGridContent();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        showGridContent();
                    }
                });
            }
        }
    }


}
