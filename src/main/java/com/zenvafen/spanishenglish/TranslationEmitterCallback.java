/*
 * Adapts the translation service's callback to an RxJava SingleEmitter, completing it with a
 * Translation or with an error.
 */
package com.zenvafen.spanishenglish;

import com.zenvafen.helper.translate.Translation;
import com.zenvafen.helper.translate.microsoft.MicrosoftTranslatorServiceV3;

import io.reactivex.SingleEmitter;

class TranslationEmitterCallback implements MicrosoftTranslatorServiceV3.TranslationCallback {

  final MainActivity activity;
  final SingleEmitter emitter;

  TranslationEmitterCallback(MainActivity mainActivity, SingleEmitter singleEmitter) {
    this.activity = mainActivity;
    this.emitter = singleEmitter;
  }

  @Override
  public void onSuccess(String fromText, String fromCode, String toText, String toCode, String mLanguage) {
    // Translation takes both texts before both codes, so the arguments are reordered from the
    // callback's text-then-code pairs.
    emitter.onSuccess(new Translation(fromText, toText, fromCode, toCode, mLanguage));
  }

  @Override
  public void onFailed() {
    emitter.onError(new Exception("Camera Translator - Error durante la traducci\u00f3n normal"));
  }
}
