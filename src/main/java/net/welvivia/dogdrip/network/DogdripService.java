/*
 * Declares the Retrofit endpoints of the app's server and the helpers that build their request
 * bodies. Every endpoint except downloadFile posts a body to one of two paths, and each Factory
 * form carries an action value alongside its parameters, often with an auth key read from
 * UserManager. Creator builds a working service from an OkHttp client with request-line logging
 * and a cookie jar that replays one cookie stored with Hawk, plus a Retrofit with a Gson
 * converter. Results arrive wrapped in NetResult.
 */
package net.welvivia.dogdrip.network;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.data.models.Ads;
import net.welvivia.dogdrip.data.models.Bookmark;
import net.welvivia.dogdrip.data.models.InAppKey;
import net.welvivia.dogdrip.data.models.KakaoLinkData;
import net.welvivia.dogdrip.data.models.Push;
import net.welvivia.dogdrip.data.models.ReplyResult;
import net.welvivia.dogdrip.data.models.User;
import net.welvivia.dogdrip.network.res.NetResult;
import net.welvivia.dogdrip.utils.gson.GsonConverterFactory;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DogdripService {

    /**
     * Interface fields are static and final, so this is read once when the interface is
     * initialized; later changes to the base URL are not picked up.
     */
    String BASE_URL = DogdripApplication.Companion.getBaseUrl();

    /**
     * 다운로드 리스트 가져오기
     */
    @POST("/app/data_proc")
    Call<NetResult<List<String>>> requestDownloadList(@Body RequestBody body);

    /**
     * 파일 다운로드
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 유저정보 가져오기
     */
    @POST("/app/data_proc")
    Call<NetResult<User>> requestUserInfo(@Body RequestBody body);

    /**
     * 북마크 가져오기
     */
    @POST("/app/data_proc")
    Call<NetResult<List<Bookmark>>> requestBookmarkList(@Body RequestBody body);

    /**
     * 북마크 제거
     */
    @POST("/app/data_proc")
    Call<NetResult<String>> requestRemoveBookmark(@Body RequestBody body);

    /**
     * 북마크 추가
     */
    @POST("/app/data_proc")
    Call<NetResult<String>> requestAddBookmark(@Body RequestBody body);

    /**
     * 댓글 달기
     */
    @POST("/app/data_proc")
    Call<NetResult<ReplyResult>> requestReply(@Body RequestBody body);

    /**
     * Push Token 추가
     */
    @POST("/app/data_proc")
    Call<NetResult<String>> requestAddToken(@Body RequestBody body);

    /**
     * 인앱결제한 Receipt Data 서버에 전송
     */
    @POST("/app/data_proc")
    Call<NetResult<InAppKey>> registPurchased(@Body RequestBody body);

    /**
     * Uses the raw NetResult type, so the payload is not bound to any model class.
     */
    @POST("/app/data_proc")
    Call<NetResult> request(@Body RequestBody body);

    /**
     * Ad Info 요청
     */
    @POST("/app/data_proc")
    Call<NetResult<Ads>> requestAd(@Body RequestBody body);

    /**
     * The three push endpoints share one path, so only the request body distinguishes their
     * operations.
     */
    @POST("/app/push_proc")
    Call<NetResult<String>> setPush(@Body RequestBody body);

    @POST("/app/push_proc")
    Call<NetResult<String>> delPush(@Body RequestBody body);

    @POST("/app/push_proc")
    Call<NetResult<List<Push>>> pushProc(@Body RequestBody body);

    /**
     * 댓글 텍스트 가져오기
     */
    @POST("/app/data_proc")
    Call<NetResult<String>> requestGetReplyText(@Body RequestBody body);

    /**
     * Push on / off
     */
    @POST("/app/data_proc")
    Call<NetResult<String>> requestPushOnOff(@Body RequestBody body);

    @POST("/app/data_proc")
    Call<NetResult<KakaoLinkData>> requestKakaoLinkData(@Body RequestBody body);


    /**
     * Static builders for the form bodies. Most forms also carry auth_key, read from
     * UserManager.getUserId() when the body is built, so it reflects whoever is signed in at that
     * moment.
     */
    class Factory {

        public static RequestBody createRequestUserInfoBody() {
            // FormBody.Builder.add throws on a null value, so a user id must be available before
            // this and the other auth_key bodies are built.
            String authKey = UserManager.getInstance().getUserId();
            return new FormBody.Builder()
                    .add("action", "get_user_info")
                    .add("auth_key", authKey)
                    .build();
        }

        public static RequestBody createAdInfoRequestBody() {
            FormBody.Builder body = new FormBody.Builder()
                    .add("action", "ad_info")
                    .add("os", "android");

            // The Android id is sent as uuid and no auth_key is added, so this body can be built
            // without a logged-in user.
            body.add("uuid", DogdripApplication.Companion.getDogdripContext().getAndroidId());

            return body.build();
        }

        public static RequestBody createBookmarkAddBody(String contentUid) {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "add_scrap")
                    .add("auth_key", authKey)
                    .add("content_uid", contentUid)
                    .build();
        }

        /**
         * Despite the parameter name, the value is sent as scrap_uid rather than content_uid as in
         * createBookmarkAddBody.
         */
        public static RequestBody createBookmarkRemoveBody(String contentUid) {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "del_scrap")
                    .add("auth_key", authKey)
                    .add("scrap_uid", contentUid)
                    .build();
        }

        public static RequestBody createBookmarkListRequestBody() {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "get_scrap")
                    .add("auth_key", authKey)
                    .build();
        }

        /**
         * No auth_key is sent; the parameter is named url but goes out as content_uid.
         */
        public static RequestBody createDownloadListRequestBody(String url) {
            return new FormBody.Builder()
                    .add("action", "download")
                    .add("content_uid", url)
                    .build();
        }

        public static RequestBody createAddTokenRequestBody(String token) {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "push_token")
                    .add("auth_key", authKey)
                    .add("token", token)
                    .build();
        }

        /**
         * When nobody is logged in, auth_key is sent as an empty string instead of calling
         * getUserId(), so this body can be built for a guest; the other fields are passed through
         * unchanged.
         */
        public static RequestBody createRegistPurchasedRequestBody(String uuid, String receiptData) {
            String authKey = "";
            if (UserManager.getInstance().isLogined()) {
                authKey = UserManager.getInstance().getUserId();
            }

            return new FormBody.Builder()
                    .add("action", "and_iap")
                    .add("uuid", uuid)
                    .add("auth_key", authKey)
                    .add("receipt-data", receiptData)
                    .build();
        }

        public static RequestBody createRegistFCMTokenRequestBody(String token) {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "push_token")
                    .add("auth_key", authKey)
                    .add("token", token)
                    .build();
        }

        public static RequestBody getModifyReplyBeforeTextRequestBody(String replyId) {
            return new FormBody.Builder()
                    .add("action", "get_reply")
                    .add("reply_id", replyId)
                    .build();
        }

        public static RequestBody createPushOnOffRequestBody(String value) {
            String authKey = UserManager.getInstance().getUserId();

            return new FormBody.Builder()
                    .add("action", "update_push")
                    .add("auth_key", authKey)
                    .add("push", value)
                    .build();
        }

        public static RequestBody createKakaoLinkRequestBody(String uid) {
            return new FormBody.Builder()
                    .add("action", "kakaoLink")
                    .add("uid", uid)
                    .build();
        }
    }

    /**
     * Each call to newRibotsService builds a new OkHttpClient, Gson and Retrofit; only COOKIE_JAR
     * is shared between the services it returns.
     */
    class Creator {

        public static DogdripService newRibotsService() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Bodies carry auth keys and receipts, so only request lines are logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .cookieJar(COOKIE_JAR);

            // If BASE_URL has a path it must end in '/' or Retrofit throws; because every endpoint
            // path starts with '/', it resolves from the host root and replaces any such path.
            return new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .baseUrl(BASE_URL)
                    .client(clientBuilder.build())
                    .build().create(DogdripService.class);
        }

        /**
         * Shared by every client that newRibotsService builds; on each request it reads the string
         * saved under the Hawk key "cookie" and sends one cookie taken from it.
         */
        public static final CookieJar COOKIE_JAR = new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            // Read on every request, so a new value saved under this key takes
                            // effect on the next call without rebuilding the client.
                            String persistedCookies = Hawk.get("cookie");
                            if (persistedCookies == null || persistedCookies.isEmpty()) {
                                return Collections.emptyList();
                            }

                            // Keeps only the second ';'-separated segment: for "a=1; b=2" that is
                            // " b=2", and Cookie.parse trims the leading space.
                            String getCookie = persistedCookies.split(";")[1];
                            // An empty second segment, as in "a=1;;b", sends no cookie.
                            if (!getCookie.isEmpty()) {
                                return Arrays.asList(Cookie.parse(url, getCookie));
                            } else {
                                return Collections.emptyList();
                            }

                        }
                    };
    }
}
