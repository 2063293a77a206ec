package net.welvivia.dogdrip.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import net.welvivia.dogdrip.AppTest;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.data.DataManager;
import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.ui.history.HistoryActivity;
import net.welvivia.dogdrip.ui.likehate.LikeHateActivity;
import net.welvivia.dogdrip.ui.reply.ReplyActivity;
import net.welvivia.dogdrip.ui.setting.SettingActivity;

import okhttp3.HttpUrl;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    /**
     * Prefix of every page action; the action name and its parameters follow.
     */
    private static final String APP = "forapp://app?action=";

    private MainActivity start() {
        return startApp(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void startExtrasReachMainPage() {
        // A VIEW link's uid becomes the defaultUid extra and is passed to the main page as last.
        MainActivity byLink = startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.example/app?uid=77")));
        assertEquals("77", byLink.getIntent().getStringExtra("defaultUid"));
        assertEquals("77", Uri.parse(lastUrl(byLink)).getQueryParameter("last"));

        // Push extras open the content directly, with the reply as a query parameter.
        MainActivity byPush = startApp(new Intent().putExtra("content_uid", "1001").putExtra("reply_uid", "11"));
        assertEquals(server.url() + "/1001/?reply_uid=11", lastUrl(byPush));
        // The page sets the menu state; enableNext=true and enablePrev=false enable btNext and
        // disable btPrev.
        page(byPush, APP + "setMenuAndHistory&contentID=1001&subject=s&enableNext=true&enablePrev=false");
        assertTrue(byPush.findViewById(R.id.btNext).isEnabled());
        assertFalse(byPush.findViewById(R.id.btPrev).isEnabled());
    }

    @Test
    public void mainPageCarriesLoginAndContinuedView() {
        loginAs("auth-minsu-7f3a91", "민수");
        Hawk.put("continuedView", true);
        DataManager.getInstance().addHistory("1002", "old");

        // Login adds auth_key, continued view adds the latest history uid as last, and the device
        // id is always sent as uuid.
        Uri url = Uri.parse(lastUrl(start()));
        assertEquals("auth-minsu-7f3a91", url.getQueryParameter("auth_key"));
        assertEquals("1002", url.getQueryParameter("last"));
        assertEquals("a1b2c3d4e5f60789", url.getQueryParameter("uuid"));
    }

    @Test
    public void bottomMenuFollowsContentAndSendsCommands() {
        MainActivity main = start();
        // The flags after the subject are next then prev; jump stays on for a content page and
        // back is off.
        showContent(main, "1001", "s", "true", "false");
        assertTrue(main.findViewById(R.id.btNext).isEnabled());
        assertFalse(main.findViewById(R.id.btPrev).isEnabled());
        assertTrue(main.findViewById(R.id.btJump).isEnabled());
        assertFalse(main.findViewById(R.id.btBack).isEnabled());

        // Each bottom button sends its command to the page, e.g. btNext loads
        // javascript:toHtml('next','').
        int[] buttons = {R.id.btPrev, R.id.btNext, R.id.btJump, R.id.btRandom};
        String[] commands = {"prev", "next", "jump", "random"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals("javascript:toHtml('" + commands[i] + "','');", lastUrl(main));
        }
        main.findViewById(R.id.btAnonymous).performClick();
        // The anonymous button loads a path instead of sending a command.
        assertEquals(server.url() + "/ik/", lastUrl(main));

        // Content -1 is a list, so next and jump are off even though both flags are true.
        showContent(main, "-1", "list", "true", "true");
        assertFalse(main.findViewById(R.id.btNext).isEnabled());
        assertFalse(main.findViewById(R.id.btJump).isEnabled());

        main.findViewById(R.id.btMore).performClick();
        // The "more" sheet has six items, one of them history.
        assertEquals(6, ((com.cocosw.bottomsheet.BottomSheet) ShadowDialog.getLatestDialog()).getMenu().size());
        clickSheet(R.id.btHistory);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void darkModeGivesDarkIconsAndTheme() {
        // The dark setting read at start gives both the dark theme parameter and the dark icon
        // set.
        Hawk.put("darkMode", true);
        MainActivity main = start();
        assertEquals("dark", Uri.parse(lastUrl(main)).getQueryParameter("theme"));
        assertEquals(R.drawable.menu_dark_back_selector,
                shadowOf(((android.widget.ImageButton) main.findViewById(R.id.btBack)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pageActionsWorkOnlyOnAppPages() {
        MainActivity main = start();
        // On a page outside the site, actions are ignored and no activity is started.
        webView(main).loadUrl("https://elsewhere.example/");
        page(main, APP + "setup");
        assertNull(shadowOf(main).getNextStartedActivity());

        webView(main).loadUrl(server.url() + "/main/main/");
        // On the site's own page, a report action shows its message and setup opens the settings.
        page(main, APP + "RD_report&msg=reported");
        assertEquals("reported", ShadowToast.getTextOfLatestToast());
        page(main, APP + "setup");
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A reply action starts ReplyActivity as a new reply; a modify action also carries the
        // reply id.
        page(main, APP + "reply&contentId=1001");
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals("request", reply.getStringExtra("action"));
        assertEquals("1001", reply.getStringExtra("contentId"));
        page(main, APP + "modify&contentId=1001&replyId=11");
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("11", modify.getStringExtra("replyId"));

        // The list parameter is split on commas into three dialog items; picking "b" sends it back
        // through inventoryList.
        page(main, APP + "inventoryList&list=a,b,c");
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, list.getItems().size());
        list.onItemSelected(list, new View(main), 1, "b", false);
        assertEquals("javascript:toHtml('inventoryList','b');", lastUrl(main));

        // A site link stays in the web view, while an outside link is handed to the system as
        // VIEW.
        page(main, server.url() + "/1001");
        assertNull(shadowOf(main).getNextStartedActivity());
        page(main, "https://elsewhere.example/post");
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/post", outside.getDataString());
    }

    @Test
    public void replyMenusFitTheReply() {
        MainActivity main = start();
        String reply = APP + "replyMenu&contentId=1001&replyId=11&writer=minsu";
        // A deleted reply of one's own cannot be modified, only deleted.
        appPage(main, reply + "&isMine=true&status=NORMAL");
        assertTrue(sheetHas(R.id.modify));
        appPage(main, reply + "&isMine=true&status=DELETED");
        assertFalse(sheetHas(R.id.modify));
        assertTrue(sheetHas(R.id.delete));

        // Each URL in urls becomes a sheet item whose id is that URL's hashCode; the trailing
        // comma leaves only one URL.
        appPage(main, reply + "&isMine=false&urls=https://a.example/x,");
        assertTrue(sheetHas(R.id.like));
        assertTrue(sheetHas("https://a.example/x".hashCode()));
        clickSheet(R.id.sendComment);
        Intent reReply = shadowOf(main).getNextStartedActivityForResult().intent;
        // Replying to someone else's reply starts a reReply addressed to its writer, for a result.
        assertEquals("reReply", reReply.getStringExtra("action"));
        assertEquals("minsu", reReply.getStringExtra("targetUser"));

        appPage(main, reply + "&isMine=false");
        clickSheet(R.id.like);
        // Like is sent as a toGnet expression whose JSON names the reply type and id.
        assertEquals("javascript:toGnet('expression','{\"type\":\"reply\",\"type_id\":\"11\",\"expression\":\"liked\"}');", lastUrl(main));
        appPage(main, reply + "&isMine=false");
        clickSheet(R.id.showLike);
        Intent likers = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeHateActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("11", likers.getStringExtra("replyId"));
        appPage(main, reply + "&isMine=false");
        clickSheet(R.id.report);
        // The report sheet opens a second sheet, and its first reason sends report with the reply
        // id.
        clickSheet(0);
        assertEquals("javascript:toHtml('report','reply,11');", lastUrl(main));

        appPage(main, reply + "&isMine=true&status=NORMAL");
        clickSheet(R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("javascript:toGnet('delete','{\"type\":\"reply\",\"type_id\":\"11\"}');", lastUrl(main));
    }

    /**
     * Looks an item up by id in the latest bottom sheet.
     */
    private boolean sheetHas(int id) {
        return ((com.cocosw.bottomsheet.BottomSheet) ShadowDialog.getLatestDialog()).getMenu().findItem(id) != null;
    }

    @Test
    public void quickPageAndSearchCheckTheirInput() {
        MainActivity main = start();
        String before = lastUrl(main);
        // With 10 pages, 11 is out of range, so the toast shows and the page gets no command.
        page(main, APP + "quickPage&totalPage=10");
        MaterialDialog quick = (MaterialDialog) ShadowDialog.getLatestDialog();
        quick.getInputEditText().setText("11");
        quick.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1페이지부터 10페이지 범위 안에서 입력해주세요", ShadowToast.getTextOfLatestToast());
        assertEquals(before, lastUrl(main));
        page(main, APP + "quickPage&totalPage=10");
        quick = (MaterialDialog) ShadowDialog.getLatestDialog();
        quick.getInputEditText().setText("3");
        quick.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("javascript:toHtml('quickPage','3');", lastUrl(main));

        main.onSearchClick();
        MaterialDialog search = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Blank input is rejected. An apostrophe is escaped with a backslash so it cannot end the
        // JavaScript string.
        search.getInputEditText().setText("  ");
        search.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1글자 이상 입력해주세요", ShadowToast.getTextOfLatestToast());
        search.getInputEditText().setText("it's");
        search.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("javascript:toHtml('search','it\\'s');", lastUrl(main));
    }

    @Test
    public void loginSuccessKeepsUserAndCookieForLaterCalls() {
        MainActivity main = start();
        // Two cookies are set for the site before login; after login, the API cookie jar's first
        // cookie is session=abc.
        CookieManager.getInstance().setCookie(server.url(), "first=1");
        CookieManager.getInstance().setCookie(server.url(), "session=abc");
        webView(main).loadUrl(server.url() + "/login/main");
        page(main, APP + "loginSuccess&user_id=auth-minsu-7f3a91&nickname=minsu&push=Y");

        assertEquals("minsu", UserManager.getInstance().getUser().getNick());
        HttpUrl api = HttpUrl.get(server.url() + "/app/data_proc");
        assertEquals("session=abc", DogdripService.Creator.COOKIE_JAR.loadForRequest(api).get(0).toString().split(";")[0]);
        // After login, request bodies such as bookmark-add carry the user's auth key.
        Buffer body = new Buffer();
        try {
            DogdripService.Factory.createBookmarkAddBody("1001").writeTo(body);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertTrue(body.readUtf8().contains("auth_key=auth-minsu-7f3a91"));
    }

    @Test
    public void backGoesBackThenAsksToClose() {
        MainActivity main = start();
        // Back goes back in the web view while it can, and asks before closing once it cannot.
        shadowOf(webView(main)).setCanGoBack(true);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView(main)).getGoBackInvocations());

        shadowOf(webView(main)).setCanGoBack(false);
        main.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void menuKeyOffersExitAndLostNetworkIsToldInForeground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The menu key opens a sheet whose exit item shows a confirmation dialog.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        clickSheet(R.id.exit);
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(close instanceof AlertDialog && close.isShowing());

        // Losing the network is announced only while in the foreground; after pause and stop the
        // same callback shows no toast.
        ConnectivityManager.NetworkCallback callback = shadowOf(main.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().iterator().next();
        Network network = main.getSystemService(ConnectivityManager.class).getActiveNetwork();
        callback.onLost(network);
        assertEquals("네트워크 연결이 끊어졌습니다", ShadowToast.getTextOfLatestToast());
        controller.pause().stop();
        ShadowToast.reset();
        callback.onLost(network);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Destroying the activity unregisters both the network callback and the download-complete
        // receiver.
        controller.destroy();
        assertTrue(shadowOf(main.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }
}
