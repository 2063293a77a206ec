/*
 * Hosts the app's main web view and drives everything around it: a native bottom menu, ads,
 * downloads, sharing, reply sheets and launches of the other screens. The loaded page and the
 * native side talk both ways. The page sends named actions that the web view client routes to
 * handlers here, and native code answers by loading "javascript:toHtml(...)" or
 * "javascript:toGnet(...)" URLs back into the page. The last content the page reported is kept in
 * currentContent, and the menu buttons, share and download features read from it. onCreate
 * registers a download receiver, a network callback and a Realm listener, and onDestroy
 * unregisters all three.
 */
package net.welvivia.dogdrip.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kakao.sdk.common.util.KakaoCustomTabsClient;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.share.WebSharerClient;
import com.kakao.sdk.template.model.Button;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.kakao.sdk.template.model.Social;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.ThemeManager;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.actions.InventoryListAction;
import net.welvivia.dogdrip.actions.ReplyAction;
import net.welvivia.dogdrip.actions.SetMenuAndHistoryAction;
import net.welvivia.dogdrip.actions.ShowSimpleToastAction;
import net.welvivia.dogdrip.banner.DogdripBannerAdView;
import net.welvivia.dogdrip.banner.DogdripInterstitialAd;
import net.welvivia.dogdrip.banner.DogdripOpenAd;
import net.welvivia.dogdrip.data.DataManager;
import net.welvivia.dogdrip.data.models.Ads;
import net.welvivia.dogdrip.data.models.HistoryCount;
import net.welvivia.dogdrip.data.models.KakaoLinkData;
import net.welvivia.dogdrip.data.models.MenuSetting;
import net.welvivia.dogdrip.data.models.User;
import net.welvivia.dogdrip.databinding.ActivityMainBinding;
import net.welvivia.dogdrip.events.SetMenuAndHistoryActionEvent;
import net.welvivia.dogdrip.network.DogdiripJsonParceException;
import net.welvivia.dogdrip.network.DogdripCallback;
import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.network.res.NetResult;
import net.welvivia.dogdrip.ui.bookmark.BookmarkActivity;
import net.welvivia.dogdrip.ui.history.HistoryActivity;
import net.welvivia.dogdrip.ui.likehate.LikeHateActivity;
import net.welvivia.dogdrip.ui.myreply.MyReplyActivity;
import net.welvivia.dogdrip.ui.reply.ReplyActivity;
import net.welvivia.dogdrip.ui.setting.SettingActivity;
import net.welvivia.dogdrip.ui.setting.listview.Item;
import net.welvivia.dogdrip.utils.RequestUrlBuilder;
import net.welvivia.dogdrip.webview.GoodGagWebView;
import net.welvivia.dogdrip.webview.GoodGagWebViewClient;

import okhttp3.RequestBody;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * The RuntimePermissions annotation makes the permission library generate
 * MainActivityPermissionsDispatcher. Menu clicks go through that dispatcher, so the
 * NeedsPermission download methods run only once the listed permissions are held. Results flow
 * back to the dispatcher through onRequestPermissionsResult.
 */
@RuntimePermissions
@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    DogdripInterstitialAd dogdripInterstitialAd;
    DogdripBannerAdView dogdripBannerAdView;
    ActivityMainBinding binding;
    GoodGagWebView webView;
    GoodGagWebViewClient webViewClient;
    /**
     * Holds the wall-clock time of the most recent onStop. It starts at 0, so the first onStart
     * always passes the five-minute check and asks the app-open ad to show.
     */
    Long lastOnStopTime = 0L;
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    @Inject
    Retrofit retrofit;
    /**
     * Holds the article state last sent by the page's "setMenuAndHistory" action. It stays null
     * until the first report arrives, and share, download and menu enabling all check for that.
     */
    private SetMenuAndHistoryActionEvent currentContent;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ReviewManager reviewManager;
    /**
     * Filled when the view count reaches 398 mod 400. It is consumed when the count reaches 0 mod
     * 400, which launches the review flow.
     */
    private ReviewInfo reviewInfo;
    private Realm reviewRealm;
    private RealmChangeListener<Realm> reviewListener;
    /**
     * Kept so onDestroy can unregister the same callback instance that addNetworkCallback
     * registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Request codes that onActivityResult switches on. The three reply codes share one branch, and
     * so do history, bookmark and my-reply.
     */
    private static final int ACTIVITY_REQUEST_CODE_REPLY = 100;
    private static final int ACTIVITY_REQUEST_CODE_REPLY_REPLY = 101;
    private static final int ACTIVITY_REQUEST_CODE_REPLY_MODIFY = 102;
    private static final int ACTIVITY_REQUEST_SETTING = 200;
    private static final int ACTIVITY_REQUEST_HISTORY = 300;
    private static final int ACTIVITY_REQUEST_BOOKMARK = 400;
    private static final int ACTIVITY_REQUEST_MYREPLY = 600;
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    public static final int REQUEST_CODE_INAPP = 700;
    private DownloadManager downloadManager;
    /**
     * Ids of downloads enqueued by downloadFileQ and not yet finished. The completion receiver
     * removes each id as its broadcast arrives and treats an empty list as "all done".
     */
    private List<Long> downloadId = new ArrayList<Long>();
    /**
     * Receives DownloadManager broadcasts. It only acts on completion broadcasts whose id is in
     * downloadId, so downloads started elsewhere are ignored.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Queries DownloadManager for this id's row, because the broadcast alone does not
                // say whether the download succeeded or failed.
                if (downloadId.contains(id)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor c = downloadManager.query(query);
                    // Successful and failed downloads both leave the pending list. Any other
                    // status keeps the id listed. For example, with three enqueued ids, the third
                    // finished broadcast empties the list, which shows the completion toast and
                    // the download interstitial. If that last one failed, the failure toast shows
                    // as well.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloadId.remove(id);
                        } else if (c.getInt(columnIndex) == DownloadManager.STATUS_FAILED) {
                            downloadId.remove(id);
                            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                        }
                        if (downloadId.size() == 0) {
                            Toast.makeText(context, "다운로드가 완료되었습니", Toast.LENGTH_SHORT).show();
                            dogdripInterstitialAd.showDownloadAd(MainActivity.this);
                        }
                    }
                    c.close();
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // Nothing to do when the download notification is clicked
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Timber.tag("MainActivity");

        ((DogdripApplication) getApplication()).getNetComponent().inject(this);

        // The content view must be bound before anything below reads binding, such as the banner
        // container, the menu bar and the web view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // The interstitial and open-ad objects come from application-wide getInstance calls and
        // are shared beyond this activity. The banner view is created per activity around its
        // container.
        dogdripBannerAdView = new DogdripBannerAdView(this, binding.bannerContainer);

        dogdripInterstitialAd = DogdripInterstitialAd.Companion.getInstance(getApplication());
        dogdripInterstitialAd.init();

        dogdripOpenAd = DogdripOpenAd.Companion.getInstance(getApplication());

        //  자동으로 열기 옵션은 없어졌음으로 이전 값을 처리 해줌
        if (Hawk.get("commentAutoOpen", false)) {
            // One-time migration of an older setting. A true "commentAutoOpen" becomes
            // "commentOpenOption" = "all", and the flag is cleared so this block does not run
            // again.
            Hawk.put("commentOpenOption", "all");
            Hawk.put("commentAutoOpen", false);
        }

        // The callback is bound to this activity's lifecycle, so it is only active while the
        // activity is started.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        addNetworkCallback();

        // initMenu runs before initWebView. This works because setButtonsEnable returns at once
        // while currentContent is still null, so webView is not read yet. initWebView must run
        // before loadMainPage, which loads into webView.
        initMenu();
        initWebView();
        initEtc();

        // 메인 url
        loadMainPage();

        // The download service must be fetched here. The receiver registered next and the download
        // methods both use this field.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // On API 33 and above, the overload that takes a flag is used, with RECEIVER_EXPORTED, so
        // DownloadManager's system broadcasts can reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(onDownloadComplete, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(onDownloadComplete, filter);
        }

        // Registers a Realm listener that stays active until onDestroy removes it and closes the
        // Realm.
        setInAppReviewManager();
    }

    /**
     * Clears the web view's keep-screen-on flag.
     */
    private void logReviewRequest() {
        webView.setKeepScreenOn(false);
    }

    /**
     * Drives the in-app review prompt from the stored view count. The listener runs on every
     * commit to this Realm, not only when the count changes, and logs a "review_request" analytics
     * event each time a HistoryCount row exists.
     */
    private void setInAppReviewManager() {
        reviewRealm = DataManager.getInstance().getRealm();
        reviewRealm.addChangeListener(reviewListener = realm -> {
            HistoryCount hc = realm.where(HistoryCount.class)
                    .findFirst();
            if (hc != null) {
                // Reduces the count to its position in a 400-view cycle. For example, 798 gives
                // 398, so the review info is fetched in advance. Then 800 gives 0, which launches
                // the review flow with that info. Count 0 does nothing until a prefetch has
                // succeeded.
                long current = hc.getValue() % 400;

                Bundle bundle1 = new Bundle();
                bundle1.putString("event_type", "view_content");
                bundle1.putLong("view_count", hc.getValue());
                bundle1.putInt("limit", 400);

                mFirebaseAnalytics.logEvent("review_request", bundle1);

                // The review manager is created only at this step. The launch branch needs
                // reviewInfo to be non-null, and reviewInfo is only set after this manager's
                // request succeeds, so the launch branch never sees a null manager.
                if (current == 398) {
                    reviewManager = ReviewManagerFactory.create(this);
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            reviewInfo = task.getResult();
                            Timber.d("ReviewManager-requestReviewFlow Complete");

                            Bundle bundle2 = new Bundle();
                            bundle2.putString("event_type", "load review manager");
                            bundle2.putString("result", "success");

                            mFirebaseAnalytics.logEvent("review_request", bundle2);

                        } else {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("event_type", "load review manager");
                            bundle2.putString("result", "fail");

                            mFirebaseAnalytics.logEvent("review_request", bundle2);
                        }
                    });
                } else if (current == 0 && reviewInfo != null) {

                    // Logs that the review dialog was requested. The completion callback fires
                    // however the flow ends, so its event does not tell whether a review was
                    // actually left.
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("event_type", "show_dialog");
                    bundle2.putLong("view_count", hc.getValue());
                    bundle2.putInt("limit", 400);

                    mFirebaseAnalytics.logEvent("review_request", bundle2);

                    Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            Bundle bundle3 = new Bundle();
                            bundle3.putString("event_type", "review_flow_complete");
                            bundle3.putLong("view_count", hc.getValue());
                            bundle3.putInt("limit", 400);

                            mFirebaseAnalytics.logEvent("review_request", bundle3);

                            Timber.d("ReviewManager-launchReviewFlow Complete");
                        }
                    });
                }
            }
        });
    }

    /**
     * Watches the system default network for this activity's lifetime, logging each change.
     * onDestroy unregisters the stored callback.
     */
    private void addNetworkCallback() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Timber.e("The default network is now: " + network);
            }

            @Override
            public void onLost(Network network) {
                // The "network lost" toast is skipped while the app reports itself as in the
                // background, so losing the network off-screen produces only a log line.
                if (!Objects.requireNonNull(DogdripApplication.Companion.getDogdripContext()).isBackground()) {
                    Toast.makeText(MainActivity.this, "네트워크 연결이 끊어졌습니다", Toast.LENGTH_LONG).show();
                }
                Timber.e("The application no longer has a default network. The last default network was " + network);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                Timber.e("The default network changed capabilities: " + networkCapabilities);
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                Timber.e("The default network changed link properties: " + linkProperties);
            }
        });
        // Separate one-time check at startup. With no active network, the "unstable network" toast
        // is shown even before any callback fires.
        if (connectivityManager.getActiveNetwork() == null) {
            Toast.makeText(MainActivity.this, "네트워크가 불안정합니", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the start URL for the main page and loads it. It is called from onCreate, and again
     * after settings return with "needGoMain" set.
     */
    private void loadMainPage() {
        RequestUrlBuilder builder = new RequestUrlBuilder();
        User user = UserManager.getInstance().getUser();
        // The auth key is added only for a logged-in user. The device id from the application
        // context is always added as uuid.
        if (user != null) {
            builder.authKey(user.getUserId());
        }
        builder.uuid(DogdripApplication.Companion.getDogdripContext().getAndroidId());


        // lastContent 가 없는 경우 메뉴에서 우선 설정한 값이 들어 있는지 확인 없으면 (마지막) 해당 값을 넣어준다.
        if (getIntent().getStringExtra("defaultUid") != null) {
            // An explicit "defaultUid" intent extra, for example from a push, takes priority.
            // Otherwise the last shown content id is restored only when the "continuedView"
            // preference is on and an id was stored.
            builder.lastContent(getIntent().getStringExtra("defaultUid"));
        } else if (Hawk.get("continuedView", false)) {
            String lastId = DataManager.getInstance().getLastShownContentId();
            if (lastId != null) {
                builder.lastContent(lastId);
            }
        }

        // Applies the theme before the dark-mode flag is read, so the URL carries the mode the
        // activity now uses.
        ThemeManager.INSTANCE.changeActivityTheme(this);

        builder.isDarkMode(ThemeManager.INSTANCE.isDarkMode());

        // Timber logs the full start URL, including the auth key when one was added.
        String url = builder.mainUribuild().toString();
        Timber.d("mainUrl-" + url);
        webView.loadUrl(url);

        // For push launches, the main URL is loaded first and then replaced by a direct content
        // URL, which optionally points at a reply. For example, id "123" with replyId "45" gives
        // base + "/123/?reply_uid=45". Without a replyId the URL ends in "/123/".
        if (getIntent().getBooleanExtra("startedByPush", false)) {
            String id = getIntent().getStringExtra("defaultUid");
            String replyId = getIntent().getStringExtra("replyId");
            if (replyId != null) {
                builder.replyId(replyId);
            }
            url = DogdripApplication.Companion.getBaseUrl() + "/" + id + "/" + (replyId != null ? "?reply_uid=" + replyId : "");
            Timber.d("url -- %s", url);
            webView.loadUrl(url);
        }
    }

    /**
     * Obtains the analytics instance again. onCreate already set it, so the value is the same.
     */
    private void initEtc() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Sets up the web view's two-way bridge. The page can call the JavaScriptInterface exposed as
     * "goodgag", and page navigations to named actions are routed through the handlers registered
     * on the client below.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = binding.webview;
        // Objects that page scripts can reach under the name "goodgag".
        webView.addJavascriptInterface(new JavaScriptInterface(this), "goodgag");

        // Cookies, including third-party ones, are accepted so the site's login session lives in
        // CookieManager. loginSuccess later reads it from there.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // addAction keys are the action names the page uses. Each handler receives the web view
        // and the action URI.
        webViewClient = new MainWebViewClient();

        webViewClient.addAction("RD_expression", new ShowSimpleToastAction());
        webViewClient.addAction("RD_report", new ShowSimpleToastAction());
        webViewClient.addAction("RD_userBan", new ShowSimpleToastAction());

        webViewClient.addAction("inventoryList", new InventoryListAction());
        // Called each time the page reports its state. The event is stored as currentContent, the
        // menu buttons are re-enabled to match it, and the interstitial gets a chance to show its
        // daily ad.
        webViewClient.addAction("setMenuAndHistory", new SetMenuAndHistoryAction(e -> {
            currentContent = e;
            setButtonsEnable();

            dogdripInterstitialAd.showDailyAd(this);

            return null;
        }));

        // Opens the reply editor for the given content id. It uses the REPLY request code, so a
        // RESULT_OK return reloads the page's reply list.
        webViewClient.addAction("reply", new ReplyAction(e -> {
            Intent intent = new Intent(MainActivity.this, ReplyActivity.class);
            intent.putExtra("action", "request");
            intent.putExtra("contentId", e);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_REPLY);

            return null;
        }));

        // Unlike the bottom-sheet "modify" item, this edit path starts ReplyActivity without a
        // request code, so returning from it does not reload the reply list.
        webViewClient.addAction("modify", (view, uri) -> {
            Intent intent = new Intent(MainActivity.this, ReplyActivity.class);
            intent.putExtra("action", "modify");
            intent.putExtra("contentId", uri.getQueryParameter("contentId"));
            intent.putExtra("replyId", uri.getQueryParameter("replyId"));
            startActivity(intent);
        });

        webViewClient.addAction("loginSuccess", (view, uri) -> loginSuccess(view, uri));
        webViewClient.addAction("replyMenu", (view, uri) -> {
            showReplyBottomSheet(uri);
        });

        // Asks for a page number and sends it to the page. The "totalPage" query value is shown
        // and used as the upper bound.
        webViewClient.addAction("quickPage", (view, uri) -> {
            String totalPage = uri.getQueryParameter("totalPage");
            new MaterialDialog.Builder(this)
                    .content("마지막 페이지 " + totalPage)
                    .input("이동할 페이지를 입력하세요", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                            // Input is handled in onPositive
                        }
                    })
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .positiveText("이동")
                    .onPositive((dialog, which) -> {
                        String i = dialog.getInputEditText().getText().toString();

                        // An empty input does nothing. A non-numeric input or totalPage is caught
                        // and silently ignored. For example, with totalPage "12", input "15" shows
                        // the range toast, while "3" loads javascript:toHtml('quickPage','3').
                        if (!i.isEmpty()) {
                            try {
                                int total = Integer.parseInt(totalPage);
                                int index = Integer.parseInt(i);
                                if (index < 1 || index > total) {
                                    Toast.makeText(this, "1페이지부터 " + totalPage + "페이지 범위 안에서 입력해주세요", Toast.LENGTH_SHORT).show();
                                } else {
                                    view.loadUrl("javascript:toHtml('quickPage','" + index + "');");
                                }
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                    })
                    .negativeText("취소")
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .show();
        });

        // The page's setup action opens settings for a result, the same as the menu's btSetting.
        webViewClient.addAction("setup", (view, uri) -> {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_SETTING);
        });

        // Applies the zoom setting. onActivityResult calls it again after settings return, so a
        // changed setting takes effect.
        webView.setZoomController();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MainWebChromeViewClient(this));
    }

    /**
     * Builds the reply context menu. The items depend on whether the reply is the user's own and
     * on its status, and the menu is extended with any links found in the reply.
     */
    private void showReplyBottomSheet(Uri uri) {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        // Expects the URI to carry "isMine", and for the user's own replies also "status". Only
        // own replies with status NORMAL get the menu variant that can include more items.
        if (uri.getQueryParameter("isMine").equals("true")) { // 내 댓글인 경우
            if (uri.getQueryParameter("status").equals("NORMAL")) {
                builder.sheet(R.menu.bottom_sheet_my_reply_normal);
            } else {
                builder.sheet(R.menu.bottom_sheet_my_reply);
            }
        } else {
            builder.title("@" + uri.getQueryParameter("writer"));
            builder.sheet(R.menu.bottom_sheet_reply);
        }
        // "urls" is comma-separated. Each non-empty entry becomes a menu item whose id is the
        // string's hashCode, and the map lets the default branch turn the clicked id back into its
        // URL. Duplicate URLs share one key and open the same link.
        String urls = uri.getQueryParameter("urls");
        Map<Integer, String> link = new HashMap<>();
        if (urls != null) {
            String[] urlList = urls.split(",");
            for (String e : urlList) {
                if (!e.isEmpty()) {
                    int i = e.hashCode();
                    link.put(i, e);
                    builder.sheet(i, e);
                }
            }
        }
        // Items with fixed resource ids are handled by name. Any other id is taken to be one of
        // the link items added above.
        builder.listener((dialog, which) -> {
            switch (which) {
                case R.id.modify: { // 수정하기, 내 댓글만 가능
                    Intent intent = new Intent(MainActivity.this, ReplyActivity.class);
                    intent.putExtra("action", "modify");
                    intent.putExtra("contentId", uri.getQueryParameter("contentId"));
                    intent.putExtra("replyId", uri.getQueryParameter("replyId"));
                    intent.putExtra("targetUser", uri.getQueryParameter("writer"));
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_REPLY_MODIFY);
                    break;
                }

                case R.id.delete: { // 삭제하기, 내 댓글만 가능
                    showDeleteeDialog(uri.getQueryParameter("replyId"));
                    break;
                }

                case R.id.sendComment: // 댓글달기
                    Intent intent = new Intent(MainActivity.this, ReplyActivity.class);
                    intent.putExtra("action", "reReply");
                    intent.putExtra("contentId", uri.getQueryParameter("contentId"));
                    intent.putExtra("replyId", uri.getQueryParameter("replyId"));
                    intent.putExtra("targetUser", uri.getQueryParameter("writer"));
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_REPLY_REPLY);
                    break;

                case R.id.like: { // 추천
                    JsonObject jo = new JsonObject();
                    jo.addProperty("type", "reply");
                    jo.addProperty("type_id", uri.getQueryParameter("replyId"));
                    jo.addProperty("expression", "liked");
                    // Sends the like to the page as JSON inside a single-quoted JS string.
                    // escapeJsString keeps quotes and backslashes in the JSON from ending that
                    // string early.
                    webView.loadUrl("javascript:toGnet('expression','" + escapeJsString(jo.toString()) + "');");
                    break;
                }

                case R.id.dislike: { // 비추천
                    JsonObject jo = new JsonObject();
                    jo.addProperty("type", "reply");
                    jo.addProperty("type_id", uri.getQueryParameter("replyId"));
                    jo.addProperty("expression", "hated");
                    webView.loadUrl("javascript:toGnet('expression','" + escapeJsString(jo.toString()) + "');");
                    break;
                }

                case R.id.showLike: { // 추천인보기
                    Intent i = new Intent(MainActivity.this, LikeHateActivity.class);
                    i.putExtra("replyId", uri.getQueryParameter("replyId"));
                    startActivity(i);
                    break;
                }

                case R.id.report: // 신고, 차단
                    onReportReply(uri.getQueryParameter("writer"), uri.getQueryParameter("replyId"));
                    break;

                // Opens the link with ACTION_VIEW. If no app can handle it, the error is not
                // caught here.
                default: {
                    String l = link.get(which);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(l));
                    startActivity(i);
                    break;
                }
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then asks the page to delete the reply through toGnet('delete', ...)
     * with a JSON payload of type and id.
     */
    private void showDeleteeDialog(String replyId) {
        new MaterialDialog.Builder(this)
                .title("댓글 삭제")
                .content("댓글을 삭제하시겠습니까?")
                .onPositive((dialog, which) -> {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("type", "reply");
                    jo.addProperty("type_id", replyId);
                    webView.loadUrl("javascript:toGnet('delete','" + escapeJsString(jo.toString()) + "');");
                })
                .positiveText("삭제")
                .onNegative((dialog, which) -> dialog.dismiss())
                .negativeText("아니요")
                .show();
    }

    /**
     * Handles the page's login callback. It stores the user from the URI's query values, saves the
     * site's cookie for the current URL in Hawk, and steps back off the login page.
     */
    private void loginSuccess(WebView view, Uri uri) {
        User user = new User();
        user.setUserId(uri.getQueryParameter("user_id"));
        user.setNick(uri.getQueryParameter("nickname"));
        user.setPush(uri.getQueryParameter("push"));
        user.setAction(uri.getQueryParameter("action"));
        UserManager.getInstance().login(user);

        // The cookie is read after login so the stored copy includes the new session cookies that
        // CookieManager accepted.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(view.getUrl());
        Hawk.put("cookie", cookie);

        // Returns to the page shown before the login screen. If there is no history, the web view
        // stays on the current page.
        if (view.canGoBack()) {
            view.goBack();
        }
    }

    DogdripOpenAd dogdripOpenAd;

    @Override
    protected void onStart() {
        super.onStart();

        // The app-open ad is offered only when the last stop was more than 300000 ms, or five
        // minutes, ago. For example, stopping at 10:00 and starting at 10:04 skips the ad, while
        // 10:06 offers it.
        if (this.lastOnStopTime < System.currentTimeMillis() - 300000) {
            dogdripOpenAd.showAdIfAvailable(true);
        } else {
            Timber.d("OpanAd hide - 앱이 백그라운드에서 포그라운드로 온시간이 5분 미만");
        }
    }

    /**
     * Back first walks the web view's history. Only when there is none left does it ask whether to
     * close the app.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showDefaultClosePopup();
            }
        }
    };

    /**
     * Re-checks the subscription on every resume, so ads are turned on or off to match the server
     * each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkSubscribe();

        // Resumes the web view by calling its onResume through reflection. Any failure is only
        // printed and does not stop the activity from resuming.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume").invoke(webView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by onStart to decide whether enough time has passed to show the app-open ad.
        this.lastOnStopTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause").invoke(webView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes each registration made in onCreate, before super.onDestroy: the download receiver,
     * the network callback, and the Realm listener. The Realm is closed last, after its listener
     * has been removed.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(onDownloadComplete);
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        reviewRealm.removeChangeListener(reviewListener);
        reviewRealm.close();
        super.onDestroy();
    }

    /**
     * The hardware menu key opens a small sheet whose only handled item is exit. Every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                new BottomSheet.Builder(this).sheet(R.menu.menu_main).listener((dialog, which) -> {
                    switch (which) {
                        case R.id.exit:
                            showDefaultClosePopup();
                            break;
                    }
                }).show();

                return true;
            }
            default: {
                return super.onKeyUp(keyCode, event);
            }
        }
    }

    /**
     * Shared close confirmation. Only "yes" finishes the activity, and "no" just dismisses the
     * dialog.
     */
    private void showDefaultClosePopup() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("종료 하시겠습니까?")
                .setPositiveButton("예", (dialog, which) -> finish())
                .setNegativeButton("아니요", null)
                .show();
    }


    /**
     * Asks the server for the ad or subscription state and switches ads to match. A successful
     * body is expected to contain a result.
     */
    private void checkSubscribe() {
        DogdripService service = retrofit.create(DogdripService.class);
        RequestBody body = DogdripService.Factory.createAdInfoRequestBody();

        Call<NetResult<Ads>> call = service.requestAd(body);

        call.enqueue(new Callback<NetResult<Ads>>() {
            @Override
            public void onResponse(Call<NetResult<Ads>> call, Response<NetResult<Ads>> response) {
                if (response.isSuccessful()) {
                    NetResult<Ads> ads = response.body();

                    String key = ads.getResult().getKey();
                    // A key that is null, equal to "error", or shorter than 8 characters means the
                    // user is not subscribed, so the banner starts and both full-screen ad types
                    // stay on. Any other key counts as subscribed, which turns those ads off and
                    // hides the banner.
                    if (key == null || key.equals("error") || key.length() < 8) {

                        initBannerAd(ads.getResult());

                        dogdripInterstitialAd.setSubscribed(false);
                        dogdripOpenAd.setSubscribed(false);
                    } else {
                        dogdripInterstitialAd.setSubscribed(true);
                        dogdripOpenAd.setSubscribed(true);

                        removeAds();
                    }
                }
            }

            // When the request itself fails, only the banner is started, without server ratios.
            // The subscribed flags keep whatever values they already had.
            @Override
            public void onFailure(Call<NetResult<Ads>> call, Throwable e) {
                initBannerAd(null);
            }
        });
    }

    /**
     * Applies the server's ad ratio when ad data is available, then starts banner rotation in the
     * mode set by the "ad_show_type" remote config value.
     */
    private void initBannerAd(Ads ads) {
        if (ads != null) {
            dogdripBannerAdView.setAdRatio(ads.getInfo());
        }

        String adShowType = mFirebaseRemoteConfig.getString("ad_show_type");
        dogdripBannerAdView.rolling(adShowType);
    }


    /**
     * Hides the whole banner container and records that hiding as an analytics event.
     */
    private void removeBannerAd() {
        binding.bannerContainer.setVisibility(View.GONE);

        logBannerStatus("banner", "hide");
    }

    /**
     * Logs an "ad_status" analytics event holding the ad type and its visibility state.
     */
    private void logBannerStatus(String type, String status) {
        // Logging the ad visibility.
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", type);
        bundle.putString("is_visible", status);

        mFirebaseAnalytics.logEvent("ad_status", bundle);
    }

    /**
     * Rebuilds the bottom menu bar from the saved "menuSetting" JSON. On first use it creates the
     * default layout: a main bar and an overflow list.
     */
    private void initMenu() {
        binding.menu.removeAllViews();

        boolean isDarkMode = ThemeManager.INSTANCE.isDarkMode();

        if (isDarkMode) {
            binding.menu.setBackgroundColor(Color.parseColor("#212121"));
        } else {
            binding.menu.setBackgroundColor(Color.WHITE);
        }

        MenuSetting menuSettingData;
        // If nothing is saved yet, the defaults are serialized and stored, then parsed back below
        // like a saved setting. Both cases therefore end up reading the same JSON.
        String menuSettingJson = Hawk.get("menuSetting", null);
        if (menuSettingJson == null) {
            menuSettingData = new MenuSetting();

            menuSettingData.addMainMenu(new Item(R.id.btBack, R.drawable.menu_back_selector, "뒤로가기"));
            menuSettingData.addMainMenu(new Item(R.id.btPrev, R.drawable.menu_prev_selector, "이전글"));
            menuSettingData.addMainMenu(new Item(R.id.btNext, R.drawable.menu_next_selector, "다음글"));
            menuSettingData.addMainMenu(new Item(R.id.btJump, R.drawable.menu_jump_selector, "댓글로 점프"));
            menuSettingData.addMainMenu(new Item(R.id.btAnonymous, R.drawable.menu_anonymous_selector, "익명게시판"));
            menuSettingData.addMainMenu(new Item(R.id.btShare, R.drawable.menu_share_selector, "공유하기 및 북마크추가"));
            menuSettingData.addMainMenu(new Item(R.id.btRandom, R.drawable.menu_random_selector, "랜덤글 보기"));
            menuSettingData.addMainMenu(new Item(R.id.btMore, R.drawable.menu_setting_selector, "설정"));

            menuSettingData.addEtcMenu(new Item(R.id.btSearch, R.drawable.menu_search_selector, "검색"));
            menuSettingData.addEtcMenu(new Item(R.id.btDownload, R.drawable.menu_download_selector, "다운로드"));
            menuSettingData.addEtcMenu(new Item(R.id.btHistory, R.drawable.menu_history_selector, "히스토리 보기"));
            menuSettingData.addEtcMenu(new Item(R.id.btBookmark, R.drawable.menu_bookmark_selector, "즐겨찾기 보기"));
            menuSettingData.addEtcMenu(new Item(R.id.btMyReply, R.drawable.menu_my_reply_selector, "내 댓글 보기"));

            menuSettingJson = new Gson().toJson(menuSettingData);
            Hawk.put("menuSetting", menuSettingJson);
        }

        MenuSetting setting = new Gson().fromJson(menuSettingJson, MenuSetting.class);

        // Only the main menu becomes buttons on the bar. The etc menu is shown later by
        // onSettingMore.
        for (Item item : setting.getMainMenu()) {
            binding.menu.addView(createMenuButton(item, isDarkMode));
        }

        setButtonsEnable();
    }

    /**
     * The weight is 1 and the width is 0, so the buttons share the bar's width equally, whatever
     * their count. Each button's id is the item's id, which is how onClick can dispatch it through
     * onMenuItemClick.
     */
    private ImageButton createMenuButton(Item item, boolean isDarkMode) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        ImageButton button = new ImageButton(this);
        button.setPadding(8, 8, 8, 8);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setBackground(null);
        if (isDarkMode) {
            button.setImageResource(item.getDarkmodeDrawableResId());
        } else {
            button.setImageResource(item.getDrawableResId());
        }
        button.setId(item.getId());
        button.setLayoutParams(params);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Syncs the enabled state of the navigation buttons with the current page. Each lookup may
     * return null, because the saved menu layout decides which buttons are on the bar.
     */
    private void setButtonsEnable() {
        if (currentContent == null) {
            return;
        }

        ImageButton btNext = binding.menu.findViewById(R.id.btNext);
        ImageButton btPrev = binding.menu.findViewById(R.id.btPrev);
        ImageButton btBack = binding.menu.findViewById(R.id.btBack);
        ImageButton btJump = binding.menu.findViewById(R.id.btJump);
        ImageButton btDownload = binding.menu.findViewById(R.id.btDownload);
        if (btNext != null) {
            // The page sends enableNext and enablePrev as the strings "true" or "false". A content
            // id of "-1" means no article is shown, which disables next, previous, jump and
            // download.
            btNext.setEnabled(hasCurrentContent() && currentContent.getEnableNext().equals("true"));
        }
        if (btPrev != null) {
            btPrev.setEnabled(hasCurrentContent() && currentContent.getEnablePrev().equals("true"));
        }
        if (btBack != null) {
            // Back follows the web view's own history, independent of the reported content.
            btBack.setEnabled(webView.canGoBack());
        }
        if (btJump != null) {
            btJump.setEnabled(hasCurrentContent() && !currentContent.getContentID().equals("-1"));
        }
        if (btDownload != null) {
            btDownload.setEnabled(hasCurrentContent() && !currentContent.getContentID().equals("-1"));
        }
    }

    /**
     * True only when the page has reported an actual article, meaning the content id is not "-1".
     */
    private boolean hasCurrentContent() {
        return currentContent != null && !currentContent.getContentID().equals("-1");
    }

    /**
     * Offers report and block for a reply. Either choice is passed to the page as "reply,<id>",
     * with the id escaped for the JS string.
     */
    private void onReportReply(String writer, String replyId) {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        builder.title("@" + writer);
        builder.sheet(0, "신고");
        builder.sheet(1, "차단");
        builder.listener((dialog, which) -> {
            switch (which) {
                default:
                    return;

                case 0: {
                    webView.loadUrl("javascript:toHtml('report','reply," + escapeJsString(replyId) + "');");
                    return;
                }

                case 1: {
                    webView.loadUrl("javascript:toHtml('userBan','reply," + escapeJsString(replyId) + "');");
                    return;
                }
            }
        });
        builder.show();
    }

    /**
     * Escapes text to be placed inside a single-quoted JavaScript string in a javascript: URL.
     * Backslashes are doubled first, so the backslashes added by later replacements are not
     * doubled again. For example, it's becomes it\'s. The % sign becomes \x25, so no percent sign
     * reaches the URL. A null value becomes "null" through String.valueOf.
     */
    private static String escapeJsString(String value) {
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    /**
     * Opens bookmarks for a result. A returned "uid" is then loaded by onActivityResult.
     */
    public void onBookmarkClick() {
        Intent intent = new Intent(this, BookmarkActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_BOOKMARK);
    }

    /**
     * Prompts for a search term and passes it to the page's search. Blank input, including input
     * that is only spaces, shows a toast and keeps the dialog open.
     */
    public void onSearchClick() {
        new MaterialDialog.Builder(this).title("게시글 검색").content("검색어를 입력하세요")
                .input("1글자 이상 입력해주세요.", "", (dialog, input) -> {
                    String searchKeyword = input.toString().trim();
                    if (searchKeyword.isBlank()) {
                        Toast.makeText(MainActivity.this, "1글자 이상 입력해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Escape the keyword so it stays inside the JavaScript string literal
                    String escapedKeyword = escapeJsString(searchKeyword);
                    webView.loadUrl("javascript:toHtml('search','" + escapedKeyword + "');");
                    dialog.dismiss();
                }).show();
    }

    /**
     * Routes results from the file chooser and from the screens this activity started. Every
     * request code still falls through to super at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // File-chooser results belong to the web chrome client, which is cast back from the
            // web view to deliver them.
            case INPUT_FILE_REQUEST_CODE: {
                ((MainWebChromeViewClient) webView.getWebChromeClient()).onFileChosen(resultCode, data);
                break;
            }

            // A successful write, reply or edit only asks the page to refresh its reply list, not
            // the whole page.
            case ACTIVITY_REQUEST_CODE_REPLY:
            case ACTIVITY_REQUEST_CODE_REPLY_REPLY:
            case ACTIVITY_REQUEST_CODE_REPLY_MODIFY: {
                if (resultCode == RESULT_OK) {
                    webView.loadUrl("javascript:toHtml('reloadReplyList','');");
                }
                break;
            }

            // These screens return the chosen content as a "uid" extra on RESULT_OK. A content URL
            // is built from it, with the auth key added when logged in.
            case ACTIVITY_REQUEST_HISTORY:
            case ACTIVITY_REQUEST_BOOKMARK:
            case ACTIVITY_REQUEST_MYREPLY: {
                if (resultCode == RESULT_OK) {
                    RequestUrlBuilder builder = new RequestUrlBuilder();
                    builder.contentId(data.getStringExtra("uid"));
                    if (UserManager.getInstance().isLogined()) {
                        builder.authKey(UserManager.getInstance().getUserId());
                    }

                    String url = builder.mainUribuild().toString();
                    webView.loadUrl(url);
                }
                break;
            }
            // Settings can change the menu layout, theme and zoom, so the menu and zoom controller
            // are reapplied after every return. The main page is reloaded only when the result
            // asks for it with "needGoMain".
            case ACTIVITY_REQUEST_SETTING: {
                if (resultCode == RESULT_OK && data.getBooleanExtra("needGoMain", false)) {
                    loadMainPage();
                }
                initMenu();
                webView.setZoomController();
                break;
            }
            // Returning from an in-app purchase re-checks the subscription, so ads switch off
            // right away.
            case REQUEST_CODE_INAPP: {
                checkSubscribe();
                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        onMenuItemClick(v.getId());
    }

    /**
     * Single dispatch for both bar buttons and overflow sheet items, because both use the same
     * item ids. Navigation is handed to the page's own toHtml commands.
     */
    private void onMenuItemClick(int id) {
        switch (id) {
            case R.id.btBack: {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            }

            case R.id.btPrev: {
                webView.loadUrl("javascript:toHtml('prev','');");
                break;
            }

            case R.id.btNext: {
                webView.loadUrl("javascript:toHtml('next','');");
                break;
            }

            case R.id.btJump: {
                webView.loadUrl("javascript:toHtml('jump','');");
                break;
            }

            case R.id.btAnonymous: {
                webView.loadUrl(DogdripApplication.Companion.getBaseUrl() + "/ik/");

                break;
            }

            case R.id.btShare: {
                onShareClick();

                break;
            }

            case R.id.btRandom: {
                webView.loadUrl("javascript:toHtml('random','');");
                break;
            }

            case R.id.btMore: // 더보기
                onSettingMore();
                break;

            case R.id.btSearch: // 검색
                onSearchClick();
                break;

            // Download picks the permission set by API level. Media-read permissions are used on
            // API 33 and above, and storage read/write below. The generated dispatcher runs the
            // matching method only once permission is granted.
            case R.id.btDownload: // 다운로드
                // API level 33 이상인지에 따라 다른 method 호출
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    MainActivityPermissionsDispatcher.onDownloadClick33WithPermissionCheck(this);
                } else {
                    MainActivityPermissionsDispatcher.onDownloadClick32WithPermissionCheck(this);
                }
                break;

            case R.id.btHistory: // 히스토리
                onHistoryClick();
                break;

            case R.id.btBookmark: // 즐겨찾기
                onBookmarkClick();
                break;

            case R.id.btMyReply: // 나의 댓글
                Intent intent = new Intent(this, MyReplyActivity.class);
                startActivityForResult(intent, ACTIVITY_REQUEST_MYREPLY);
                break;

            case R.id.btSetting:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                startActivityForResult(intentSetting, ACTIVITY_REQUEST_SETTING);
                break;
        }
    }

    /**
     * Shows the overflow sheet: the saved etc menu items followed by a fixed settings entry. It
     * reads "menuSetting", which initMenu has already saved during onCreate.
     */
    private void onSettingMore() {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);

        MenuSetting setting;
        String menuSettingJson = Hawk.get("menuSetting", null);
        setting = new Gson().fromJson(menuSettingJson, MenuSetting.class);

        for (int i = 0; i < setting.getEtcMenu().size(); i++) {
            Item item = setting.getEtcMenu().get(i);
            builder.sheet(item.getId(), ContextCompat.getDrawable(this, item.getDrawableResId()), item.ItemString);
        }

        builder.sheet(R.id.btSetting, ContextCompat.getDrawable(this, R.drawable.menu_setting_selector), "설정");

        // Selected ids go back through onMenuItemClick, so an item behaves the same whether it
        // sits on the bar or in this sheet.
        builder.listener((dialog, which) -> {
            onMenuItemClick(which);
        });

        builder.show();
    }

    /**
     * Decodes a bitmap resource and rounds its corners for the share grid.
     */
    Drawable getRoundDrawable(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);

        // The radius is half of the larger side. For example, a 120×120 image gets a radius of 60,
        // which turns it into a circle.
        float cornerRadius = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f;

        roundedBitmapDrawable.setCornerRadius(cornerRadius);

        return roundedBitmapDrawable;
    }

    /**
     * The share sheet acts on a snapshot of currentContent taken when the sheet opens. Before the
     * page has reported any content, only a "try again later" toast is shown.
     */
    private void onShareClick() {
        SetMenuAndHistoryActionEvent e = currentContent;
        if (e == null) {
            Toast.makeText(this, "잠시 후에 시도해주세요", Toast.LENGTH_SHORT).show();
            return;
        }

        new BottomSheet.Builder(this).grid()
                .sheet(0, getRoundDrawable(R.drawable.share_bookmark), "북마크 추가")
                .sheet(1, getRoundDrawable(R.drawable.share_link), "링크 복사")
                .sheet(2, getRoundDrawable(R.drawable.share_kakao), "카카오톡 공유").listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // Adding a bookmark needs a logged-in user. The server's message
                                // is shown as a toast. On failure, a toast appears only for the
                                // app's JSON parse exception.
                                if (UserManager.getInstance().isLogined()) {
                                    DogdripService service = retrofit.create(DogdripService.class);
                                    RequestBody body = DogdripService.Factory.createBookmarkAddBody(e.getContentID());
                                    service.requestAddBookmark(body).enqueue(new DogdripCallback<String>() {
                                        @Override
                                        public void onResponse(Call<NetResult<String>> call, Response<NetResult<String>> response) {
                                            super.onResponse(call, response);
                                            Timber.d(response.body().getMsg());
                                            Toast.makeText(MainActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(Call<NetResult<String>> call, Throwable t) {
                                            super.onFailure(call, t);
                                            if (t instanceof DogdiripJsonParceException) {
                                                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    UserManager.showNeedLoginToast(MainActivity.this);
                                }
                                break;
                            }

                            case 1: {
                                String shareLink;
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                if (e == null) {
                                    shareLink = "\n" + DogdripApplication.Companion.getBaseUrl().replace("app.", "www.");
                                    ClipData copyClip = ClipData.newPlainText("고급유머", shareLink);
                                    clipboard.setPrimaryClip(copyClip);
                                } else if (e.getContentID().equals("-1")) {
                                    // A content id of "-1" means no article, so only the site root
                                    // is copied. Otherwise the id is appended, as in www-form base
                                    // + "/123".
                                    shareLink = DogdripApplication.Companion.getBaseUrl().replace("app.", "www.");
                                    ClipData copyClip = ClipData.newPlainText(e.getSubject(), e.getSubject() + "\n" + shareLink);
                                    clipboard.setPrimaryClip(copyClip);
                                } else {
                                    shareLink = DogdripApplication.Companion.getBaseUrl().replace("app.", "www.") + "/" + e.getContentID();
                                    ClipData copyClip = ClipData.newPlainText(e.getSubject(), e.getSubject() + "\n" + shareLink);
                                    clipboard.setPrimaryClip(copyClip);
                                }

                                Toast.makeText(MainActivity.this, "링크가 복사되었습니다\n붙여넣기로 공유해보세요 :D", Toast.LENGTH_SHORT).show();

                                break;
                            }

                            // The Kakao share needs extra data for the content, which is fetched
                            // first. The share itself starts in the response callback.
                            case 2: {
                                requestKakaoLinkData(e.getContentID());
                                break;
                            }
                        }
                    }
                }).show();
    }

    /**
     * Fetches the share data for a content id. A "success" value of "no" shows the server message.
     * Anything else is passed to sendKakaoLink.
     */
    private void requestKakaoLinkData(String contentId) {
        DogdripService service = retrofit.create(DogdripService.class);
        RequestBody body = DogdripService.Factory.createKakaoLinkRequestBody(contentId);
        service.requestKakaoLinkData(body).enqueue(new DogdripCallback<KakaoLinkData>() {
            @Override
            public void onResponse(Call<NetResult<KakaoLinkData>> call, Response<NetResult<KakaoLinkData>> response) {
                super.onResponse(call, response);
                if (response.body().getSuccess().equals("no")) {
                    Toast.makeText(MainActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    sendKakaoLink(response.body().getResult());
                }
            }
        });
    }

    /**
     * Builds a Kakao feed template and sends it through KakaoTalk if that is available, or through
     * the web sharer otherwise.
     */
    private void sendKakaoLink(KakaoLinkData data) {
        // The link and uid come from currentContent as it is when the response arrives, not from
        // the id that was requested.
        String link = DogdripApplication.Companion.getBaseUrl().replace("app.", "www.") + "/" + currentContent.getContentID();
        Timber.d("url = " + link);
        Timber.d("image url = " + data.getImage());
        Map<String, String> e = new HashMap<>();
        e.put("uid", currentContent.getContentID());
        // Link1 carries "uid" as execution parameters for both platforms and is used for the
        // content and the "open in app" button. Link2 has web URLs only, for the "open on web"
        // button.
        Link link1 = new Link(link, link, e, e);
        Content content = new Content("고급유머", "https" + data.getImage(), link1, data.getSubject());
        // Like and reply counts arrive as strings and are parsed with Integer.valueOf. A value
        // that is not numeric throws here.
        Social social = new Social(Integer.valueOf(data.getLike()), Integer.valueOf(data.getReply()));
        e.put("uid", currentContent.getContentID());
        Link link2 = new Link(link, link);
        Button button1 = new Button("웹으로 이동", link2);
        Button button2 = new Button("앱으로 이동", link1);
        List<Button> buttons = new ArrayList<>();
        buttons.add(button1);
        buttons.add(button2);
        FeedTemplate defaultFeed = new FeedTemplate(content, null, social, buttons);

        if (ShareClient.getInstance().isKakaoTalkSharingAvailable(this)) {
            // 카카오톡으로 카카오톡 공유 가능
            ShareClient.getInstance().shareDefault(this, defaultFeed, null, (sharingResult, error) -> {
                // On success, the SDK returns an intent that still has to be started to open
                // KakaoTalk. The warning and argument messages are logged for diagnosis.
                if (error != null) {
                    Timber.e(error, "카카오톡 공유 실패");
                } else if (sharingResult != null) {
                    Timber.d("카카오톡 공유 성공 %s", sharingResult.getIntent());
                    startActivity(sharingResult.getIntent());

                    // 카카오톡 공유에 성공했지만 아래 경고 메시지가 존재할 경우 일부 컨텐츠가 정상 동작하지 않을 수 있습니다.
                    Timber.w("Warning Msg: %s", sharingResult.getWarningMsg());
                    Timber.w("Argument Msg: %s", sharingResult.getArgumentMsg());
                }
                return null;
            });
        } else {
            // 카카오톡 미설치: 웹 공유 사용
            Uri sharerUrl = WebSharerClient.getInstance().makeDefaultUrl(defaultFeed);

            // CustomTabs으로 웹 브라우저 열기

            // 1. CustomTabsServiceConnection 지원 브라우저
            try {
                // Opens the web sharer URL in a Custom Tab. If no browser can handle it, the
                // ActivityNotFoundException is swallowed and nothing opens.
                KakaoCustomTabsClient.INSTANCE.open(this, sharerUrl);
            } catch (ActivityNotFoundException e1) {
                // 2. CustomTabsServiceConnection 미지원 브라우저
            }
        }
    }

    /**
     * Enqueues one DownloadManager request per URL into the public Downloads folder. Each id is
     * recorded in downloadId so the completion receiver can track the batch.
     */
    public void downloadFileQ(List<String> downloadurl) {

        getExternalMediaDirs();

        for (String url : downloadurl) {
            Uri uri = Uri.parse(url);
            // The saved file name is the URL's last path segment. For example, a path of
            // "/a/b.jpg" gives "b.jpg". Each URL therefore needs at least one path segment.
            String fileName = uri.getPathSegments().get(uri.getPathSegments().size() - 1);


            Uri file = Uri.fromFile(new File(Environment.DIRECTORY_DOWNLOADS + "/goodgag/", fileName));

            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String type = mtm.getMimeTypeFromExtension(extension);

            // The system notification stays visible during the download and after it completes.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle("고급유머")
                    .setDescription("다운로드중..")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            // An id must be added before its completion broadcast can be matched. The receiver
            // only acts on ids found in this list.
            downloadId.add(downloadManager.enqueue(request));
        }
    }


    /**
     * Entry point used by the download dialog. It delegates to downloadFileQ.
     */
    public void downloadFile(List<String> downloadurl) {
        downloadFileQ(downloadurl);
    }

    /**
     * Shows the server's message and starts downloading every listed URL only after the user
     * confirms.
     */
    public void showDownloadDialog(String message, List<String> downloadurl) {
        new MaterialDialog.Builder(this)
                .title("다운로드")
                .content(message)
                .positiveText("다운로드")
                .onPositive((dialog, which) -> {
                    downloadFile(downloadurl);
                })
                .negativeText("취소")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                }).build().show();
    }

    /**
     * Runs the download flow on API levels below 33, after the storage permissions are granted.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onDownloadClick32() {
        onDownloadClick();
    }

    /**
     * Runs the download flow on API 33 and above, after the image and video media permissions are
     * granted.
     */
    @NeedsPermission({Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO})
    public void onDownloadClick33() {
        onDownloadClick();
    }

    /**
     * Asks the server for the downloadable files of the current article. It returns at once if the
     * page has not reported content yet.
     */
    public void onDownloadClick() {
        if (currentContent == null) {
            return;
        }

        DogdripService service = retrofit.create(DogdripService.class);
        RequestBody body = DogdripService.Factory.createDownloadListRequestBody(currentContent.getContentID());
        service.requestDownloadList(body).enqueue(new DogdripCallback<List<String>>() {
            @Override
            public void onResponse(Call<NetResult<List<String>>> call, Response<NetResult<List<String>>> response) {
                super.onResponse(call, response);
                // A "success" value of "no" means nothing can be downloaded, so only the server's
                // message is shown. Otherwise the message and the URL list go to the confirmation
                // dialog.
                if (response.body().getSuccess().equals("no")) {
                    Toast.makeText(MainActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    showDownloadDialog(response.body().getMsg(), response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<NetResult<List<String>>> call, Throwable t) {
                super.onFailure(call, t);
                // Only the app's JSON parse exception is shown to the user. Other failures are
                // left to the DogdripCallback base handling.
                if (t instanceof DogdiripJsonParceException) {
                    Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens history for a result. A returned "uid" is loaded by onActivityResult.
     */
    private void onHistoryClick() {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_HISTORY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the generated dispatcher, which then calls the waiting
        // NeedsPermission method if the permissions were granted.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when the user counts as subscribed. It only hides the banner, because the full-screen
     * ads are switched off through their subscribed flags.
     */
    void removeAds() {
        removeBannerAd();
    }
}
