/*
 * Sets up the Hawk key-value store with no encryption and a Gson parser that leaves HTML
 * characters unescaped, so stored strings containing <, > or & are written as they are. init must
 * run before any Hawk.get or put, such as the zoom setting read in GoodGagWebView.
 */
package net.welvivia.dogdrip.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.GsonParser;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

public class HawkWrapper {
    public static void init( Context context) {
        // Created customized version of Gson
        Gson customGson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

// Initialized Hawk with customized Gson instance
        NoEncryption encryption = new NoEncryption();

        Hawk.init(context)
                .setEncryption(encryption)
                .setParser(new GsonParser(customGson)) // custom parser
                .build();

    }
}
