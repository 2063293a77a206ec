/*
 * Shows the site's like and dislike list for one reply in a GoodGagWebView, under a toolbar whose
 * up button closes the activity. The theme is applied before setContentView, so the layout is
 * inflated with it.
 */
package net.welvivia.dogdrip.ui.likehate;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.ThemeManager;
import net.welvivia.dogdrip.webview.GoodGagWebView;

/** The site's page of who liked and disliked a reply ({@code replyId}). */
public class LikeHateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.INSTANCE.changeActivityTheme(this);
        setContentView(R.layout.activity_webview);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("추천/비추천");

        final GoodGagWebView webView = findViewById(R.id.webview);
        // If the replyId extra is missing, getStringExtra returns null and the URL ends in
        // "/reply/like_hate/null".
        webView.loadUrl(DogdripApplication.Companion.getBaseUrl() + "/reply/like_hate/" + getIntent().getStringExtra("replyId"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
