/*
 * Turns a finished speech file into playback on the main thread, then runs the rate-dialog check
 * that TranslationObserver deferred.
 */
package com.zenvafen.spanishenglish;

import android.os.Handler;
import android.os.Looper;

import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;

import java.io.File;

class TtsSpeechCallback implements TextToSpeechService.SpeechCallback {

  final MainActivity activity;

  TtsSpeechCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onSuccess(File outputFile) {
    activity.deleteOldFiles(outputFile);
    Runnable runnable = () -> {
      // A file that arrives while the speaker is still playing is not played.
      if (!activity.speaker.isPlaying()) {
        activity.speaker.play(outputFile.getPath(), new Speaker.SpeakerListener() {
          @Override
          public void onFinish() {
            // Only a pending check runs; clearing both flags afterwards keeps it from running
            // again after later playback.
            if (activity.haveToShowRateDialog) {
              activity.checkToShowRateDialog();
              activity.haveToShowRateDialog = false;
              activity.insterstitialShowed = false;
            }
          }

          @Override
          public void onFailure() {
            activity.showSomethingWentWrongDialog();
          }
        });
      }
    };
    // Posting to the main looper keeps speaker calls and dialogs on the UI thread, whatever thread
    // delivered the file.
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  @Override
  public void onError(Throwable e) {
    // Errors come on the speech service's threads; the dialog is shown on the main looper.
    new Handler(Looper.getMainLooper()).post(activity::showSomethingWentWrongDialog);
  }
}
