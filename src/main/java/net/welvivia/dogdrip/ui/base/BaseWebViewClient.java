/*
 * Routes WebView navigations: both the string-URL callback and the request callback log the URL
 * and funnel into one private Uri check. Links with the forapp scheme go to the subclass's
 * processByUri and the load is cancelled by returning true. Every other URL returns false, so the
 * WebView loads it itself.
 */
package net.welvivia.dogdrip.ui.base;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import net.welvivia.dogdrip.webview.GoodGagWebViewClient;

        public abstract class BaseWebViewClient extends GoodGagWebViewClient {
    public interface onRecievedServerData{
        public void onRocievedUserInfo();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("MainWebViewClient",url);
        // Parsing here lets both callback versions share the same scheme test below.
        return shouldOverrideUrlLoading(view, Uri.parse(url));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.d("MainWebViewClient",request.getUrl().toString());
        return shouldOverrideUrlLoading(view, request.getUrl());
    }

    private boolean shouldOverrideUrlLoading(WebView view, Uri uri) {

        String scheme = uri.getScheme();
        switch (scheme){
            case "forapp" :
                Log.d("forapp",uri.getQuery());
                // The link is consumed here; returning true stops the WebView from trying to load
                // a forapp URL.
                processByUri(view, uri);
                return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("onPageFinished",url);
        super.onPageFinished(view, url);

    }

    /**
     * Receives only forapp links; the subclass decides what each query means, and the page stays
     * where it was.
     */
    protected abstract void processByUri(WebView view, Uri uri);

}
