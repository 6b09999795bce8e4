/*
 * Actions on a translation row: opening its share menu, starting speech with a callback, and
 * stopping that speech.
 */
package com.zenvafen.spanishenglish.Interface;

import android.view.View;

import com.zenvafen.spanishenglish.API.MicrosoftTranslator;
import com.zenvafen.spanishenglish.Database.ToResult;

public interface ShareTranslationListener {

    void onShareTranslation(ToResult toResult, View view);

    void onSpeak(ToResult toResult, MicrosoftTranslator.SpeakCallback callback, View view, boolean viewFrom);

    void onStopSpeak(MicrosoftTranslator.SpeakCallback callback);
}
