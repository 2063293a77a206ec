/*
 * Web view client that, after the base class handles a finished page, saves that page's cookies to
 * Hawk under "cookie".
 */
package net.welvivia.dogdrip.ui.main;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.orhanobut.hawk.Hawk;

import net.welvivia.dogdrip.webview.GoodGagWebViewClient;

public class MainWebViewClient extends GoodGagWebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Null or empty URLs are skipped because there is no page to read cookies for.
        if (url != null && !url.isEmpty()) {
            Hawk.put("cookie", CookieManager.getInstance().getCookie(url));
        }
    }

}
