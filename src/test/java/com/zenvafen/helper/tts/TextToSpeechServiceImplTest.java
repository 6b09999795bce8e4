/*
 * Tests TextToSpeechServiceImpl with both of its voices: the Microsoft speech service, reached
 * through a MockWebServer, and the Android TextToSpeech engine as Robolectric shadows it. The
 * online test checks that the MP3 body is saved under the app's external sounds directory with the
 * expected name, and what the request carried; an error status must report a Throwable and leave
 * no file. The local test fakes one installed system engine and checks that an engine shut down
 * before it initialised does not block a fresh init. It then completes two queued syntheses by
 * writing a WAV and firing onDone for each in turn.
 */
package com.zenvafen.helper.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.tts.TextToSpeech;

import com.zenvafen.helper.Await;
import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextToSpeechServiceImplTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Collects files and throwables in arrival order, and speech clears it before each call.
     */
    private final List<Object> results = new ArrayList<>();

    private Object speech(TextToSpeechService service, String fileName) throws InterruptedException {
        results.clear();
        // The & checks XML escaping in the request body, and en_IN selects the voice asserted
        // below.
        service.speech(Map.of("microsoft_speech", "speech-key"), "Hello & bye", "en_IN", "sounds", fileName,
                into(results));
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void microsoftSpeechIsSavedToTheSoundsFileAndAnErrorStatusFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String base = server.url("/").toString();
        TextToSpeechService service = new TextToSpeechServiceImpl(null, new MicrosoftTranslatorServiceV3(context, base, base));
        service.init(context, ready -> { });
        // The first two bytes carry the frame sync bits, and the whole array must come back byte
        // for byte.
        byte[] mp3 = {(byte) 0xFF, (byte) 0xF3, 0x44, (byte) 0xC4, 1, 2, 3};
        server.enqueue(new MockResponse().setBody(new Buffer().write(mp3)));

        // getFileName(7, "en_IN", true) must give 7_en_IN.mp3, the name checked on the next line.
        Object result = speech(service, FilesUtil.getFileName(7L, "en_IN", true));
        File expected = new File(context.getExternalFilesDir("sounds"), "7_en_IN.mp3");
        assertEquals(expected, result);
        assertArrayEquals(mp3, Files.readAllBytes(expected.toPath()));
        RecordedRequest request = server.takeRequest();
        assertEquals("/cognitiveservices/v1", request.getPath());
        assertEquals("speech-key", request.getHeader("Ocp-Apim-Subscription-Key"));
        // The output format header must ask for an MP3 encoding, matching the .mp3 file.
        assertTrue(request.getHeader("X-Microsoft-OutputFormat").endsWith("mp3"));
        // en_IN goes out as en-IN in both xml:lang and the voice name, and & is escaped as &amp;.
        assertTrue(request.getBody().readUtf8().contains("xml:lang='en-IN'><voice name='en-IN-NeerjaNeural'>Hello &amp; bye<"));

        server.enqueue(new MockResponse().setResponseCode(401));
        assertTrue(speech(service, "8_en_IN.mp3") instanceof Throwable);
        // The failed response must not leave a partial 8_en_IN.mp3 behind.
        assertFalse(new File(context.getExternalFilesDir("sounds"), "8_en_IN.mp3").exists());
    }

    @Test
    public void theLocalEngineComesBackAfterAnEarlyShutdownAndAnswersEachRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One installed engine, the system's, which speaks American English.
        ResolveInfo engineInfo = new ResolveInfo();
        engineInfo.serviceInfo = new ServiceInfo();
        engineInfo.serviceInfo.packageName = "com.example.tts";
        engineInfo.serviceInfo.name = "com.example.tts.Engine";
        engineInfo.serviceInfo.applicationInfo = new ApplicationInfo();
        engineInfo.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // Engines are found by resolving the TTS service intent, so registering this ResolveInfo
        // is what installs the engine.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engineInfo);
        // Only US English is reported as available, which the en_US requests below rely on.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        // A screen leaves before the engine has answered, and the next one asks again.
        TextToSpeechService service = new TextToSpeechServiceImpl(null, null);
        service.init(context, ready -> { });
        // Kept so its init can be completed after shutdown, the case under test.
        TextToSpeech early = ShadowTextToSpeech.getLastTextToSpeechInstance();
        service.shutdown();
        // The late success of the discarded engine must neither mark the service ready nor stop
        // the next init from creating an engine.
        shadowOf(early).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        boolean[] ready = new boolean[1];
        service.init(context, success -> ready[0] = success);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A new TextToSpeech instance shows that the second init did not reuse the shut-down one.
        assertNotSame(early, engine);
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Only the second init's callback sets this, because the first one does nothing.
        assertTrue(ready[0]);

        // Two requests wait on the one engine, and each caller gets its own file.
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        service.speech(Map.of(), "Hello", "en_US", "sounds", "1_en_US.mp3", into(first));
        // Each output file is read right after its request, because getLastSynthesizeToFile keeps
        // only the latest.
        File firstFile = shadowOf(engine).getLastSynthesizeToFile();
        service.speech(Map.of(), "Bye", "en_US", "sounds", "2_en_US.mp3", into(second));
        File secondFile = shadowOf(engine).getLastSynthesizeToFile();
        // A real WAV is written before onDone so the file holds audio when the service handles it.
        writeWav(firstFile);
        // The utterance id passed is the file's absolute path, and that id is what ties this
        // onDone to the first request.
        shadowOf(engine).getUtteranceProgressListener().onDone(firstFile.getAbsolutePath());
        assertEquals(List.of(firstFile), first);
        // The second caller is still unanswered, because each caller waits for its own utterance.
        assertEquals(List.of(), second);
        writeWav(secondFile);
        shadowOf(engine).getUtteranceProgressListener().onDone(secondFile.getAbsolutePath());
        assertEquals(List.of(secondFile), second);
    }

    /**
     * Adapts a callback to a list, so tests can wait for the answer and compare it.
     */
    private static TextToSpeechService.SpeechCallback into(List<Object> answers) {
        return new TextToSpeechService.SpeechCallback() {
            @Override
            public void onSuccess(File file) {
                answers.add(file);
            }

            @Override
            public void onError(Throwable throwable) {
                answers.add(throwable);
            }
        };
    }

    /** A tenth of a second of silence, as an engine writes it. */
    private static void writeWav(File file) throws Exception {
        AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
        // 3200 zero bytes are 1600 two-byte frames, and 1600 / 16000 Hz = 0.1 s.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[3200]), format, 1600),
                AudioFileFormat.Type.WAVE, file);
    }
}
