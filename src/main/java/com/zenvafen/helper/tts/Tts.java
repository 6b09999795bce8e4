/*
 * Opens every speech engine installed on the device and writes spoken text to a file with the
 * first engine that supports the requested locale. The constructor starts the default engine; when
 * it reports, its listener lists the installed engines and starts each of the others. The
 * OnInitListener passed in is called when the number of reports reaches the number of engines,
 * with true if any engine loaded. saveSoundToFile works only after that point and keeps each
 * request's callback by output path until the engine reports it done or failed. shutdown marks the
 * object closed, which also makes engines that report later close themselves.
 */
package com.zenvafen.helper.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;

import com.zenvafen.helper.FilesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class Tts {

    private Context context;

    private static final String TAG = Tts.class.getName();

    /**
     * Holds only engines that reported SUCCESS; saveSoundToFile tries them in the order they
     * loaded.
     */
    private List<TextToSpeech> ttsList = new ArrayList<>();
    /**
     * Stays at -1 until the first engine reports, so the equality check in saveSoundToFile fails
     * before then. Both counters are volatile because saveSoundToFile reads them outside the lock,
     * and loadedEngines counts every report, failed or not.
     */
    private volatile int totalEngines = -1;
    private volatile int loadedEngines = 0;
    /**
     * Set by shutdown and read in onInit, both under the Tts lock.
     */
    private boolean shutdown;
    // Each synthesis is known by its utterance id, the output file's path, so that requests on
    // one engine do not take each other's callbacks.
    private final Map<String, TtsSpeechCallback> pendingCallbacks = new ConcurrentHashMap<>();

    Tts(Context context, OnInitListener listener) {
        this.context = context;
        // Each engine gets its own listener; the first one (default engine) starts the others
        class TtsOnInitListener implements TextToSpeech.OnInitListener {

            /**
             * Assigned only after the TextToSpeech constructor returns, so it is still null if
             * onInit runs before that.
             */
            private TextToSpeech tts;

            @Override
            public void onInit(int status) {
                synchronized (Tts.this) {
                    // An engine that answers after shutdown is closed, and nothing is reported.
                    if (shutdown) {
                        if (tts != null) {
                            tts.shutdown();
                        }
                        return;
                    }
                    // Only engines that loaded are kept. Failed ones still count toward
                    // loadedEngines, and are closed once the engine list is read.
                    if (status == TextToSpeech.SUCCESS && tts != null) {
                        ttsList.add(tts);
                    }
                    // The first report, from the default engine, sets totalEngines and starts the
                    // rest. For example, with three installed engines the two non-default ones are
                    // started here, and the listener is called on the third report.
                    if (loadedEngines == 0) {
                        if (tts != null) {
                            List<TextToSpeech.EngineInfo> engines = tts.getEngines();
                            totalEngines = engines.size();
                            Log.d("totalEngines", "" + totalEngines);
                            for (TextToSpeech.EngineInfo engineInfo : engines) {
                                if (!engineInfo.name.equals(tts.getDefaultEngine())) {
                                    TtsOnInitListener engineListener = new TtsOnInitListener();
                                    engineListener.tts = new TextToSpeech(Tts.this.context, engineListener, engineInfo.name);
                                }
                            }
                        } else {
                            // Without a handle the engine list cannot be read, so only this engine
                            // is counted.
                            totalEngines = 1;
                        }
                    }
                    if (status != TextToSpeech.SUCCESS && tts != null) {
                        tts.shutdown();
                    }
                    loadedEngines++;
                    if (loadedEngines == totalEngines) {
                        listener.onInit(!ttsList.isEmpty());
                    }
                    Log.d("loadedEngines", "" + loadedEngines);
                }
            }
        }
        TtsOnInitListener ttsOnInitListener = new TtsOnInitListener();
        ttsOnInitListener.tts = new TextToSpeech(this.context, ttsOnInitListener);
    }

    void saveSoundToFile(String text, String languageCode, final File file, final TtsSpeechCallback speechCallback) {
        final Locale locale;
        // A code such as "pt-br" becomes Locale("pt", "BR"), and a code without a hyphen is used
        // as the language alone.
        if (languageCode.contains("-")) {
            String[] parts = languageCode.split("-");
            locale = new Locale(parts[0], parts[1].toUpperCase());
        } else {
            locale = new Locale(languageCode);
        }
        // Requests made before every engine has reported fail at once through the else branch.
        if (loadedEngines == totalEngines) {
            boolean textToSpeechAvailable = false;
            // An engine that throws IllegalArgumentException is logged, and the next one is tried.
            for (final TextToSpeech tts : ttsList) {
                final String utteranceId;
                try {
                    int result = tts.isLanguageAvailable(locale);
                    if (result != TextToSpeech.LANG_MISSING_DATA &&
                            result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        // The text is stripped of HTML before it is spoken.
                        utteranceId = file.getAbsolutePath();
                        text = Html.fromHtml(text).toString();
                        tts.setLanguage(locale);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("utteranceId", utteranceId);
                        pendingCallbacks.put(utteranceId, speechCallback);
                        // Each request replaces the engine's progress listener. Because the
                        // listener looks callbacks up by utterance id, a request still waiting on
                        // the same engine is resolved by whichever listener is set.
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                                Log.d("save sound: "," getAccount");
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // The WAV output is converted to MP3 before the caller is
                                // notified. The engine is stopped only when no other
                                // synthesis waits on it.
                                TtsSpeechCallback callback = pendingCallbacks.remove(utteranceId);
                                FilesUtil.convertWavToMp3(new File(utteranceId), callback::onSuccess, callback::onError);
                                if (pendingCallbacks.isEmpty()) tts.stop();
                            }

                            @Override
                            public void onError(String utteranceId) {
                                Log.d("save sound: "," error");
                                // The file written so far is removed before the caller hears of
                                // the error.
                                if (new File(utteranceId).delete()) {
                                    Log.i(TAG, "Se elimino el fichero temporal");
                                }
                                TtsSpeechCallback callback = pendingCallbacks.remove(utteranceId);
                                if (pendingCallbacks.isEmpty()) tts.stop();
                                callback.onError(new Exception(utteranceId));
                            }
                        });
                        tts.synthesizeToFile(text, map, file.getAbsolutePath());
                        textToSpeechAvailable = true;
                        break;
                    }
                } catch (IllegalArgumentException exception) {
                    Timber.e(exception);
                }
            }
            // Reached when no engine accepted the locale, each one threw, or the list is empty.
            if (!textToSpeechAvailable) {
                speechCallback.onError(new Exception("No se intento crear el audio"));
            }
        } else speechCallback.onError(new Exception("No coinciden el los engines"));
    }

    /**
     * Holds the same lock as the engine listeners. An engine reporting during shutdown is
     * therefore either in ttsList and closed here, or sees the flag and closes itself.
     */
    synchronized void shutdown() {
        shutdown = true;
        for (TextToSpeech textToSpeech : ttsList) {
            try {
                textToSpeech.shutdown();
            } catch (IllegalArgumentException exception) {
                Timber.e(exception, "Error al cerrar el TTS");
            }
        }
    }

    public interface TtsSpeechCallback {
        void onSuccess(File file);

        void onError(Throwable throwable);
    }

    public interface OnInitListener {
        void onInit(boolean success);
    }
}
