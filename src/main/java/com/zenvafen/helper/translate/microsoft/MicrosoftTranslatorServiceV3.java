/*
 * Builds OkHttp requests for two Microsoft endpoints, sends them asynchronously and hands results
 * back through callbacks posted to a main-looper Handler. translate posts a one-item JSON array
 * and reads the first translation plus, when present, the detected source language. speech picks a
 * voice through getMicrosoftVoice, posts SSML and writes the returned mp3 bytes to a file. Both
 * requests send the subscription key in the same header, empty when the key is null.
 */
package com.zenvafen.helper.translate.microsoft;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.translate.microsoft.model.speech.VoiceWithCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Microsoft Translator v3 text translation and Microsoft speech synthesis over REST. Both base
 * URLs end with "/". Callbacks come on the main looper.
 */
public class MicrosoftTranslatorServiceV3 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType SSML = MediaType.parse("application/ssml+xml");

    // One neural voice per locale the app speaks; other regions and a bare language take the
    // language's voice.
    private static final Map<String, String> VOICES = new HashMap<>();

    static {
        // Every voice name begins with its five-character locale, which getMicrosoftVoice cuts out
        // as the voice's code.
        VOICES.put("en-US", "en-US-JennyNeural");
        VOICES.put("en-GB", "en-GB-SoniaNeural");
        VOICES.put("en-AU", "en-AU-NatashaNeural");
        VOICES.put("en-CA", "en-CA-ClaraNeural");
        VOICES.put("en-IN", "en-IN-NeerjaNeural");
        VOICES.put("en-IE", "en-IE-EmilyNeural");
        VOICES.put("en-ZA", "en-ZA-LeahNeural");
        VOICES.put("es-ES", "es-ES-ElviraNeural");
        VOICES.put("es-MX", "es-MX-DaliaNeural");
        VOICES.put("es-CO", "es-CO-SalomeNeural");
        VOICES.put("es-US", "es-US-PalomaNeural");
        VOICES.put("en", "en-US-JennyNeural");
        VOICES.put("es", "es-ES-ElviraNeural");
    }

    private final Context context;
    private final String translateBaseUrl;
    private final String speechBaseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MicrosoftTranslatorServiceV3(Context context, String translateBaseUrl, String speechBaseUrl) {
        this.context = context;
        this.translateBaseUrl = translateBaseUrl;
        this.speechBaseUrl = speechBaseUrl;
    }

    /**
     * Codes may be "es_MX", "es-mx" or "es"; the service gets the language part. An empty from
     * lets the service detect it, and the detected language is then reported as the from code.
     */
    public void translate(String key, final String text, final String from, final String to, final TranslationCallback callback) {
        // language() keeps the part before "-" or "_", so "es_MX" is sent as to=es.
        HttpUrl.Builder url = HttpUrl.get(translateBaseUrl + "translate").newBuilder()
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("to", language(to));
        // Without a from parameter the service detects the source and returns detectedLanguage.
        if (!from.isEmpty()) {
            url.addQueryParameter("from", language(from));
        }
        // The body is [{"Text": text}]; only the first element of the reply is read.
        JsonObject item = new JsonObject();
        item.addProperty("Text", text);
        JsonArray body = new JsonArray();
        body.add(item);
        Request request = new Request.Builder()
                .url(url.build())
                .header("Ocp-Apim-Subscription-Key", key == null ? "" : key)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads reply[0].translations[0].text; any missing element throws and ends in
                    // onFailed.
                    JsonObject result = JsonParser.parseString(response.body().string())
                            .getAsJsonArray().get(0).getAsJsonObject();
                    String toText = result.getAsJsonArray("translations").get(0)
                            .getAsJsonObject().get("text").getAsString();
                    // When from is given the reply has no detectedLanguage, so the language part
                    // of from is reported, e.g. "es" for "es_MX".
                    String language = result.has("detectedLanguage")
                            ? result.getAsJsonObject("detectedLanguage").get("language").getAsString()
                            : language(from);
                    // The caller's full code is kept when given; only an empty one is replaced by
                    // the detected language.
                    String fromCode = from.isEmpty() ? language : from;
                    handler.post(() -> callback.onSuccess(text, fromCode, toText, to, language));
                } catch (IOException | RuntimeException e) {
                    // An error status carries an error object instead of the result array.
                    handler.post(callback::onFailed);
                } finally {
                    // Closed in finally so the connection is released on both success and failure.
                    response.close();
                }
            }
        });
    }

    /**
     * Synthesizes text with the locale's voice and writes the mp3 to fileName in the app's
     * external files folder path.
     */
    public void speech(String key, String languageCode, String text, String path, String fileName, final SpeechCallback callback) {
        VoiceWithCode voice = getMicrosoftVoice(languageCode);
        // Unlike the network errors, this one reaches the callback at once on the calling thread,
        // not through the handler.
        if (voice == null) {
            callback.onError(new Exception("No voice for " + languageCode));
            return;
        }
        // xml:lang is the voice's own locale, which may differ from languageCode when a fallback
        // voice is used.
        String ssml = "<speak version='1.0' xml:lang='" + voice.getCode() + "'><voice name='"
                + voice.getName() + "'>" + escape(text) + "</voice></speak>";
        Request request = new Request.Builder()
                .url(speechBaseUrl + "cognitiveservices/v1")
                .header("Ocp-Apim-Subscription-Key", key == null ? "" : key)
                .header("X-Microsoft-OutputFormat", "audio-16khz-32kbitrate-mono-mp3")
                .post(RequestBody.create(SSML, ssml))
                .build();
        final File file = FilesUtil.getFile(context, path, fileName);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Opening the stream creates or truncates the file before the status is checked;
                // both response and stream close when the block ends.
                try (Response r = response; FileOutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) {
                        throw new IOException("Speech failed: HTTP " + r.code());
                    }
                    out.write(r.body().bytes());
                } catch (IOException e) {
                    // Removes the empty or partial file so a failed request leaves nothing behind.
                    file.delete();
                    handler.post(() -> callback.onError(e));
                    return;
                }
                // Posted only after the stream is closed, so the file is complete when onSuccess
                // runs.
                handler.post(() -> callback.onSuccess(file));
            }
        });
    }

    /**
     * The voice for a locale code such as "es_MX" or "en-us", or for a bare language; null when
     * none is known.
     */
    public VoiceWithCode getMicrosoftVoice(String code) {
        String[] parts = code.split("[-_]");
        // For "es_mx" the parts "es" and "mx" become "es-MX", which is found. For "es_AR", "es-AR"
        // is missing, so the "es" entry gives "es-ES-ElviraNeural" with code "es-ES". For "fr"
        // both lookups miss and null is returned.
        String locale = parts.length > 1 ? parts[0] + "-" + parts[1].toUpperCase() : parts[0];
        String name = VOICES.containsKey(locale) ? VOICES.get(locale) : VOICES.get(parts[0]);
        if (name == null) {
            return null;
        }
        return new VoiceWithCode(name.substring(0, 5), name);
    }

    private static String language(String code) {
        // An empty code splits to one empty part, so "" maps to "".
        return code.split("[-_]")[0];
    }

    private static String escape(String text) {
        // The ampersand goes first; replacing it later would turn the "&lt;" and "&gt;" just
        // produced into "&amp;lt;" and "&amp;gt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public interface TranslationCallback {
        void onSuccess(String fromText, String fromCode, String toText, String toCode, String mLanguage);

        void onFailed();
    }

    public interface SpeechCallback {
        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
