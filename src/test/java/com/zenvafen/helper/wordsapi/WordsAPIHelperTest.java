/*
 * Checks the synonym lookup against a local mock server. synonyms() points the helper at the
 * server's root, records whichever callback fires into the shared results list, and waits until an
 * entry appears. The test then reads the recorded request to confirm that "Happy" is lowercased
 * into the path and that the key travels as a header.
 */
package com.zenvafen.helper.wordsapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvafen.helper.Await;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordsAPIHelperTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    private final List<Object> results = new ArrayList<>();

    private Object synonyms(String word) throws InterruptedException {
        results.clear();
        new WordsAPIHelper(server.url("/").toString()).getSynonyms("words-key", word, new WordsAPIHelper.GetSynonymCallback() {
            @Override
            public void onSuccess(List<String> synonyms) {
                results.add(synonyms);
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        // The callback need not have run when getSynonyms returns, so this waits for the first
        // entry before reading it.
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void synonymsOfAWordAndFailureForAnUnknownOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"word\":\"happy\",\"synonyms\":[\"glad\",\"cheerful\"]}"));
        assertEquals(List.of("glad", "cheerful"), synonyms("Happy"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/words/happy/synonyms", request.getPath());
        assertEquals("words-key", request.getHeader("X-RapidAPI-Key"));

        // A 404 with an error body must reach onFailed, so the result is the "failed" marker
        // rather than a list.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"success\":false,\"message\":\"word not found\"}"));
        assertEquals("failed", synonyms("zzz"));
    }
}
