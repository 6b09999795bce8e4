package com.zenvafen.spanishenglish.Interface;

import com.zenvafen.spanishenglish.Database.FromResult;

/**
 * Row actions of the history lists that the screen showing them carries out.
 */
public interface HistoryListener {

    void onDeleteHistory(FromResult fromResult);

    void onCopyText(String text);

    void onClickedDictionary(String text, String incomingLanguage);
}
