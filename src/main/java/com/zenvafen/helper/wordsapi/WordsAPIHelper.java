/*
 * Builds a GET URL from the base and the word, sends it asynchronously with OkHttp, and turns the
 * reply's "synonyms" array into a list of strings. Either outcome reaches the caller through a
 * main-looper Handler: onSuccess with the list, or onFailed for a network error, an HTTP error
 * status or a reply of another shape.
 */
package com.zenvafen.helper.wordsapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * English synonyms from WordsAPI: GET {base}words/{word}/synonyms with the key in
 * "X-RapidAPI-Key", answered by {"word": ..., "synonyms": [...]}. The base URL ends with "/".
 * Callbacks come on the main looper.
 */
public class WordsAPIHelper {

    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WordsAPIHelper(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void getSynonyms(String key, String word, final GetSynonymCallback callback) {
        // The word is trimmed and lowercased, so "  Happy " asks for "happy"; addPathSegment
        // percent-encodes it, so inner spaces stay in one segment.
        HttpUrl url = HttpUrl.get(baseUrl).newBuilder()
                .addPathSegment("words")
                .addPathSegment(word.trim().toLowerCase())
                .addPathSegment("synonyms")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("X-RapidAPI-Key", key == null ? "" : key)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<String> synonyms = new ArrayList<>();
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("Synonyms failed: HTTP " + r.code());
                    }
                    // A reply without "synonyms" gives null here and the size call then throws,
                    // which the RuntimeException branch turns into onFailed.
                    JsonArray array = JsonParser.parseString(r.body().string())
                            .getAsJsonObject().getAsJsonArray("synonyms");
                    for (int i = 0; i < array.size(); i++) {
                        synonyms.add(array.get(i).getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    handler.post(callback::onFailed);
                    return;
                }
                // An empty array gives onSuccess with an empty list, not onFailed.
                handler.post(() -> callback.onSuccess(synonyms));
            }
        });
    }

    public interface GetSynonymCallback {
        void onSuccess(List<String> synonyms);

        void onFailed();
    }
}
