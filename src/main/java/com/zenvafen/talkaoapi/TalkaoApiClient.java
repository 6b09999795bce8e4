/*
 * Sends one text translation per translate call as an asynchronous JSON POST and reports the
 * parsed answer, or the error, through a TranslateCallback. One OkHttpClient per instance serves
 * all calls. The body is built from the three strings and sent with the key header, and the
 * response is closed before the success callback runs.
 */
package com.zenvafen.talkaoapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the maker's translation API: POST {base}v1/translate with the key in "x-api-key" and
 * {"text", "source", "target"}, answered by {"translation", "source"}. The base URL ends with "/".
 * Callbacks come on OkHttp's threads.
 */
public class TalkaoApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();

    public TalkaoApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * An empty source asks the API to detect it; onSuccess then gets the detected language.
     */
    public void translate(String apiKey, String text, String source, String target, final TranslateCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.addProperty("source", source);
        body.addProperty("target", target);
        Request request = new Request.Builder()
                .url(baseUrl + "v1/translate")
                .header("x-api-key", apiKey == null ? "" : apiKey)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject result;
                // try-with-resources closes the response on every path, including the throw for a
                // non-2xx status.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status becomes an IOException so that it takes the same
                        // onFailure path as a network error.
                        throw new IOException("Translation failed: HTTP " + r.code());
                    }
                    result = JsonParser.parseString(r.body().string()).getAsJsonObject();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(e);
                    return;
                }
                // Runs only after the response is closed, using the object already parsed inside
                // the try.
                callback.onSuccess(result.get("translation").getAsString(), result.get("source").getAsString());
            }
        });
    }

    public interface TranslateCallback {
        void onSuccess(String translation, String source);

        void onFailure(Throwable throwable);
    }
}
