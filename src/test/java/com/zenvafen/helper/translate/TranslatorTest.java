/*
 * Tests Translator against a MockWebServer used as the base URL for both translation services. The
 * service is chosen by the useTalkaoTranslations flag written into AppSettings before each call.
 * Each translate call clears results and waits on the main looper until a callback has added an
 * entry. It returns that entry as a pipe-joined string, so one assertEquals checks every callback
 * argument. The recorded requests are then checked for path, key header and body.
 */
package com.zenvafen.helper.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenvafen.helper.Await;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.spanishenglish.AppSettings;
import com.zenvafen.talkaoapi.TalkaoApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslatorTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Callbacks may add entries from a thread other than the one polling, so a concurrent list is
     * used.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private AppSettings appSettings;
    private Translator translator;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        appSettings = new AppSettings(context);
        // A root URL ending in "/", as TalkaoApiClient expects. The Microsoft service gets it for
        // both of its base URLs.
        String base = server.url("/").toString();
        translator = new Translator(new MicrosoftTranslatorServiceV3(context, base, base), new TalkaoApiClient(base));
    }

    private String translate(boolean useTalkao, String text, String from, String to) throws InterruptedException {
        // The config holds every key, but only microsoftTranslateKey and talkaoApiClientKey are
        // checked below.
        appSettings.setAppConfig("{\"keys\": {\"googleTranslateKey\": \"g\", \"microsoftTranslateKey\": \"ms-key\","
                + " \"microsoftSpeechKey\": \"s\", \"talkaoApiClientKey\": \"talkao-key\", \"wordsApiKey\": \"w\"},"
                + " \"useTalkaoTranslations\": " + useTalkao + "}");
        results.clear();
        translator.translate(appSettings, text, from, to, new MicrosoftTranslatorServiceV3.TranslationCallback() {
            @Override
            public void onSuccess(String fromText, String fromCode, String toText, String toCode, String mLanguage) {
                results.add(fromText + "|" + fromCode + "|" + toText + "|" + toCode + "|" + mLanguage);
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        // Waits about ten seconds at most. If nothing has arrived by then, get(0) throws and the
        // test fails.
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void microsoftDetectsTheSourceAndFailsOnAnErrorStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"detectedLanguage\":{\"language\":\"es\",\"score\":1.0},"
                + "\"translations\":[{\"text\":\"Hello friend\",\"to\":\"en\"}]}]"));
        // The empty source lets Microsoft detect the language. The reply's "es" becomes both
        // fromCode and the last field, while toCode keeps the caller's en_US.
        assertEquals("Hola amigo|es|Hello friend|en_US|es", translate(false, "Hola amigo", "", "en_US"));
        RecordedRequest request = server.takeRequest();
        // Only the language part "en" of en_US is sent, and with an empty source no from parameter
        // is sent.
        assertEquals("/translate?api-version=3.0&to=en", request.getPath());
        assertEquals("ms-key", request.getHeader("Ocp-Apim-Subscription-Key"));
        assertEquals("[{\"Text\":\"Hola amigo\"}]", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":{\"code\":401000}}"));
        // A 401 status must end in onFailed, not onSuccess.
        assertEquals("failed", translate(false, "Hola", "es", "en"));
    }

    @Test
    public void makersApiWhenTheConfigSaysSoAndFailsOnAnErrorStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"translation\":\"the dog\",\"source\":\"es\"}"));
        // fromCode keeps the caller's es_ES, while the last field is the "es" source from the
        // reply.
        assertEquals("el perro|es_ES|the dog|en|es", translate(true, "el perro", "es_ES", "en"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/translate", request.getPath());
        assertEquals("talkao-key", request.getHeader("x-api-key"));
        // Locale codes are cut down to the language before sending, so es_ES goes out as "es".
        assertTrue(request.getBody().readUtf8().contains("\"source\":\"es\",\"target\":\"en\""));

        server.enqueue(new MockResponse().setResponseCode(500));
        // HTTP 500 makes TalkaoApiClient report a failure, which must reach the test as onFailed.
        assertEquals("failed", translate(true, "el perro", "es", "en"));
    }
}
