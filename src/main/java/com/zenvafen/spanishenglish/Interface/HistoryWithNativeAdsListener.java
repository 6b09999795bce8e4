/*
 * Calls made around downloading speech audio for a history row's view holder.
 */
package com.zenvafen.spanishenglish.Interface;

import androidx.recyclerview.widget.RecyclerView;

public interface HistoryWithNativeAdsListener {

    void startDownloadSpeech(RecyclerView.ViewHolder holder);

    void finishDownloadSpeech(RecyclerView.ViewHolder holder);
}
