package com.zenvafen.helper.translate.microsoft.model.speech;

/**
 * A Microsoft speech voice name with the locale code it speaks, e.g. "es-MX".
 */
public class VoiceWithCode {
    private final String code;
    private final String name;

    public VoiceWithCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
