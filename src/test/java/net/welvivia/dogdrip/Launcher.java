/*
 * Runs as ordinary tests that start the app the way its launcher would, then report on the screen
 * instead of asserting. start prints the activity class, the WebView's last URL and the resource
 * names of the menu's children. screenshot draws the window's decor view into a bitmap of the same
 * size.
 */
package net.welvivia.dogdrip;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.IOException;

import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app under Robolectric from SplashActivity, follows it to MainActivity,
 * prints what the screen holds and writes target/screenshot.png.
 */
public class Launcher extends AppTest {
    @Test
    public void start() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));

        System.out.println("Activity: " + main.getClass().getName());
        System.out.println("WebView loaded: " + shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        ViewGroup menu = main.findViewById(R.id.menu);
        StringBuilder buttons = new StringBuilder("Menu:");
        // getResourceEntryName throws for a child without an id, so every child of the menu is
        // expected to have one.
        for (int i = 0; i < menu.getChildCount(); i++) {
            buttons.append(' ').append(main.getResources().getResourceEntryName(menu.getChildAt(i).getId()));
        }
        System.out.println(buttons);
    }

    /** Robolectric draws pixels only in its native graphics mode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws IOException {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        // Runs the main looper once more so queued work reaches the screen before it is drawn.
        waitFor(() -> true);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the file
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
