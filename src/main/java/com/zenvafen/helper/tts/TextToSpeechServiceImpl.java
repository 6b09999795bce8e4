/*
 * Wraps the device speech engines in Tts with shared start-up, reference-counted shutdown and a
 * fallback to MicrosoftTranslatorServiceV3 for producing speech files. init starts one Tts on the
 * first call and queues later callers until it reports. shutdown closes Tts only once every init
 * has been matched by a shutdown. speech chooses between the local engines and the Microsoft
 * service by language. init must run before speech or isAlwaysMicrosoftLanguage, since both read
 * the language list that init loads.
 */
package com.zenvafen.helper.tts;

import android.content.Context;

import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.R;
import com.zenvafen.helper.translate.LanguageHelper;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TextToSpeechServiceImpl implements TextToSpeechService {

    private static final int NOT_INITIALIZED = 0;
    private static final int INITIALIZING = 1;
    private static final int INITIALIZED = 2;
    /**
     * Moves from NOT_INITIALIZED to INITIALIZING on the first init, then to INITIALIZED or back to
     * NOT_INITIALIZED when Tts reports; shutdown resets it.
     */
    private final AtomicInteger ttsStatus;
    /**
     * Holds listeners from init calls made while INITIALIZING; it is guarded by its own lock and
     * cleared once they have been called.
     */
    private final List<Tts.OnInitListener> pendingListeners;
    /**
     * Counts init calls minus shutdown calls. For example, two callers that each run init and then
     * shutdown leave it at one after the first shutdown, so Tts stays open.
     */
    private final AtomicInteger initializeCounts;

    private final LanguageHelper languageHelper;
    private final MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3;
    /**
     * Holds formatted codes, read from a string-array resource, whose speech always goes to the
     * Microsoft service.
     */
    private List<String> alwaysMicrosoftLanguages;
    private Tts tts;
    private Context context;

    public TextToSpeechServiceImpl(LanguageHelper languageHelper,
                                   MicrosoftTranslatorServiceV3 microsoftTranslatorServiceV3) {
        this.languageHelper = languageHelper;
        this.microsoftTranslatorServiceV3 = microsoftTranslatorServiceV3;
        this.ttsStatus = new AtomicInteger(NOT_INITIALIZED);
        this.pendingListeners = new LinkedList<>();
        this.initializeCounts = new AtomicInteger(0);
    }

    @Override
    public void init(Context context, Tts.OnInitListener listener) {
        initializeCounts.incrementAndGet();
        // Only the caller that wins this swap creates Tts; concurrent callers fall into the else
        // branch.
        if (ttsStatus.compareAndSet(NOT_INITIALIZED, INITIALIZING)) {
            this.context = context;
            tts = new Tts(context, init -> {
                if (init) {
                    ttsStatus.set(INITIALIZED);
                } else {
                    ttsStatus.set(NOT_INITIALIZED);
                }
                listener.onInit(true);
                // The flush runs under the same lock that init uses to queue. A listener is
                // therefore either queued before this loop runs, or it sees the changed status and
                // is called directly.
                synchronized (pendingListeners) {
                    for (Tts.OnInitListener pendingListener : pendingListeners) {
                        pendingListener.onInit(true);
                    }
                    pendingListeners.clear();
                }
            });
            this.alwaysMicrosoftLanguages = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.always_microsoft_speech_languages)));
        } else {
            if (ttsStatus.get() == INITIALIZED) {
                listener.onInit(true);
            } else {
                synchronized (pendingListeners) {
                    if (ttsStatus.get() == INITIALIZING) {
                        pendingListeners.add(listener);
                    } else {
                        listener.onInit(true);
                    }
                }
            }
        }
    }

    @Override
    public void shutdown() {
        // A count below zero, from more shutdown calls than init calls, is also treated as the
        // last release.
        if (initializeCounts.decrementAndGet() <= 0) {
            this.ttsStatus.set(NOT_INITIALIZED);
            if (tts != null) {
                this.tts.shutdown();
                tts = null;
            }
        }
    }

    @Override
    public void speech(Map<String, String> apisKeys, final String text, String language, final String path, final String fileName, final SpeechCallback speechCallback) {
        final String formattedLanguageCode = formatLanguageCode(language);
        // Languages on the list skip the local engines, and the key stored under
        // "microsoft_speech" in apisKeys is passed to the service.
        if (alwaysMicrosoftLanguages.contains(formattedLanguageCode)) {
            microsoftTranslatorServiceV3.speech(apisKeys.get("microsoft_speech"), formattedLanguageCode, text, path, fileName, new MicrosoftTranslatorServiceV3.SpeechCallback() {
                @Override
                public void onSuccess(File file) {
                    speechCallback.onSuccess(file);
                }

                @Override
                public void onError(Throwable throwable) {
                    speechCallback.onError(throwable);
                }
            });
        } else if (tts != null) {
            File fileToDownload = FilesUtil.getFile(context, path, fileName);
            tts.saveSoundToFile(text, formattedLanguageCode, fileToDownload, new Tts.TtsSpeechCallback() {
                @Override
                public void onSuccess(File file) {
                    speechCallback.onSuccess(file);
                }

                @Override
                public void onError(Throwable error) {
                    // When the local engines cannot produce the file, the same text goes to the
                    // Microsoft service. The code from getIndonesianIn is swapped for the one from
                    // getIndonesianId, and every other code is passed unchanged.
                    String newLanguageCode;
                    if (formattedLanguageCode.equals(languageHelper.getIndonesianIn())) {
                        newLanguageCode = languageHelper.getIndonesianId();
                    } else {
                        newLanguageCode = formattedLanguageCode;
                    }
                    microsoftTranslatorServiceV3.speech(apisKeys.get("microsoft_speech"), newLanguageCode, text, path, fileName, new MicrosoftTranslatorServiceV3.SpeechCallback() {
                        @Override
                        public void onSuccess(File file) {
                            speechCallback.onSuccess(file);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            speechCallback.onError(throwable);
                        }
                    });
                }
            });
        } else {
            // Reached when init never created Tts or shutdown has released it.
            speechCallback.onError(new Exception("El TTS no está disponible"));
        }
    }

    @Override
    public boolean isAlwaysMicrosoftLanguage(String languageCode) {
        // Uses the same formatting as speech, so "en_us" and "en-US" give the same answer.
        return alwaysMicrosoftLanguages.contains(formatLanguageCode(languageCode));
    }

    /**
     * Turns underscores into hyphens and upper-cases the second part, e.g. "pt_br" becomes
     * "pt-BR". A code with more parts keeps only the first two, so "zh-hant-tw" becomes "zh-HANT".
     */
    private String formatLanguageCode(String languageCode) {
        if (languageCode.contains("_")) {
            languageCode = languageCode.replace("_", "-");
        }
        if (languageCode.contains("-")) {
            String[] parts = languageCode.split("-");
            languageCode = parts[0] + "-" + parts[1].toUpperCase();
        }
        return languageCode;
    }
}
