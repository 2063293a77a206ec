/*
 * A WebView that configures itself in every constructor through init. init turns on JavaScript,
 * DOM storage, file and content access and a wide viewport, turns off caching, adds a suffix to
 * the user agent, and installs a GoodGagWebViewClient. addAction forwards listener registration to
 * that client. Zoom follows the "zoomOnOff" value stored in Hawk.
 */
package net.welvivia.dogdrip.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.orhanobut.hawk.Hawk;

public class GoodGagWebView extends WebView {

    /**
     * Set in init, so it is non-null once any constructor returns, and addAction can rely on it.
     */
    GoodGagWebViewClient webViewClient;

    public GoodGagWebView(Context context) {
        super(context);

        init();
    }

    public GoodGagWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GoodGagWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Reads Hawk, so HawkWrapper.init must have run before this view is built.
        setZoomController();

        // Keeps the default user agent and appends the app suffix after it.
        settings.setUserAgentString(settings.getUserAgentString() + " Goodgag for android 2.1.48");

        webViewClient = new GoodGagWebViewClient();

        setWebViewClient(webViewClient);
    }

    public void addAction(String key, OnActionListener listener) {
        webViewClient.addAction(key, listener);
    }

    /**
     * Applies the stored flag to zoom support and to both the built-in and on-screen zoom
     * controls; it defaults to off when nothing is stored. Calling it again reapplies the current
     * stored value.
     */
    public void setZoomController() {
        boolean zoomOnOff = Hawk.get("zoomOnOff", false);

        getSettings().setSupportZoom(zoomOnOff);
        getSettings().setBuiltInZoomControls(zoomOnOff);
        getSettings().setDisplayZoomControls(zoomOnOff);
    }

}
