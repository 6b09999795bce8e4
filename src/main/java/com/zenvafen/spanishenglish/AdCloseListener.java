/*
 * After an ad closes, this loads another ad on MainActivity, or shows the thanks screen when the
 * activity's showingThank flag is set.
 */
package com.zenvafen.spanishenglish;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener{

  final MainActivity activity;

  AdCloseListener(MainActivity mainActivity) {
    super();
    this.activity = mainActivity;
  }

  @Override public void onAdClosed() {
    super.onAdClosed();
    if (!activity.showingThank) {
      activity.loadAd();
    } else {
      activity.showThanksScreen();
    }
  }
}
