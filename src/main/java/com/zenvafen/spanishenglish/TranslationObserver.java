/*
 * Finishes a text translation for MainActivity once the Rx Single delivers it. On success it
 * re-enables the input control that started the request and fills the activity's shared fromResult
 * and toResult with codes, voices, flags and text. It then stores the pair, adds it to the history
 * list and starts synonym lookups, auto-speak and the rate-dialog check. On error it only
 * re-enables input and shows a failure dialog. The from and to locales fixed at construction
 * supply only the flag and display name.
 */
package com.zenvafen.spanishenglish;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.zenvafen.helper.translate.ExtendedLocale;
import com.zenvafen.helper.translate.Translation;
import com.zenvafen.helper.translate.microsoft.model.speech.VoiceWithCode;
import com.zenvafen.helper.wordsapi.WordsAPIHelper;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import timber.log.Timber;

class TranslationObserver extends DisposableSingleObserver<Translation> {

  final MainActivity activity;
  final ExtendedLocale from;
  final ExtendedLocale to;

  TranslationObserver(MainActivity mainActivity, ExtendedLocale from, ExtendedLocale to) {
    this.activity = mainActivity;
    this.from = from;
    this.to = to;
  }

  @Override
  public void onSuccess(Translation translation) {
    // Input is re-enabled first, so an exception later in this method still leaves the screen
    // touchable.
    restoreInputControls();
    activity.fromResult.setLanguageCode(translation.getFromLanguageCode());
    VoiceWithCode from_voice = activity.microsoftTranslatorServiceV3
        .getMicrosoftVoice(translation.getFromLanguageCode());

    // A language with no service voice keeps whatever voice the result already had.
    if (from_voice != null) {
      activity.fromResult.setVoice(from_voice.getName());
    }

    activity.fromResult.setFlagID(from.getFlagId());
    activity.fromResult.setTitle(from.getDisplayLanguage());
    activity.toResult.setText(translation.getToText());
    VoiceWithCode to_voice = activity.microsoftTranslatorServiceV3
        .getMicrosoftVoice(translation.getToLanguageCode());

    if (to_voice != null) {
      activity.toResult.setVoice(to_voice.getName());
    }

    activity.toResult.setFlagID(to.getFlagId());
    activity.toResult.setTitle(to.getDisplayLanguage());
    // The to side is attached before the database insert and history update that follow.
    activity.fromResult.addToResult(activity.toResult);
    DatabaseManager.getInstance().insertTranslation(activity.fromResult);
    activity.historyWithNativeAdsAdapter.insertNewResult(activity.fromResult);
    activity.historyWithNativeAdsAdapter.notifyDataSetChanged();
    Timber.d("TRANSLATE: from %s to %s: %s-->%s",
        activity.fromResult.getLanguageCode(), activity.toResult.getLanguageCode(),
        activity.fromResult.getText(), activity.toResult.getText());


    // The lookups answer later, when the activity may hold the next pair: they keep this one.
    final FromResult fromResult = activity.fromResult;
    final ToResult toResult = activity.toResult;
    // Each side is looked up only when canGetSynonym accepts its language code and text; the
    // callbacks then update the stored row and redraw the list.
    if (activity.canGetSynonym(activity.fromResult.getLanguageCode(),
        activity.fromResult.getText())) {

      activity.wordsAPIHelper.getSynonyms(activity.appSettings.getAppConfig()
          .getKeys().getWordsApiKey(),
          activity.fromResult.getText(), new WordsAPIHelper.GetSynonymCallback() {
            @Override public void onSuccess(List<String> synonyms) {

              fromResult.setSynonyms(activity.createSynonymString(synonyms));

              DatabaseManager.getInstance().updateFromResult(fromResult);
              activity.historyWithNativeAdsAdapter.notifyDataSetChanged();
            }

            @Override public void onFailed() {

            }
          });
    }

    if (activity.canGetSynonym(activity.toResult.getLanguageCode(),
        activity.toResult.getText())) {

      activity.wordsAPIHelper.getSynonyms(activity.appSettings.getAppConfig()
              .getKeys().getWordsApiKey(),
          activity.toResult.getText(), new WordsAPIHelper.GetSynonymCallback() {
            @Override public void onSuccess(List<String> synonyms) {

              toResult.setSynonyms(activity.createSynonymString(synonyms));

              DatabaseManager.getInstance().updateToResult(toResult);
              activity.historyWithNativeAdsAdapter.notifyDataSetChanged();
            }

            @Override public void onFailed() {

            }
          });
    }

    // Returns the history view to the top and redraws it after both results are filled.
    activity.scroll.scrollTo(0, 0);
    activity.historyWithNativeAdsAdapter.notifyDataSetChanged();
    activity.appSettings.addRateCount();


    // With a TTS target language and auto-speak on, the rate check waits for playback, because
    // TtsSpeechCallback reads haveToShowRateDialog when speech finishes. Otherwise the check runs
    // after 2000 ms unless an interstitial was just shown, and both flags are reset so the next
    // translation starts with both false.
    if (activity.languageHelper.isTTSLanguage(activity.toResult.getLanguageCode()) &&
        activity.appSettings.isEnableAutoSpeakAfterTextTranslation()) {
      activity.startSpeak(activity.toResult);
      activity.haveToShowRateDialog = true;
    } else {
      if (!activity.insterstitialShowed) {
        new Handler().postDelayed(
            TranslationObserver.this.activity::checkToShowRateDialog, 2000);
      }
      activity.insterstitialShowed = false;
      activity.haveToShowRateDialog = false;
    }

    // Clearing the input is a user setting and happens last, after every read of the result
    // objects.
    if (activity.appSettings.isClearTextAfterTextTranslation()) {
      activity.enterText.setText("");
    }
  }

  /**
   * Picks the control to restore from micTranslation and mic2Activated: mic one, mic two, or the
   * send button when micTranslation is false.
   */
  private void restoreInputControls() {
    if (activity.micTranslation && !activity.mic2Activated) {
      activity.progress_mic_1.setVisibility(View.GONE);
      activity.micImage.setVisibility(View.VISIBLE);
    } else if(activity.micTranslation){
      activity.progress_mic_2.setVisibility(View.GONE);
      activity.micImage2.setVisibility(View.VISIBLE);
    } else {
      activity.progress_send.setVisibility(View.GONE);
      activity.cardSend.setVisibility(View.VISIBLE);
    }

    // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again; both success and error pass
    // through here.
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  @Override
  public void onError(Throwable e) {
    // A failure still restores input before the dialog, so the screen does not stay blocked.
    restoreInputControls();
    activity.showSomethingWentWrongDialog();
  }
}
