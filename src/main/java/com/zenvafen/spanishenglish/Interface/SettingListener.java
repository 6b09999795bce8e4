package com.zenvafen.spanishenglish.Interface;

/**
 * Row actions of the older settings list (FragmentSetting) that its host screen carries out.
 */
public interface SettingListener {

    void onOpenClearHistory();

    String onGetSoundCacheSize();

    void onOpenClearSoundCaches();

    void onOpenProVersion();

    void onOpenBuySubscription(String subscriptionId);

    void onOpenLink(int linkName, int link);

    void onOpenMoreAppIntent(String packageName, String appName);

    void onClickedCamera();

    void onClickedMulti();

    void onClickedDictionary();

    void onContactUs();
}
