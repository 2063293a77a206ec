/*
 * Checks the cold start: after the splash, MainActivity loads the main page with a uuid and the
 * light theme and shows the default bottom menu of eight buttons with back first.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashEndsInMainWithMainPageAndDefaultMenu() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        LinearLayout menu = main.findViewById(R.id.menu);

        Uri url = Uri.parse(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(server.url() + "/main/main/", url.buildUpon().clearQuery().toString());
        assertTrue(url.getQueryParameterNames().contains("uuid"));
        assertEquals("light", url.getQueryParameter("theme"));
        // This default of eight is what the settings drag test reduces to seven.
        assertEquals(8, menu.getChildCount());
        assertEquals(R.id.btBack, menu.getChildAt(0).getId());
    }
}
