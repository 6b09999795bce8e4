package com.zenvafen.helper.tts;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Speaks a text into an mp3 file, with the device's engines or Microsoft's speech service.
 */
public interface TextToSpeechService {

    void init(Context context, Tts.OnInitListener listener);

    void shutdown();

    /**
     * Writes the speech of text to fileName in the app's external files folder path.
     */
    void speech(Map<String, String> apisKeys, String text, String language, String path, String fileName, SpeechCallback speechCallback);

    boolean isAlwaysMicrosoftLanguage(String languageCode);

    interface SpeechCallback {
        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
