package net.welvivia.dogdrip.utils;

import android.net.Uri;

import net.welvivia.dogdrip.DogdripApplication;

import timber.log.Timber;

/**
 * Builds request URIs on top of the app's base URL. The query setters append to the shared
 * Uri.Builder at once and return this for chaining, while contentId is only stored and is read
 * only by mainUribuild. Each build method appends path segments to that same builder, so a second
 * build call on one instance stacks its paths after the first.
 */
public class RequestUrlBuilder {
    Uri.Builder uriBuilder;
    String contentId;

    public RequestUrlBuilder () {
        uriBuilder = Uri.parse(DogdripApplication.Companion.getBaseUrl()).buildUpon();
    }

    public Uri mainUribuild(){
        uriBuilder.appendPath("main");
        uriBuilder.appendPath("main");
        if (contentId != null) {
            uriBuilder.appendPath(contentId);
        }
        // Appending an empty segment leaves a trailing slash after the last segment.
        uriBuilder.appendPath("");

        Timber.d("RequestUrlBuilder-" +uriBuilder);
        return uriBuilder.build();
    }

    public RequestUrlBuilder isDarkMode(boolean theme) {

        uriBuilder.appendQueryParameter("theme",theme ? "dark" : "light");

        return this;
    }

    public RequestUrlBuilder contentId(String id){
        contentId = id;
        return this;
    }

    public RequestUrlBuilder authKey(String auth){
        uriBuilder.appendQueryParameter("auth_key", auth);

        return this;
    }

    public RequestUrlBuilder lastContent(String lastContent){
        uriBuilder.appendQueryParameter("last", lastContent);

        return this;
    }

    public RequestUrlBuilder replyId(String id){
       uriBuilder.appendQueryParameter("reply_id", id);

        return this;
    }

    public RequestUrlBuilder uuid(String id){
        uriBuilder.appendQueryParameter("uuid", id);

        return this;
    }


    public Uri loginUriBuild(){
        Timber.d("loginUriBuild-" +uriBuilder);
        // The log above shows the builder before these segments and the did parameter are added;
        // the did value is the device's Android id.
        uriBuilder.appendPath("login").appendPath("main").appendQueryParameter("did", DogdripApplication.Companion.getDogdripContext().getAndroidId());
        return uriBuilder.build();
    }

    public Uri mypageUriBuild(){
        Timber.d("mypageUriBuild-" +uriBuilder);
        uriBuilder.appendPath("my");

        return uriBuilder.build();
    }

}
