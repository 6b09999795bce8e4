/*
 * Wraps two asynchronous HTTP calls to the Microsoft speech services behind one shared instance.
 * requestToken trades a subscription key for a bearer token, and downloadSpeech uses that token to
 * fetch an MP3 of the given text. The token, its fetch time and hasToken are state shared by every
 * caller of getInstance. isTokenValid reads that state so downloadSpeech can decide whether it
 * must fetch a new token first. Results come back only through the callback interfaces declared
 * here.
 */
package com.zenvafen.spanishenglish.API;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvafen.helper.translate.ExtendedLocale;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MicrosoftTranslator {
    public interface SpeakCallback {
        void onDone();
    }

    /**
     * Created lazily by getInstance, so every caller shares one token and its timestamp.
     */
    private static MicrosoftTranslator instance;

    /**
     * Raw response body of the token request, sent later as "Bearer <token>" on speech requests.
     */
    private String appToken;
    /**
     * Wall-clock milliseconds when appToken arrived; isTokenValid measures the token's age from
     * this.
     */
    private long appTokenTime;
    /**
     * Stays false until a token request succeeds with status 200, so isTokenValid returns false
     * before any token has arrived.
     */
    private boolean hasToken = false;
    private Locale currentDeviceLocale;

    private HashMap<String, String> languages = new HashMap<>();
    private List<ExtendedLocale> speakLocales = new ArrayList<>();
    private List<ExtendedLocale> translateLocales = new ArrayList<>();
    private List<String> languageList = new ArrayList<>();
    private Map<String, Integer> flags = new HashMap<>();


    private static final String LOG_TAG = "MicrosoftTranslator";

    private final String AUTHENTICATION_TOKEN_URL = "https://api.cognitive.microsoft.com/sts/v1.0/issueToken";
    private final String SPEAK_URL = "https://api.microsofttranslator.com/v2/http.svc/Speak";

    private MicrosoftTranslator() {
    }

    public static MicrosoftTranslator getInstance() {
        if (instance == null) {
            instance = new MicrosoftTranslator();
        }
        return instance;
    }

    public Locale getCurrentDeviceLocale() {
        return currentDeviceLocale;
    }

    /**
     * Sends the key in the Ocp-Apim-Subscription-Key header. On HTTP 200 the body becomes the
     * token and the fetch time is recorded before callback.onSuccess runs, so code started from
     * that callback already sees a valid token.
     */
    public void requestToken(final String key, final RequestTokenCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Ocp-Apim-Subscription-Key", key);

        client.post(AUTHENTICATION_TOKEN_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Timber.d("Request app token");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Timber.d("[success]status code: %s", statusCode);
                if (statusCode == 200) {
                    appToken = new String(responseBody);
                    appTokenTime = System.currentTimeMillis();
                    Timber.d("token received");
                    hasToken = true;
                    callback.onSuccess();
                }
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Timber.d("[failed]status code: %s", statusCode);
                callback.onFailed();
            }
        });
    }

    /**
     * The age is truncated to whole minutes before the comparison. A token fetched 9 min 59 s ago
     * counts as 9 and is valid, while one fetched 10 min ago counts as 10 and is rejected.
     */
    public boolean isTokenValid() {
        if (!hasToken) {
            return false;
        }

        long diff = System.currentTimeMillis() - appTokenTime;
        Timber.d("token min: %d", TimeUnit.MILLISECONDS.toMinutes(diff));
        return TimeUnit.MILLISECONDS.toMinutes(diff) < 10;
    }

    /**
     * Compares the code with the toString form of each speak locale, e.g. "en_US", so the caller's
     * code must use that same underscore format. With an empty speakLocales list the result is
     * false.
     */
    public boolean isSpeakLanguageAvailable(String languageCode) {
        for (ExtendedLocale exLocale : speakLocales) {
            if (languageCode.equals(exLocale.getLocale().toString())) {
                return true;
            }
        }

        return false;
    }

    /**
     * When the token is missing or stale, this first requests one and, on success, calls itself
     * again with the same arguments. That second call passes the token check because requestToken
     * has just set the token and its time, so each download needs at most one token round trip.
     */
    public void downloadSpeech(final Context context, final String microsoftTranslateKey, final String text, final String languageCode, final DownloadSpeechCallback callback) {
        if (!isTokenValid()) {
            requestToken(microsoftTranslateKey, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    MicrosoftTranslator.this.downloadSpeech(context, microsoftTranslateKey, text, languageCode, callback);
                }

                @Override
                public void onFailed() {
                    callback.onFailed();
                }
            });
        } else {
            // The text, the language and the mp3 format are sent as query parameters on the GET.
            RequestParams params = new RequestParams();
            params.put("text", text);
            params.put("language", languageCode);
            params.put("format", "mp3");

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", "Bearer " + appToken);
            // FileAsyncHttpResponseHandler writes the response body into a file tied to the
            // context, and that file is handed to the callback on HTTP 200.
            client.get(SPEAK_URL, params, new FileAsyncHttpResponseHandler(context) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    Timber.d("status code: %s", statusCode);
                    if (statusCode == 200) {
                        callback.onSuccess(file);
                    }
                }

                @Override
                public void onRetry(int retryNo) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    Timber.d("status code: %s", statusCode);
                    // The handler's target file is removed before failure is reported, so a failed
                    // download leaves no file behind.
                    file.delete();
                    callback.onFailed();
                }
            });
        }
    }

    /***
     * Request new app token callback
     */
    public interface RequestTokenCallback {
        void onSuccess();

        void onFailed();
    }

    public interface DownloadSpeechCallback {
        void onSuccess(File speechFile);
        void onFailed();
    }
}
