/*
 * Checks the site-backed jobs end to end against the AppTest server: sharing, bookmarks,
 * downloads, replies and the subscription that decides the ads. Most tests start MainActivity,
 * show a piece of content and go through the bottom sheet, so toastSays and the sheet item indexes
 * carry most of the checks. Logged-out behaviour comes first in each test, then loginAs, because
 * the login state is shared app state that later steps rely on. whileSiteFails wraps the failure
 * cases, in which the app must keep the user's data on screen.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.welvivia.dogdrip.banner.DogdripInterstitialAd;
import net.welvivia.dogdrip.banner.DogdripOpenAd;
import net.welvivia.dogdrip.ui.bookmark.BookmarkActivity;
import net.welvivia.dogdrip.ui.main.MainActivity;
import net.welvivia.dogdrip.ui.reply.ReplyActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SiteJobsTest extends AppTest {
    /**
     * This value is the user's auth key, so it must show in URLs sent to the site but never in the
     * crash log.
     */
    private static final String MINSU = "auth-minsu-7f3a91";

    private MainActivity onContent(String id) {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        showContent(main, id, "제목");
        return main;
    }

    /**
     * Toasts can come after a network reply, so the exact text is waited for rather than read
     * once.
     */
    private static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the app's calls wrote to the crash reporter's log. */
    private static String crashLog() {
        StringBuilder log = new StringBuilder();
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getFilesDir().toPath())) {
            // A Stream has no for-each of its own, so its iterator is wrapped as an Iterable;
            // try-with-resources closes the directory walk.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (file.endsWith("userlog")) log.append(new String(Files.readAllBytes(file), UTF_8));
            }
        } catch (IOException e) {
            // Rethrown unchecked so the helper can be used inside waitFor lambdas.
            throw new UncheckedIOException(e);
        }
        return log.toString();
    }

    @Test
    public void shareAddsBookmarkCopiesLinkAndSharesToKakao() {
        MainActivity main = onContent("1001");
        main.findViewById(R.id.btShare).performClick();
        // Share sheet index 0 is add-bookmark, 1 copies the link and 2 shares, as the toasts and
        // results below show.
        clickSheet(0);
        toastSays("로그인이 필요합니다.");

        loginAs(MINSU, "민수");
        main.findViewById(R.id.btShare).performClick();
        clickSheet(0);
        toastSays("즐겨찾기에 추가되었습니다.");
        main.findViewById(R.id.btShare).performClick();
        clickSheet(0);
        // Adding the same content twice is refused with the already-bookmarked toast.
        toastSays("이미 즐겨찾기에 있는 게시물입니다.");

        main.findViewById(R.id.btShare).performClick();
        clickSheet(1);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The copied text is the title, a newline, then the content URL, e.g. "제목\n" followed by
        // the server URL and "/1001".
        assertEquals("제목\n" + server.url() + "/1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.btShare).performClick();
        clickSheet(2);
        // With no Kakao app installed, sharing falls back to the web sharer, carrying the content
        // in template_json.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Uri web = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("sharer.kakao.com", web.getHost());
        assertTrue(web.getQueryParameter("template_json").contains("고양이가 상자에 들어가는 법"));

        // Once the package is installed, the intent targets it directly, and the template also
        // carries the comment count.
        PackageInfo talk = new PackageInfo();
        talk.packageName = "com.kakao.talk";
        shadowOf(main.getPackageManager()).installPackage(talk);
        main.findViewById(R.id.btShare).performClick();
        clickSheet(2);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent kakao = shadowOf(main).getNextStartedActivity();
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertTrue(kakao.getData().getQueryParameter("template_json").contains("\"commentCount\":2"));
    }

    @Test
    public void downloadEnqueuesEachFileAndTellsWhenDone() {
        // Granted up front so the download is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = onContent("1003");
        // Content 1003 has no files, so nothing is offered.
        main.onDownloadClick();
        toastSays("다운로드할 파일이 없습니다.");

        showContent(main, "1002", "s");
        main.findViewById(R.id.btMore).performClick();
        clickSheet(R.id.btDownload);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Content 1002 has two files, and the dialog states the count before anything is queued.
        assertEquals("파일 2개를 다운로드하시겠습니까?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        ShadowDownloadManager downloads = Shadow.extract(main.getSystemService(DownloadManager.class));
        assertEquals(2, downloads.getRequestCount());
        // The download manager shadow gives ids 0 and 1 here; each is marked successful and its
        // completion broadcast, and the done toast is checked after both.
        for (long id = 0; id < 2; id++) {
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        toastSays("다운로드가 완료되었습니");
    }

    @Test
    public void bookmarksListOpenAndSwipeAway() throws Exception {
        BookmarkActivity loggedOut = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        // Opening bookmarks logged out only shows the login-required toast.
        assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());
        loggedOut.finish();

        loginAs(MINSU, "민수");
        MainActivity main = onContent("1001");
        main.findViewById(R.id.btShare).performClick();
        clickSheet(0);
        toastSays("즐겨찾기에 추가되었습니다.");

        main.findViewById(R.id.btMore).performClick();
        clickSheet(R.id.btBookmark);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, open).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Two rows: the bookmark just added plus one the server already holds for this user.
        assertEquals(2, list.getAdapter().getItemCount());
        // The log line for the request masks the auth key with asterisks and never contains the
        // key itself.
        waitFor(() -> crashLog().contains("action=get_scrap"));
        assertTrue(crashLog().contains("auth_key=*****"));
        assertFalse(crashLog().contains(MINSU));
        TextView subject = list.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1);
        assertEquals("고양이가 상자에 들어가는 법", subject.getText().toString());

        // Tapping a row finishes the list with a result. MainActivity then opens that content with
        // the auth key and remembers its uid.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(bookmarks.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(bookmarks).getResultIntent());
        assertEquals(server.url() + "/main/main/1001/?auth_key=" + MINSU, lastUrl(main));
        assertEquals("1001", Hawk.get("lastBookmarkClickedUid"));

        // The ItemTouchHelper is attached as the list's first decoration, and its swipe callback
        // is read from a private field to drive swipes directly.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Selected-then-swiped is the order ItemTouchHelper itself uses; a left swipe deletes on
        // the server and drops the row.
        swipe.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_SWIPE);
        swipe.onSwiped(first, ItemTouchHelper.LEFT);
        toastSays("즐겨찾기에서 삭제되었습니다.");
        assertEquals(1, list.getAdapter().getItemCount());

        // deleted elsewhere meanwhile: the server refuses and the bookmark comes back
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/app/data_proc").post(new FormBody.Builder()
                .add("action", "del_scrap").add("auth_key", MINSU).add("scrap_uid", "100").build()).build()).execute().close();
        // Relaid out because the removed row shifted positions and holder 0 must be current.
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(0);
        swipe.onSelectedChanged(last, ItemTouchHelper.ACTION_STATE_SWIPE);
        swipe.onSwiped(last, ItemTouchHelper.LEFT);
        toastSays("즐겨찾기를 찾을 수 없습니다.");
        // The refused delete puts the row back, so the count is still 1.
        assertEquals(1, list.getAdapter().getItemCount());

        // the site failing: the swiped bookmark comes back and the user is told; a list that fails stays empty
        whileSiteFails(() -> {
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder kept = list.findViewHolderForAdapterPosition(0);
            swipe.onSelectedChanged(kept, ItemTouchHelper.ACTION_STATE_SWIPE);
            swipe.onSwiped(kept, ItemTouchHelper.LEFT);
            // A second list screen opened while the site fails must leave its list without an
            // adapter.
            BookmarkActivity failed = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
            answered(failed);
            // The failed delete is reported and the swiped row restored.
            assertEquals("즐겨찾기를 삭제하지 못했습니다.", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list.getAdapter().getItemCount());
            assertNull(((RecyclerView) failed.findViewById(R.id.listView)).getAdapter());
        });
    }

    /**
     * Builds and resumes a reply screen for the given intent extras.
     */
    private ReplyActivity reply(Intent intent) {
        return Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
    }

    @Test
    public void repliesAreWrittenModifiedAndConfirmedWhenFlagged() throws IOException {
        Intent write = new Intent().putExtra("action", "request").putExtra("contentId", "1001");
        ReplyActivity loggedOut = reply(write);
        // Sending while logged out is refused with the login-required toast and nothing is posted.
        shadowOf(loggedOut).clickMenuItem(R.id.reply_send);
        assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());

        loginAs(MINSU, "민수");
        ReplyActivity flagged = reply(write);
        ((EditText) flagged.findViewById(R.id.text)).setText("바보 같은 상자");
        shadowOf(flagged).clickMenuItem(R.id.reply_send);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("등록", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(flagged::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(flagged).getResultCode());

        // Modifying reply 11 first loads its current text into the editor; the send replaces it.
        ReplyActivity modify = reply(new Intent().putExtra("action", "modify").putExtra("contentId", "1001")
                .putExtra("replyId", "11").putExtra("targetUser", "민수"));
        EditText text = modify.findViewById(R.id.text);
        waitFor(() -> text.getText().toString().equals("우리 집 고양이도 똑같아요"));
        text.setText("고쳤어요");
        shadowOf(modify).clickMenuItem(R.id.reply_send);
        waitFor(modify::isFinishing);
        // A fresh modify screen loads the new text, proving the server stored the change.
        ReplyActivity check = reply(new Intent().putExtra("action", "modify").putExtra("replyId", "11"));
        waitFor(() -> ((EditText) check.findViewById(R.id.text)).getText().toString().equals("고쳤어요"));

        // Back with text in the editor asks before leaving; confirming finishes the screen.
        check.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(check.isFinishing());

        // the site failing on the confirmed send and on a send: the reply stays on screen to send again
        ReplyActivity failing = reply(write);
        ((EditText) failing.findViewById(R.id.text)).setText("바보");
        // The earlier dialog is kept so the new confirmation can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(failing).clickMenuItem(R.id.reply_send);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        whileSiteFails(() -> {
            again.getActionButton(DialogAction.POSITIVE).performClick();
            answered(failing);
            shadowOf(failing).clickMenuItem(R.id.reply_send);
            answered(failing);
            // Neither the confirmed send nor a plain send finishes the screen while the site
            // fails, so the text can be sent again.
            assertFalse(failing.isFinishing());
        });
    }

    @Test
    public void writtenReplyReloadsThePageReplies() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        // Choosing to reply from a reply's menu and getting RESULT_OK back makes the page reload
        // its reply list.
        appPage(main, "forapp://app?action=replyMenu&contentId=1001&replyId=11&writer=minsu&isMine=false");
        clickSheet(R.id.sendComment);
        Intent reReply = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(reReply, Activity.RESULT_OK, null);
        assertEquals("javascript:toHtml('reloadReplyList','');", lastUrl(main));
    }

    @Test
    public void subscriptionDecidesTheAds() {
        MainActivity unpaid = startApp(new Intent(Intent.ACTION_MAIN));
        View container = unpaid.findViewById(R.id.bannerContainer);
        // Unpaid, a single banner view is added and the container is visible, and the interstitial
        // reports no subscription.
        waitFor(() -> ((android.view.ViewGroup) container).getChildCount() == 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(DogdripInterstitialAd.Companion.getInstance(unpaid).isSubscribed());

        // A subscription for the device id hides the banner and marks both ad kinds as subscribed.
        server.subscriptions.put("a1b2c3d4e5f60789", "paid-key-12345");
        MainActivity paid = startApp(new Intent(Intent.ACTION_MAIN));
        waitFor(() -> paid.findViewById(R.id.bannerContainer).getVisibility() == View.GONE);
        assertTrue(DogdripInterstitialAd.Companion.getInstance(paid).isSubscribed());
        assertTrue(DogdripOpenAd.Companion.getInstance(paid.getApplication()).isSubscribed());
        // Removes the entry this test put in, so the server's subscription map is left without it.
        server.subscriptions.clear();
    }
}
