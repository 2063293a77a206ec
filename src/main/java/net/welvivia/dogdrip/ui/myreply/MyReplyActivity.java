/*
 * Shows the signed-in user's reply list in a web view at the /my/reply path of the base URL, and
 * reacts to two actions the page sends. loginSuccess builds a User from query parameters, logs
 * them in, tags crash reports with the ID, saves the cookie and reloads the list. callContent
 * hands the tapped item's uid back to the caller as an OK result and closes the screen.
 */
package net.welvivia.dogdrip.ui.myreply;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.ThemeManager;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.data.models.User;
import net.welvivia.dogdrip.webview.GoodGagWebView;

import retrofit2.Retrofit;

public class MyReplyActivity extends AppCompatActivity {

    GoodGagWebView webView;
    ProgressBar progress;

    @Inject
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.INSTANCE.changeActivityTheme(this);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webview);
        progress = findViewById(R.id.progress);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((DogdripApplication) getApplication()).getNetComponent().inject(this);

        // getSupportActionBar returns the toolbar set just above, so these calls must stay after
        // setSupportActionBar or there is no bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("내 댓글 보기");

        // The action names must match what the page sends, and each handler receives the web view
        // and the full URI whose query carries the data.
        webView.addAction("callContent", this::callContent);
        webView.addAction("loginSuccess", this::loginSuccess);

        webView.loadUrl(DogdripApplication.Companion.getBaseUrl() + "/my/reply");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loginSuccess(WebView view, Uri uri) {
        final User user = new User();

        user.setUserId(uri.getQueryParameter("user_id"));
        user.setNick(uri.getQueryParameter("nickname"));
        user.setPush(uri.getQueryParameter("push"));
        user.setAction(uri.getQueryParameter("action"));

        UserManager.getInstance().login(user);

        FirebaseCrashlytics.getInstance().setUserId(user.getUserId());

        // The cookie is read for the current page and stored under the same Hawk key that
        // MainWebViewClient writes, then the list is reloaded as the logged-in user.
        Hawk.put("cookie", CookieManager.getInstance().getCookie(view.getUrl()));
        view.loadUrl(DogdripApplication.Companion.getBaseUrl() + "/my/reply");
    }

    private void callContent(WebView view, Uri uri) {
        final Intent intent = new Intent();
        // The caller reads the result under "uid", and a missing query parameter yields a null
        // extra.
        intent.putExtra("uid", uri.getQueryParameter("uid"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
