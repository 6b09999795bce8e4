package com.zenvafen.helper.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenvafen.helper.Await;
import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextToSpeechServiceImplTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    private final List<Object> results = new ArrayList<>();

    private Object speech(TextToSpeechService service, String fileName) throws InterruptedException {
        results.clear();
        service.speech(Map.of("microsoft_speech", "speech-key"), "Hello & bye", "en_IN", "sounds", fileName,
                new TextToSpeechService.SpeechCallback() {
                    @Override
                    public void onSuccess(File file) {
                        results.add(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        results.add(throwable);
                    }
                });
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void microsoftSpeechIsSavedToTheSoundsFileAndAnErrorStatusFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String base = server.url("/").toString();
        TextToSpeechService service = new TextToSpeechServiceImpl(null, new MicrosoftTranslatorServiceV3(context, base, base));
        service.init(context, ready -> { });
        byte[] mp3 = {(byte) 0xFF, (byte) 0xF3, 0x44, (byte) 0xC4, 1, 2, 3};
        server.enqueue(new MockResponse().setBody(new Buffer().write(mp3)));

        Object result = speech(service, FilesUtil.getFileName(7L, "en_IN", true));
        File expected = new File(context.getExternalFilesDir("sounds"), "7_en_IN.mp3");
        assertEquals(expected, result);
        assertArrayEquals(mp3, Files.readAllBytes(expected.toPath()));
        RecordedRequest request = server.takeRequest();
        assertEquals("/cognitiveservices/v1", request.getPath());
        assertEquals("speech-key", request.getHeader("Ocp-Apim-Subscription-Key"));
        assertTrue(request.getHeader("X-Microsoft-OutputFormat").endsWith("mp3"));
        assertTrue(request.getBody().readUtf8().contains("xml:lang='en-IN'><voice name='en-IN-NeerjaNeural'>Hello &amp; bye<"));

        server.enqueue(new MockResponse().setResponseCode(401));
        assertTrue(speech(service, "8_en_IN.mp3") instanceof Throwable);
        assertFalse(new File(context.getExternalFilesDir("sounds"), "8_en_IN.mp3").exists());
    }
}
