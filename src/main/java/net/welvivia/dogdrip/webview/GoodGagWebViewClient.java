/*
 * Decides which links stay in the WebView and which open elsewhere. Links on the app's own hosts
 * load in place, other web links go to an external app, and market links go to a store app with a
 * web fallback. Links with the forapp scheme run a listener registered through addAction, chosen
 * by their "action" query value, but only while the current page is on an app host.
 */
package net.welvivia.dogdrip.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.welvivia.dogdrip.DogdripApplication;

import timber.log.Timber;

public class GoodGagWebViewClient extends WebViewClient {

    /**
     * Keyed by the "action" query value of forapp links; adding an existing key replaces its
     * listener.
     */
    HashMap<String, OnActionListener> actions;

    public GoodGagWebViewClient() {
        actions = new HashMap<>();
    }

    public void addAction(String key, OnActionListener listener) {
        actions.put(key, listener);
    }

    public void removeAction(String key) {
        actions.remove(key);
    }

    /**
     * Returning true tells the WebView not to load the URL itself, and false lets it load
     * normally. Each branch that starts an activity casts the view's context, so the view must
     * live in an AppCompatActivity.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        Timber.d("uri-%s", uri);

        switch (uri.getScheme()) {

            case "market":
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    AppCompatActivity activity = (AppCompatActivity)view.getContext();
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?"
                            + uri.getQuery());
                    return true;
                }
                return true;

            case "http":
            case "https":
                // Same-site navigation stays inside the WebView.
                if (isAppHost(uri.getHost())) {
                    return false;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                // Sends other sites to an external app such as a browser, in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppCompatActivity activity = (AppCompatActivity)view.getContext();
                activity.startActivity(intent);
                return true;

            // Always consumed, so forapp URLs are never loaded; the action runs only when the page
            // currently shown is on an app host.
            case "forapp":
                Log.d("forapp", String.valueOf(uri.getQuery()));
                if (isAppPage(view)) {
                    processByUri(view, uri);
                }
                return true;

            // Reached only for schemes other than market, http, https and forapp.
            default:
                // A YouTube host with a "v" video parameter goes to an external app; without it,
                // the URL loads in this view.
                if (uri.getHost() != null && uri.getHost().contains("youtube") == true) {
                    if (uri.getQueryParameter("v") != null) {
                        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                        youtubeIntent.setData(uri);
                        AppCompatActivity youtubeActivity = (AppCompatActivity)view.getContext();
                        youtubeActivity.startActivity(youtubeIntent);
                    } else {
                        view.loadUrl(uri.toString());
                    }
                    return true;
                }

                Intent defIntent = new Intent(Intent.ACTION_VIEW);
                defIntent.setData(uri);
                AppCompatActivity defActivity = (AppCompatActivity)view.getContext();
                try {
                    defActivity.startActivity(defIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(defActivity,"No Activity found to handle Intent : " + uri.getScheme(),Toast.LENGTH_SHORT).show();
                }

                return true;
        }
    }

    /**
     * Returns false when the view has no current URL or that URL has no host.
     */
    private boolean isAppPage(WebView view) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        if (host == null) {
            return false;
        }
        return isAppHost(host);
    }

    /**
     * The host must match the fixed host or the base URL's host exactly, so subdomains of either
     * do not count.
     */
    private static boolean isAppHost(String host) {
        return host.equals("www.goodgag.net") || host.equals(Uri.parse(DogdripApplication.Companion.getBaseUrl()).getHost());
    }

    /**
     * A missing "action" parameter, or one with no registered listener, is ignored without error.
     */
    private void processByUri(WebView view, Uri uri) {
        String action = uri.getQueryParameter("action");
        if (action != null) {
            OnActionListener listener = actions.get(action);
            if (listener != null) {
                listener.onAction(view, uri);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
