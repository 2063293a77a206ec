/*
 * Drives the settings screen, the push-settings list, the messaging service and the in-app notice
 * against the test server and app set up by AppTest. Each test checks two things: what gets
 * written to Hawk or sent to the server, and what MainActivity does once the settings hand back
 * their result. Settings are entered through openSettings and left through closeSettings.
 * closeSettings consumes the for-result request that openSettings only peeked, so the two must be
 * called as a pair, once per opening. The test server's maps, such as pushTokens and
 * subscriptions, are what decide the token, push and subscription outcomes checked here.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import net.welvivia.dogdrip.data.models.MenuSetting;
import net.welvivia.dogdrip.fcm.MyFirebaseMessagingService;
import net.welvivia.dogdrip.ui.main.MainActivity;
import net.welvivia.dogdrip.ui.setting.InAppNoticeActivity;
import net.welvivia.dogdrip.ui.setting.SettingActivity;
import net.welvivia.dogdrip.ui.setting.push.SettingPushActivity;
import net.welvivia.dogdrip.utils.InappState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTest {
    /**
     * Used both as the value stored under the FCM_TOKEN key and as the key the test server records
     * in pushTokens, so the two checks below match only if the service passes it through
     * unchanged.
     */
    private static final String TOKEN = "fcm-token-1";

    /** Opens the settings from the "more" sheet and hands their result back when they finish. */
    private static SettingActivity openSettings(MainActivity main) {
        // The settings screen can be reached only through the "more" sheet, so the button and then
        // the sheet item are clicked in that order.
        main.findViewById(R.id.btMore).performClick();
        clickSheet(R.id.btSetting);
        // The request is peeked rather than taken, so it stays queued for closeSettings to pair
        // the result with; setup() runs the activity through resume so its views exist before the
        // test touches them.
        return Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Pairs with openSettings: finishes the settings screen and delivers its result code and
     * intent to MainActivity as if the system had returned it.
     */
    private static void closeSettings(MainActivity main, SettingActivity settings) {
        // The result is read only after finish, so whatever the screen set while finishing is what
        // MainActivity receives.
        settings.finish();
        // getNextStartedActivityForResult removes the request queued by openSettings; a second
        // close for the same opening would find nothing to take.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    @Test
    public void switchesAreSavedAndTakeEffect() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        SettingActivity settings = openSettings(main);
        ((Switch) settings.findViewById(R.id.darkMode)).setChecked(true);
        ((Switch) settings.findViewById(R.id.zoom)).setChecked(true);
        ((Switch) settings.findViewById(R.id.continuedView)).setChecked(true);
        closeSettings(main, settings);

        // continuedView is only stored by the settings, so Hawk is checked rather than the main
        // screen.
        assertTrue(Hawk.get("continuedView", false));
        // The dark theme shows up in the main page URL only after closeSettings, which means
        // MainActivity reloads the page when it gets the result.
        assertEquals("dark", Uri.parse(lastUrl(main)).getQueryParameter("theme"));
        assertEquals(R.drawable.menu_dark_next_selector,
                shadowOf(((ImageButton) main.findViewById(R.id.btNext)).getDrawable()).getCreatedFromResId());
        assertTrue(webView(main).getSettings().getBuiltInZoomControls());
    }

    /**
     * The bar's first row is the back button, matching the default menu in which btBack comes
     * first.
     */
    @Test
    public void menuItemsMoveBetweenTheBarAndTheSheet() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        SettingActivity settings = openSettings(main);
        ListView bar = settings.findViewById(R.id.mainMenuList);
        View back = bar.getChildAt(0);
        // A long click starts a platform drag, but the drag never reaches another view in the
        // test. The local state is therefore read from the view root's private field and handed to
        // hand-built events on the etc sheet.
        bar.getOnItemLongClickListener().onItemLongClick(bar, back, 0, 0);
        Object dragged = ReflectionHelpers.getField(back.getViewRootImpl(), "mLocalDragState");
        View sheet = settings.findViewById(R.id.etcMenu);
        // DRAG_STARTED must go first, because Android delivers a drop only to views that accepted
        // the start of the drag.
        sheet.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(dragged).build());
        sheet.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build());

        MenuSetting saved = new Gson().fromJson((String) Hawk.get("menuSetting"), MenuSetting.class);
        // The default bar has 8 items, so moving back out leaves 7. Back is appended to the etc
        // list at index 5 and marked as no longer in the bar.
        assertEquals(7, saved.getMainMenu().size());
        assertEquals("뒤로가기", saved.getEtcMenu().get(5).ItemString);
        assertFalse(saved.getEtcMenu().get(5).isMainMenu);
        closeSettings(main, settings);
        LinearLayout menu = main.findViewById(R.id.menu);
        // MainActivity rebuilds its bottom bar from the saved setting on return, so it too has 7
        // buttons and no back button.
        assertEquals(7, menu.getChildCount());
        assertNull(menu.findViewById(R.id.btBack));
    }

    @Test
    public void loginMyPageAndLogout() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.login).performClick();
        // The login page is opened inside the settings screen's own web view, with the device id
        // as did.
        assertEquals(server.url() + "/login/main?did=a1b2c3d4e5f60789", lastUrl(settings));
        // Feeding the loginSuccess action hides the login web view and marks the user logged in.
        appPage(settings, "forapp://app?action=loginSuccess&user_id=auth-minsu-7f3a91&nickname=minsu&push=Y");
        assertEquals(View.GONE, webView(settings).getVisibility());
        assertTrue(UserManager.getInstance().isLogined());

        SettingActivity again = openSettings(main);
        TextView nickname = again.findViewById(R.id.nickname);
        // The expected label differs from the nickname in the login action, and it is filled in
        // after the screen opens, hence the wait.
        waitFor(() -> nickname.getText().toString().equals("민수"));
        again.findViewById(R.id.mypage).performClick();
        assertEquals(server.url() + "/my", lastUrl(again));
        // Back first closes the my-page view, so the logout button that follows is on the settings
        // screen again.
        again.onBackPressed();
        again.findViewById(R.id.logout).performClick();
        assertFalse(UserManager.getInstance().isLogined());
        closeSettings(main, again);
        // After logout and return, the main page is reloaded at its base path and no longer
        // carries auth_key.
        assertEquals(server.url() + "/main/main/", lastUrl(main).split("\\?")[0]);
        assertNull(Uri.parse(lastUrl(main)).getQueryParameter("auth_key"));
    }

    @Test
    public void pushOnOffAndPushSettings() {
        // The user must be logged in before the app starts, or the push switch is not filled from
        // the user's setting.
        loginAs("auth-minsu-7f3a91", "민수");
        SettingActivity settings = openSettings(startApp(new Intent(Intent.ACTION_MAIN)));
        Switch push = settings.findViewById(R.id.push);
        waitFor(() -> push.isChecked());
        push.performClick();
        // Turning push off shows both on the stored user, whose push flag becomes N, and on the
        // switch itself.
        waitFor(() -> "N".equals(UserManager.getInstance().getUser().getPush()) && !push.isChecked());

        settings.findViewById(R.id.pushSetting).performClick();
        assertEquals(SettingPushActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until the adapter holds the expected number of rows, then measures and lays out the
     * list. findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private static RecyclerView pushList(SettingPushActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.PushSettingListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Waits for the list to be reloaded from the server. */
    private static RecyclerView reloaded(RecyclerView list) {
        // A reload is recognised by a new adapter instance, so the old one is kept for comparison.
        RecyclerView.Adapter<?> before = list.getAdapter();
        waitFor(() -> list.getAdapter() != before);
        // The new adapter's rows need a fresh layout before their holders can be found.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Reads the switch inside a laid-out row; a row that is not laid out gives a null holder and
     * this throws.
     */
    private static Switch pushSwitch(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_switch);
    }

    @Test
    public void pushSettingsListGroupsAndSwitches() {
        // The token is stored before the screen opens because the list's requests are made with it
        // even when logged out.
        Hawk.put("FCM_TOKEN", TOKEN);
        SettingPushActivity loggedOut = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        RecyclerView list = pushList(loggedOut, 6);
        // Row 0 is a group header, a bare TextView, not a switch row.
        assertEquals("게시판", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // Row 4 is disabled while logged out, and tapping its row shows the login-required toast.
        assertFalse(pushSwitch(list, 4).isEnabled());
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());

        // Switching row 1 on sends the change and reloads the list, and the reloaded row shows it
        // checked.
        pushSwitch(list, 1).performClick();
        assertTrue(pushSwitch(reloaded(list), 1).isChecked());
        // a row rebound on scrolling to another push and back sends nothing
        RecyclerView.Adapter<RecyclerView.ViewHolder> shown = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binding holder 1 to position 2 and back imitates recycling on scroll. Any send would
        // reload the list, so an unchanged adapter after answered proves that nothing was sent.
        shown.onBindViewHolder(list.findViewHolderForAdapterPosition(1), 2);
        shown.onBindViewHolder(list.findViewHolderForAdapterPosition(1), 1);
        answered(loggedOut);
        assertEquals(shown, list.getAdapter());
        pushSwitch(list, 1).performClick();
        assertFalse(pushSwitch(reloaded(list), 1).isChecked());

        // With notifications turned off for the app, a new push-settings screen asks first. Its
        // positive button opens the system's app notification settings.
        shadowOf(loggedOut.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        SettingPushActivity muted = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(muted).peekNextStartedActivity() != null);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(muted).getNextStartedActivity().getAction());
    }

    @Test
    public void pushMessagesKeepTheTokenAndOpenTheContent() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A new token is stored locally and also registered with the server under the same key.
        service.onNewToken(TOKEN);
        assertEquals(TOKEN, Hawk.get("FCM_TOKEN"));
        waitFor(() -> server.pushTokens.containsKey(TOKEN));

        // A message carrying content_uid and reply_uid posts a notification. Its content intent
        // starts MainActivity at that content, e.g. 1002 with reply 12 ends in
        // /1002/?reply_uid=12.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("content_uid", "1002").addData("reply_uid", "12").addData("message", "답글이 달렸습니다").build());
        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = startApp(open);
        assertTrue(lastUrl(main).endsWith("/1002/?reply_uid=12"));
    }

    /**
     * Builds the notice screen from the given intent and returns the text of its single content
     * view once it is non-empty.
     */
    private static String notice(Intent intent) {
        InAppNoticeActivity notice = Robolectric.buildActivity(InAppNoticeActivity.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void adRemovalNoticeTellsTheSubscriptionAndMainChecksItOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = openSettings(controller.get());
        settings.findViewById(R.id.adRemove).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Without a subscription the notice says so and the in-app state stays FREE.
        assertEquals("광고 제거를 구독하지 않았습니다", notice(intent));
        assertEquals(InappState.FREE, InappState.INSTANCE.getState());

        // The server knows a subscription for this device id; reopening the notice with the same
        // intent now reports ads removed.
        server.subscriptions.put("a1b2c3d4e5f60789", "paid-key-12345");
        assertEquals("광고가 제거되었습니다", notice(intent));
        // Pausing and resuming makes MainActivity check the subscription again, which hides the
        // banner container.
        controller.pause().resume();
        waitFor(() -> controller.get().findViewById(R.id.bannerContainer).getVisibility() == View.GONE);
    }
}
