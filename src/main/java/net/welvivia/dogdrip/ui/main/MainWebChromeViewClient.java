/*
 * Bridges the web view's file inputs to a system chooser activity and holds the page's callback
 * between onShowFileChooser and onFileChosen; only one pending callback is kept at a time.
 */
package net.welvivia.dogdrip.ui.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets the page's file inputs pick files: the chooser's result comes back through the activity
 * ({@link MainActivity#INPUT_FILE_REQUEST_CODE}) to {@link #onFileChosen}.
 */
public class MainWebChromeViewClient extends WebChromeClient {
    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public MainWebChromeViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        try {
            activity.startActivityForResult(params.createIntent(), MainActivity.INPUT_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // The callback is kept only once the chooser has started; returning false when no chooser
        // exists leaves the input to WebView, which then must not be answered here.
        filePathCallback = callback;
        return true;
    }

    public void onFileChosen(int resultCode, Intent data) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared after one use, since a ValueCallback is to be answered once; a later call
            // with nothing pending does nothing.
            filePathCallback = null;
        }
    }
}
