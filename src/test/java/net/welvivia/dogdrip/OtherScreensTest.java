/*
 * Exercises the screens outside the main one: my replies, a reply's likers and the video player.
 * Each is built directly by Robolectric or from the intent MainActivity starts. Pages talk to the
 * app through AppTest's fake page calls, and results go back to MainActivity by hand with
 * receiveResult.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.ui.VideoPlayerActivity;
import net.welvivia.dogdrip.ui.likehate.LikeHateActivity;
import net.welvivia.dogdrip.ui.main.JavaScriptInterface;
import net.welvivia.dogdrip.ui.main.MainActivity;
import net.welvivia.dogdrip.ui.myreply.MyReplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

public class OtherScreensTest extends AppTest {
    /**
     * Asserts that the action bar shows the up arrow and that choosing home finishes the activity.
     */
    private static void hasBackArrow(AppCompatActivity activity) {
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myRepliesOpenAContentAndKeepALogin() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.btMore).performClick();
        clickSheet(R.id.btMyReply);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        MyReplyActivity myReplies = Robolectric.buildActivity(MyReplyActivity.class, open).setup().get();
        assertEquals(server.url() + "/my/reply", lastUrl(myReplies));

        // A login reported by the page is stored in UserManager, and the page is not reloaded.
        page(myReplies, "forapp://app?action=loginSuccess&user_id=auth-jiwoo-2c8e45&nickname=jiwoo&push=N");
        assertEquals("auth-jiwoo-2c8e45", UserManager.getInstance().getUserId());
        assertEquals(server.url() + "/my/reply", lastUrl(myReplies));

        // Picking a reply's content finishes with a result that MainActivity turns into that
        // content's URL, now carrying the login's auth_key.
        page(myReplies, "forapp://app?action=callContent&uid=1003");
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(myReplies).getResultIntent());
        assertEquals(server.url() + "/main/main/1003/?auth_key=auth-jiwoo-2c8e45", lastUrl(main));

        // Built without an intent, the screen still has its back arrow.
        hasBackArrow(Robolectric.buildActivity(MyReplyActivity.class).setup().get());
    }

    @Test
    public void likersPageOfAReply() {
        LikeHateActivity likers = Robolectric.buildActivity(LikeHateActivity.class,
                new Intent().putExtra("replyId", "11")).setup().get();
        // The replyId extra lands in the path of the likers page.
        assertEquals(server.url() + "/reply/like_hate/11", lastUrl(likers));
        hasBackArrow(likers);
    }

    @Test
    public void videoPlaysOnRepeatMutedAsAskedAndIsReleased() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A URL without a scheme is completed with https before it is handed to
        // VideoPlayerActivity.
        new JavaScriptInterface(main).showVideo("//video.example/a.mp4", "muted");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("https://video.example/a.mp4", intent.getStringExtra(VideoPlayerActivity.Companion.getEXTRA_VIDEO_URL()));

        // A loopback file server counts fetches, so the wait below ends only once the player has
        // requested the file.
        AtomicInteger fetches = new AtomicInteger();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/a.mp4", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
        });
        files.start();
        String fileUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/a.mp4";
        intent.putExtra(VideoPlayerActivity.Companion.getEXTRA_VIDEO_URL(), fileUrl);
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        Player player = video.get().binding.playerView.getPlayer();
        waitFor(() -> fetches.get() > 0);
        Retrofit retrofit = ReflectionHelpers.getField(main, "retrofit");
        // The same 4-byte file also comes through the app's own Retrofit downloadFile call.
        assertEquals(4, retrofit.create(DogdripService.class).downloadFile(fileUrl).execute().body().bytes().length);
        files.stop(0);
        // The intent still carries what showVideo put in it, so playback repeats and starts at
        // volume 0; the toggle then raises it to 1.
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertEquals(0f, player.getVolume(), 0f);
        ToggleButton mute = video.get().findViewById(R.id.muteBtn);
        mute.performClick();
        assertEquals(1f, player.getVolume(), 0f);
        // Stopping releases the player; restarting builds a new one that resumes at the seeked
        // 1234 ms, with the volume matching the toggle.
        player.seekTo(1234);
        video.pause().stop();
        assertNull(video.get().binding.playerView.getPlayer());
        video.restart().resume();
        assertEquals(1234, video.get().binding.playerView.getPlayer().getCurrentPosition());
        assertEquals(mute.isChecked() ? 0f : 1f, video.get().binding.playerView.getPlayer().getVolume(), 0f);

        // Without a URL the screen shows a dialog, and its positive button finishes the activity.
        VideoPlayerActivity noUrl = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(noUrl.isFinishing());
    }
}
