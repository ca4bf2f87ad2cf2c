/*
 * Drives SearchCategoriesActivity under Robolectric against a local search server that is started
 * before and stopped after each test, on the port named in base_url. Helpers open the screen from
 * an intent, wait until no progress dialog shows, and read the grid back as "title count" strings.
 * Ad and theme settings are written into the app's preferences as JSON before the screen opens,
 * and the log lines of the ad and analytics classes show whether those classes were called.
 */
package com.bratarel.mukesholdsongs;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.*;
import android.widget.*;

import com.bratarel.mukesholdsongs.allactivities.SearchCategoriesActivity;
import com.bratarel.mukesholdsongs.constants.PrefKeys;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.*;

import searchserver.CategorySearchServer;

@RunWith(RobolectricTestRunner.class)
public class SearchCategoriesActivityTest {
    private CategorySearchServer server;

    @Before
    public void startServer() throws Exception {
        // Uses the port from base_url so the app's Retrofit client reaches this server; a base_url
        // without an explicit port gives -1 here.
        server = new CategorySearchServer(URI.create(getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SearchCategoriesActivity open(String query) throws Exception {
        // Mimics a search-box query: ACTION_SEARCH with the text in SearchManager.QUERY.
        return open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    static SearchCategoriesActivity open(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the whole start-up has
        // run before the wait begins.
        SearchCategoriesActivity activity = Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
        awaitLoad();
        return activity;
    }

    /** Idles the main looper until no progress dialog shows. */
    static void awaitLoad() throws InterruptedException {
        // Idles once before checking, so work already posted to the main looper runs first.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the reply up to 200 rounds of 25 ms, about 5 seconds, because it may come back on
        // another thread; after that it returns without failing.
        for (int i = 0; i < 200 && ShadowDialog.getShownDialogs().stream().anyMatch(
                dialog -> dialog instanceof ProgressDialog && dialog.isShowing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> cells(Activity activity) {
        GridView grid = activity.findViewById(R.id.panelGridView);
        List<String> cells = new ArrayList<>();
        // A grid with no adapter gives an empty list.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Builds each cell afresh with no reused view, so the list shows what the adapter
            // binds.
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.add(((TextView) cell.findViewById(R.id.category_title)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.category_count)).getText());
        }
        return cells;
    }

    private static void save(String key, String json) {
        // commit writes synchronously, so the value is there before the next activity reads it.
        getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putString(key, json).commit();
    }

    private static int logged(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    private static Intent tapFirstCell(Activity activity) {
        GridView grid = activity.findViewById(R.id.panelGridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Gives the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchBoxShowsEntriesAndItemsInSortOrderAndNoResultsSetNoAdapter() throws Exception {
        // Four titles hold "love", and the expected order is the sort order across entries and
        // items alike.
        assertEquals(asList("Love Letters 4", "Love Songs 12", "First Love 3", "Love Duets 5"), cells(open("love")));
        // A search with no matches must leave the grid with no adapter at all, not an empty one.
        assertNull(((GridView) open("zzz").findViewById(R.id.panelGridView)).getAdapter());
    }

    @Test
    public void keywordFromAnotherScreenSearches() throws Exception {
        // A searchKeyword extra without ACTION_SEARCH stands for arriving from another screen.
        assertEquals(asList("Sad Songs 8", "Love Songs 12", "Rain Songs 6"), cells(open(new Intent().putExtra("searchKeyword", "songs"))));
    }

    @Test
    public void offlineOrUnreachableShowsRetryAndRetrySendsAgain() throws Exception {
        // Removes the network and stops the server, so the first search fails either way.
        shadowOf((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        stopServer();
        SearchCategoriesActivity activity = open("duets");
        TextView message = activity.findViewById(R.id.more_list_retry_text);
        assertEquals(activity.getString(R.string.no_internet_message), message.getText().toString());
        View retry = activity.findViewById(R.id.more_list_retry_button);
        // A retry while the server is still down must leave the retry message showing.
        retry.performClick();
        awaitLoad();
        assertTrue(message.isShown());
        // Binds a new server to the same port, so the next retry gets the one duets match.
        startServer();
        retry.performClick();
        awaitLoad();
        assertEquals(asList("Love Duets 5"), cells(activity));
    }

    @Test
    public void serverErrorShowsDialogWhoseRetrySendsAgainAndCancelCloses() throws Exception {
        // Retrofit leaves out a null field, so the server sees no keyword and answers 400.
        SearchCategoriesActivity activity = open((String) null);
        // Clicks the positive button first, which must send the search again and bring the same
        // dialog back, then the negative one, which must close the screen.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No data found.....Our Server is under Maintaince", shadowOf(dialog).getMessage().toString());
            // Back and outside taps cannot dismiss it, so a button is the only way out.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(button).performClick();
            awaitLoad();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerTypeAddsItsBannerOnceAndOtherTypesNone() throws Exception {
        Set<Integer> colours = new HashSet<>();
        for (int type = 1; type <= 3; type++) {
            // Each round turns banners on with one type; types 1 and 2 expect one banner and type
            // 3 none.
            save("adsensaccess", "{\"bannerEnabled\":true,\"bannerType\":" + type + "}");
            SearchCategoriesActivity activity = open("love");
            // Loading again on the same screen checks that the banner is not added a second time.
            activity.loadCategories();
            awaitLoad();
            ViewGroup banner = activity.findViewById(R.id.banner_ad_bottom_linear_layout);
            assertEquals(type < 3 ? 1 : 0, banner.getChildCount());
            if (type < 3) {
                colours.add(((ColorDrawable) banner.getChildAt(0).getBackground()).getColor());
            }
        }
        // Two distinct colours show that types 1 and 2 use different banner views.
        assertEquals(2, colours.size());
    }

    @Test
    public void fullScreenProviderOneUsesAdLoaderAndOthersHideContentUntilStartAppAdArrives() throws Exception {
        save("adsensaccess", "{\"fullScreenAdEnabled\":true,\"fullScreenAdProvider\":1}");
        tapFirstCell(open("duets"));
        // Provider 1 must ask AdLoader for an ad, and the tap must not call showAd.
        assertEquals(asList(1, 0), asList(logged("AdLoader"), logged("StartAppAd")));

        save("adsensaccess", "{\"fullScreenAdEnabled\":true,\"fullScreenAdProvider\":2}");
        // Builds the lifecycle by hand and stops before resume, so the grid can be checked on both
        // sides of it.
        ActivityController<SearchCategoriesActivity> controller = Robolectric.buildActivity(SearchCategoriesActivity.class,
                new Intent().putExtra("searchKeyword", "duets")).create().start().postCreate(null).visible();
        awaitLoad();
        View grid = controller.get().findViewById(R.id.panelGridView);
        assertTrue(grid.isShown());
        controller.resume();
        // Resume hides the content while the StartAppAd loads; the ad arrives on the next
        // main-looper turn, so idling must bring the grid back.
        assertFalse(grid.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isShown());
    }

    @Test
    public void actionBarHasThemeColourAndTitleAndUpCloses() throws Exception {
        // Saved theme colour; 0xFF3F51B5 below is the same colour, fully opaque.
        save("theme", "{\"color\":\"#3F51B5\"}");
        SearchCategoriesActivity activity = open("love");
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // Reads the action bar container's background through its mBackground field by reflection.
        ColorDrawable background = ReflectionHelpers.getField(
                activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container), "mBackground");
        assertEquals(0xFF3F51B5, background.getColor());
        // Up arrives as the android.R.id.home item and must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSearchViewAndSearchableConfigurationBelongToThisScreen() throws Exception {
        SearchCategoriesActivity activity = open("love");
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_search).getActionView() instanceof SearchView);
        // The manifest meta-data must tie the searchable configuration to this activity.
        assertEquals(R.xml.searchable, activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
    }

    @Test
    public void tappingCategoryShowsStartAppAdAndOpensItsLink() throws Exception {
        save("adsensaccess", "{\"fullScreenAdEnabled\":true,\"fullScreenAdProvider\":2}");
        Intent opened = tapFirstCell(open("duets"));
        // With provider 2 one showAd call is expected, and the tap still opens the first duets
        // link.
        assertEquals(1, logged("StartAppAd"));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/c/3", opened.getDataString());
    }

    @Test
    public void resumeReportsMorePage() throws Exception {
        open("love");
        // Reads the first analytics line, so the screen name must be the first thing reported.
        assertEquals("screen: More Page", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    /** Searches -Dquery as the search box does and prints the grid's cells or the error dialog's message. */
    public static class Launcher extends SearchCategoriesActivityTest {
        @Test
        public void start() throws Exception {
            // Takes the query from the query system property; an unset property sends a null
            // query, which ends in the error dialog.
            SearchCategoriesActivity activity = open(System.getProperty("query"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Prints the dialog's message when one is showing, otherwise one cell per line.
            System.out.println(dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage() : String.join("\n", cells(activity)));
        }
    }
}
