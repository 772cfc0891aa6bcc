/*
 * Robolectric tests of NewsActivity against the news service whose base URL is the system property
 * earthquake.news.url. Each test builds the activity with start(), which keeps it in the activity
 * field that page() and list() read, so start() has to run first. list() waits until a page's
 * RecyclerView has rows and lays it out, row() and text() read those laid-out rows, and served()
 * fetches the same query straight from the service so the shown rows can be checked against it.
 * Tests that point the property elsewhere restore it in finally, because later tests read it too.
 */
package gardetix.com.earthquake.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.Article;
import gardetix.com.earthquake.responce.NewsRes;
import gardetix.com.earthquake.ui.dialog.AnimatedProgressDialog;
import gardetix.com.earthquake.ui.dialog.ProgressD;

public class NewsActivityTest extends AppTest {

    private NewsActivity activity;

    private NewsActivity start() {
        // setup() drives the activity through create, start and resume and makes it visible; the
        // result is also stored in activity for the helpers below.
        return activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
    }

    private View page(int index) {
        // Pages are found by their position in the fragment manager's list, so index 1 exists only
        // once the pager has created the second page.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(index).getView();
    }

    /** The page's list once the service has answered, laid out so that its rows exist. */
    private RecyclerView list(int index) throws InterruptedException {
        RecyclerView list = page(index).findViewById(R.id.newsRV);
        // Only a non-empty adapter lets this wait end, so a service answer with no articles would
        // never let list() return.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates view holders only during layout; measuring and laying out at a
        // fixed 1080 by 4000 px gives row() holders for every row that fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so a
        // position below the 4000 px area fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<Article> served(String query) throws Exception {
        // The property is used as a plain prefix, so it has to end with a path separator; the
        // query "earthquake" appends everything?q=earthquake to it.
        URL url = new URL(System.getProperty("earthquake.news.url") + "everything?q="
                + URLEncoder.encode(query, UTF_8));
        // try-with-resources closes the stream even when Gson fails to parse the body.
        try (Reader in = new InputStreamReader(url.openStream(), UTF_8)) {
            return new Gson().fromJson(in, NewsRes.class).getArticles();
        }
    }

    @Test
    public void earthquakeNewsFillTheFirstPageAndTheAdShowsAfterLoading() throws Exception {
        // Threads alive before the activity starts, so the thread check below looks only at
        // threads started during this test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        AnimatedProgressDialog dialog = (AnimatedProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Loading"));
        RecyclerView list = list(0);
        List<Article> served = served("earthquake");
        assertEquals(served.size(), list.getAdapter().getItemCount());
        assertEquals(served.get(0).getTitle(), text(row(list, 0), R.id.title));
        assertEquals(served.get(0).getDescription(), text(row(list, 0), R.id.description));
        // The time field shows only the part of publishedAt before the first T; a value without a
        // T is compared whole.
        assertEquals(served.get(0).getPublishedAt().split("T")[0], text(row(list, 0), R.id.time));
        // Each article's row must be laid out for row() to work, so every served article has to
        // fit in the 4000 px layout.
        for (int i = 0; i < served.size(); i++)
            assertEquals(served.get(i).getUrlToImage() == null ? View.GONE : View.VISIBLE,
                    row(list, i).findViewById(R.id.image).getVisibility());
        // By the time rows exist the dialog is dismissed and ProgressD holds no dialog any more.
        assertFalse(dialog.isShowing());
        assertNull(ProgressD.getmProgressDialog());
        // Waits until each thread started during this test whose class is nested in
        // AnimatedProgressDialog has ended.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> !before.contains(thread)
                && thread.getClass().getEnclosingClass() == AnimatedProgressDialog.class));
        // With the remove_all_ads product not purchased, the interstitial ad is expected to open,
        // which is read back from ShadowLog under the activity's log tag.
        assertFalse(activity.getBillingProcessor().isPurchased("remove_all_ads"));
        assertTrue(ShadowLog.getLogsForTag("interstitialAd>>>>>>>").stream()
                .anyMatch(log -> log.msg.equals("onAdOpened")));
    }

    @Test
    public void failedCallShowsNoResults() throws Exception {
        // Kept so the finally block can restore it for the tests that follow.
        String news = System.getProperty("earthquake.news.url");
        // Points the news calls at a path under earthquake.services that the test expects to fail;
        // set before start() so the activity's calls use it.
        System.setProperty("earthquake.news.url", System.getProperty("earthquake.services") + "missing/");
        try {
            start();
            View none = page(0).findViewById(R.id.noresLay);
            waitFor(() -> none.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("earthquake.news.url", news);
        }
    }

    @Test
    public void leavingBeforeTheNewsArriveIsSafe() throws Exception {
        MockWebServer server = new MockWebServer();
        String news = System.getProperty("earthquake.news.url");
        System.setProperty("earthquake.news.url", server.url("/").toString());
        try {
            // Two answers with an empty article list, each held back 300 ms before its headers, so
            // they come back after the activity below is destroyed.
            for (int call = 0; call < 2; call++)
                server.enqueue(new MockResponse().setBody("{\"articles\":[]}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
            // The whole lifecycle runs at once, while both calls are still waiting for their
            // answers.
            Robolectric.buildActivity(NewsActivity.class).setup().pause().stop().destroy();
            // The delayed answers reach a destroyed activity; the test passes if that raises
            // nothing and exactly two requests were made.
            finishCalls();
            assertEquals(2, server.getRequestCount());
        } finally {
            System.setProperty("earthquake.news.url", news);
            server.shutdown();
        }
    }

    @Test
    public void volcanoNewsFillTheSecondPage() throws Exception {
        start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling the main looper lets the pager create and attach the second page before its
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Title and description are joined and lower-cased, and each row must mention both
            // words; the text is the failure message, so a failing row is shown.
            String text = (text(row, R.id.title) + " " + text(row, R.id.description)).toLowerCase();
            assertTrue(text, text.contains("volcano") && text.contains("eruption"));
        }
    }

    @Test
    public void tapOnAnArticleOpensItInACustomTabOrElseAWebView() throws Exception {
        start();
        RecyclerView list = list(0);
        List<Article> served = served("earthquake");
        // With no browser offering custom tabs, the click is expected to start WebViewActivity
        // with the article's URL in the url extra.
        row(list, 0).performClick();
        // getNextStartedActivity also removes the intent it returns, so each later call only sees
        // intents started after it.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(served.get(0).getUrl(), web.getStringExtra("url"));

        // Registers one package with an activity for VIEW on http and https and a service for the
        // custom tabs action, so the next click finds a custom tabs browser.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("com.example.browser", "com.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        row(list, 0).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        // Now the same click opens the URL as a VIEW intent aimed at that browser's package.
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("com.example.browser", tab.getPackage());
        assertEquals(served.get(0).getUrl(), tab.getDataString());

        // getAsInt throws when every served article has a URL, so this part depends on the service
        // returning at least one article without one.
        int noUrl = IntStream.range(0, served.size())
                .filter(i -> served.get(i).getUrl() == null).findFirst().getAsInt();
        row(list, noUrl).performClick();
        // A row without a URL starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
