/*
 * Tests AppConfigServiceRxWrapper against a MockWebServer, storing results in a real AppSettings.
 * download enqueues one response and runs the wrapper with an observer that records "done" or the
 * error. It then waits for that first outcome. One test checks that a valid body is fetched from
 * /config and turned into settings and API keys. The other checks that a 500, a non-JSON body and
 * an empty body all fail and leave the settings unready, and that a late error for a disposed
 * observer never reaches RxJava's global error handler.
 */
package com.zenvafen.spanishenglish.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvafen.helper.Await;
import com.zenvafen.helper.config.AppConfigService;
import com.zenvafen.spanishenglish.AppSettings;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    /**
     * The rule starts the server before each test and shuts it down afterwards.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * A test that calls download several times keeps using this one settings instance, so the
     * later failure checks see the state left by all three attempts.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    /** Downloads as the app does, through the wrapper; returns "done" or the error. */
    private Object download(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        List<Object> results = new ArrayList<>();
        new AppConfigServiceRxWrapper(new AppConfigService(server.url("/").toString()), settings)
                .downloadConfigIfNeeded(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        results.add("done");
                    }

                    @Override
                    public void onError(Throwable e) {
                        results.add(e);
                    }
                });
        // Polls until the observer has recorded an outcome, then returns the first one.
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void downloadsTheConfigAndDerivesItsKeys() throws Exception {
        assertEquals("done", download(new MockResponse().setBody("{\"keys\": {\"googleTranslateKey\": \"g\","
                + " \"microsoftTranslateKey\": \"mt\", \"talkaoApiClientKey\": \"t\", \"wordsApiKey\": \"w\"},"
                + " \"useTalkaoTranslations\": true}")));
        // takeRequest returns the earliest recorded request, which here is the config download.
        assertEquals("/config", server.takeRequest().getPath());
        assertTrue(settings.isAppConfigReady());
        assertTrue(settings.useTalkaoTranslations());
        assertEquals("w", settings.getAppConfig().getKeys().getWordsApiKey());
        Map<String, String> keys = settings.getApisKeys();
        // The map's keys are derived names: googleTranslateKey becomes "google" and
        // microsoftTranslateKey becomes "microsoft".
        assertEquals("g", keys.get("google"));
        assertEquals("mt", keys.get("microsoft"));
        // The speech key is missing from the config: it is there, without a value.
        assertTrue(keys.containsKey("microsoft_speech"));
        assertNull(keys.get("microsoft_speech"));
    }

    @Test
    public void failsWithoutAConfig() throws Exception {
        assertTrue(download(new MockResponse().setResponseCode(500)) instanceof Exception);
        assertTrue(download(new MockResponse().setBody("not json")) instanceof Exception);
        assertTrue(download(new MockResponse().setBody("")) instanceof Exception);
        assertFalse(settings.isAppConfigReady());
        assertTrue(settings.getApisKeys().isEmpty());

        // A caller that left before the download failed hears nothing, and neither does Rx's
        // global handler, which would end the app.
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // The 300 ms header delay makes the failure arrive after the observer has been disposed.
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        DisposableCompletableObserver left = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        new AppConfigServiceRxWrapper(new AppConfigService(server.url("/").toString()), settings).downloadConfigIfNeeded(left);
        // Three requests came from the earlier downloads, so a count of 4 means this request has
        // reached the server before the dispose.
        Await.until(() -> server.getRequestCount() == 4);
        left.dispose();
        // Waits well past the 300 ms delay, so any late error would have reached the handler by
        // now.
        Thread.sleep(1000);
        // Resets the global handler before asserting, so a failed assertion does not leave the
        // collecting handler installed.
        RxJavaPlugins.reset();
        assertEquals(List.of(), undelivered);
    }
}
