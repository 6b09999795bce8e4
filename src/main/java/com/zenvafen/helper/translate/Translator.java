package com.zenvafen.helper.translate;

import com.zenvafen.helper.config.AppConfigManager;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;
import com.zenvafen.talkaoapi.TalkaoApiClient;

/**
 * Translates a text between two language codes through Microsoft Translator v3, or through the
 * maker's API when the app config says so. The config must be ready.
 */
public class Translator {

    private final MicrosoftTranslatorServiceV3 microsoftTranslatorService;
    private final TalkaoApiClient talkaoApiClient;

    public Translator(MicrosoftTranslatorServiceV3 microsoftTranslatorService, TalkaoApiClient talkaoApiClient) {
        this.microsoftTranslatorService = microsoftTranslatorService;
        this.talkaoApiClient = talkaoApiClient;
    }

    /**
     * Codes as ExtendedLocale.getLanguageCode gives them ("es_MX", "en"; "" to detect the
     * source). The callback gets the codes back, the detected one in place of "".
     */
    public void translate(AppConfigManager appConfigManager, String text, String fromCode, String toCode,
                          MicrosoftTranslatorServiceV3.TranslationCallback callback) {
        if (!appConfigManager.useTalkaoTranslations()) {
            microsoftTranslatorService.translate(appConfigManager.getApisKeys().get("microsoft"),
                    text, fromCode, toCode, callback);
            return;
        }
        talkaoApiClient.translate(appConfigManager.getApisKeys().get("talkao"), text,
                fromCode.split("[-_]")[0], toCode.split("[-_]")[0], new TalkaoApiClient.TranslateCallback() {
                    @Override
                    public void onSuccess(String translation, String source) {
                        callback.onSuccess(text, fromCode.isEmpty() ? source : fromCode, translation, toCode, source);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailed();
                    }
                });
    }
}
