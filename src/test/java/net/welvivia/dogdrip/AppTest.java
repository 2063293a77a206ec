package net.welvivia.dogdrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.GridView;

import boardsite.BoardSiteServer;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.welvivia.dogdrip.data.models.User;
import net.welvivia.dogdrip.ui.SplashActivity;
import net.welvivia.dogdrip.ui.main.MainActivity;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

/**
 * The host's part: the board site's stand-in server on loopback with fresh data for each test, the setting that
 * points the app at it, and a fresh process for each test (Robolectric keeps the app's singletons between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BoardSiteServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // As on a device: Retrofit then answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = BoardSiteServer.start(0);
        System.setProperty(DogdripApplication.BASE_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() throws IOException {
        server.stop();
        server = BoardSiteServer.start(Uri.parse(server.url()).getPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(net.welvivia.dogdrip.banner.DogdripInterstitialAd.class, "_instance", null);
        ReflectionHelpers.setStaticField(net.welvivia.dogdrip.banner.DogdripOpenAd.class, "_instance", null);
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while the site answers every call with an HTTP error and no body, then brings the stand-in back. */
    public static void whileSiteFails(Runnable step) throws IOException {
        int port = Uri.parse(server.url()).getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            step.run();
        } finally {
            failing.stop(0);
            server = BoardSiteServer.start(port);
        }
    }

    /** Runs the main looper until the app's calls to the site are answered and their callbacks have run. */
    public static void answered(Activity activity) {
        Retrofit retrofit = ReflectionHelpers.getField(activity, "retrofit");
        waitFor(() -> ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void loginAs(String authKey, String nick) {
        User user = new User();
        user.setUserId(authKey);
        user.setNick(nick);
        user.setPush("Y");
        UserManager.getInstance().login(user);
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    public static String lastUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * Plays the part of a page of the app's site: hands a URL to the activity's WebViewClient as the page's link or
     * script would. (Robolectric's WebView takes a "javascript:" call for the page's address; a device keeps it.)
     */
    public static void appPage(Activity activity, String url) {
        webView(activity).loadUrl(server.url() + "/main/main/");
        page(activity, url);
    }

    /** Plays a content page telling the app what it shows: its id ("-1" off a content) and next/prev posts. */
    public static void showContent(Activity activity, String id, String subject, String next, String prev) {
        appPage(activity, "forapp://app?action=setMenuAndHistory&contentID=" + id + "&subject=" + subject
                + "&enableNext=" + next + "&enablePrev=" + prev);
    }

    public static void showContent(Activity activity, String id, String subject) {
        showContent(activity, id, subject, "true", "true");
    }

    /** Hands a URL to the activity's WebViewClient as the page on screen would. */
    public static void page(Activity activity, String url) {
        WebView view = webView(activity);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    /** Picks an item of the bottom sheet on screen. */
    public static void clickSheet(int itemId) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MenuItem) grid.getItemAtPosition(i)).getItemId() == itemId) {
                grid.performItemClick(null, i, itemId);
                return;
            }
        }
        throw new AssertionError("no sheet item " + itemId);
    }

    /** Starts the app from its launcher activity, as the system would, and follows it to MainActivity. */
    public static MainActivity startApp(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
