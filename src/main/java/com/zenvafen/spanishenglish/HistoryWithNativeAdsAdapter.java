/*
 * Shows saved translations as list rows, each pairing a source text with its first translation,
 * and lets the user copy, share, speak, stop, expand, open the dictionary or long-press to delete.
 * The adapter owns the list of FromResult entries and builds one HistoryViewHolder per row; bind()
 * picks the entry and its translation, then updateView() fills both sides and installs fresh click
 * handlers. Speaking first shows a progress spinner, downloads the app config if it is not ready,
 * then asks the text-to-speech service for an audio file and plays it through the injected
 * Speaker. Callbacks are posted to the main looper before they touch views, and the
 * speak/stop/progress state is also written back onto the entry, so a recycled row shows the right
 * button.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.spanishenglish.API.MicrosoftTranslator;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;
import com.zenvafen.spanishenglish.Interface.HistoryListener;
import com.zenvafen.spanishenglish.Interface.HistoryWithNativeAdsListener;
import com.zenvafen.spanishenglish.Interface.ShareTranslationListener;
import com.zenvafen.spanishenglish.Interface.SomethingWentWrongCallback;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.observers.DisposableCompletableObserver;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class HistoryWithNativeAdsAdapter extends RecyclerView.Adapter implements HistoryWithNativeAdsListener {

    /**
     * Log tag built from the full class name, used for the plain Log calls in the speech
     * callbacks.
     */
    static final String TAG = HistoryWithNativeAdsAdapter.class.getName();
    private Activity mActivity;
    /**
     * Backing list shown in order; it is changed in place by removeItem and insertNewResult.
     */
    private List<FromResult> items;
    /**
     * Receives delete, copy and dictionary requests; it must be set before the user taps a row.
     */
    private HistoryListener historyListener;
    private SomethingWentWrongCallback somethingWentWrongCallback;
    /**
     * Handles sharing and stopping playback for both sides of a row; it must be set before those
     * buttons are used.
     */
    private ShareTranslationListener shareTranslationListener;

    /**
     * The four injected fields are filled by the inject() call in the constructor, so they are
     * ready before the first bind.
     */
    @Inject
    AppConfigServiceRxWrapper appConfigServiceRxWrapper;

    @Inject
    TextToSpeechService textToSpeechService;

    @Inject
    Speaker speaker;

    @Inject
    AppSettings appSettings;


    public void setShareTranslationListener(ShareTranslationListener shareTranslationListener) {
        this.shareTranslationListener = shareTranslationListener;
    }

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }


    public HistoryWithNativeAdsAdapter(List<FromResult> items, Activity activity,SomethingWentWrongCallback somethingWentWrongCallback) {
        this.items = items;
        this.mActivity = activity;
        this.somethingWentWrongCallback = somethingWentWrongCallback;
        // Injection happens here rather than in a caller, so any adapter built through this
        // constructor can use appSettings and the speech services right away.
        App.getInstance().getApplicationComponent().inject(this);
    }

    /**
     * Replaces the whole list and redraws every row; it does not compare old and new entries.
     */
    public void setItems(List<FromResult> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is passed in.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).bind(items.get(position),somethingWentWrongCallback);
    }

    /**
     * Finds the entry by comparing ids, not object identity, so a different FromResult object with
     * the same id still matches. Only the first match is removed, and the whole list is redrawn;
     * if nothing matches, the list is left as it was.
     */
    protected void removeItem(FromResult fromResult) {
        for (int i = 0; i != this.items.size(); i++) {
            if (this.items.get(i).getId().equals(fromResult.getId())) {
                this.items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds the entry at the top, so the newest result appears first.
     */
    protected void insertNewResult(FromResult fromResult) {
        this.items.add(0, fromResult);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void startDownloadSpeech(RecyclerView.ViewHolder holder) {
    }

    /**
     * fromTo true means the translation side and false means the source side. Only the spinner is
     * shown and the speak and stop buttons are hidden; the playing flag on the entry is left
     * untouched.
     */
    public static void showDownloadSpeechProgress(RecyclerView.ViewHolder holder, boolean fromTo) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        if (fromTo)
            historyViewHolder.showToProgress();
        else historyViewHolder.showFromProgress();
    }

    /**
     * Same flag meaning as showDownloadSpeechProgress; this restores the speak button on the chosen
     * side.
     */
    public static void hideDownloadSpeechProgress(RecyclerView.ViewHolder holder, boolean fromTo) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        if (fromTo)
            historyViewHolder.showToSpeak();
        else historyViewHolder.showFromSpeak();
    }


    @Override
    public void finishDownloadSpeech(RecyclerView.ViewHolder holder) {

    }


    /**
     * Inner, non-static class so its click handlers can reach the adapter's listeners and injected
     * services.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.from_language_text)
        TextView fromLanguageText;
        @BindView(R.id.from_text)
        TextView fromText;
        @BindView(R.id.from_synonym_text)
        TextView fromSynonymText;
        @BindView(R.id.from_synonym_list_text)
        TextView fromSynonymListText;
        @BindView(R.id.from_copy)
        ImageView fromCopy;
        @BindView(R.id.from_share)
        ImageView fromShare;
        @BindView(R.id.custom_progress_from)
        ProgressBar fromProgress;
        @BindView(R.id.from_speak)
        ImageView fromSpeak;
        @BindView(R.id.from_stop)
        ImageView fromStop;
        @BindView(R.id.first_flag_iv)
        ImageView firstFlag;
        @BindView(R.id.to_language_text)
        TextView toLanguageText;
        @BindView(R.id.to_text)
        TextView toText;
        @BindView(R.id.to_synonym_text)
        TextView toSynonymText;
        @BindView(R.id.to_synonym_list_text)
        TextView toSynonymListText;
        @BindView(R.id.dictionary_text)
        TextView dictionaryText;
        @BindView(R.id.to_copy)
        ImageView toCopy;
        @BindView(R.id.to_share)
        ImageView toShare;
        @BindView(R.id.custom_progress_to)
        ProgressBar toProgress;
        @BindView(R.id.to_speak)
        ImageView toSpeak;
        @BindView(R.id.to_stop)
        ImageView toStop;
        @BindView(R.id.second_flag_iv)
        ImageView secondFlag;

        /**
         * Entry currently shown; the click lambdas read it through the holder when they run, so
         * after rebinding they act on the new entry.
         */
        private FromResult fromResult;
        private final View mView;
        private SomethingWentWrongCallback somethingWentWrongCallback;

        /**
         * First translation of fromResult, or null if the entry has none, in which case the
         * translation side is left blank.
         */
        ToResult toResult;

        /**
         * Stored on the holder, not on the entry, so bind collapses the texts again for the new
         * row.
         */
        private boolean expandText = false;

        private HistoryViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The argument must be a FromResult, or the cast throws. The callback is stored so later
         * speech failures can report through the adapter's dialog.
         */
        public void bind(Object object,SomethingWentWrongCallback somethingWentWrongCallback) {
            fromResult = (FromResult) object;
            toResult = fromResult.getTranslationResultByOrder(0);
            this.somethingWentWrongCallback = somethingWentWrongCallback;
            // If the previous row was left expanded, the toggle runs once to collapse it to one
            // line and reset the flag before the new content is drawn.
            if (expandText) expandText();

            updateView();

        }

        /**
         * API 24 and later use the compact mode, which uses fewer line breaks between block
         * elements; older versions fall back to the single-argument method.
         */
        private CharSequence fromHtml(String text) {
            CharSequence sequence;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sequence = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
            } else {
                sequence = Html.fromHtml(text);
            }
            return sequence;
        }

        /**
         * Click handlers are replaced on every bind rather than set once in the constructor, so
         * each one captures the current row's callbacks.
         */
        private void updateView() {
            HistoryViewHolder holder = this;

            mView.setOnLongClickListener(v -> {
                historyListener.onDeleteHistory(holder.fromResult);
                // Returning true consumes the long press, so the plain click handler does not also
                // toggle the text.
                return true;
            });

            mView.setOnClickListener(v -> {
                holder.expandText();
            });
            LanguageHelperImpl languageHelperImpl = LanguageHelperImpl.getInstance();
            // The language name comes from the language code, written in the device's default
            // locale.
            String fromLanguageName = new Locale(fromResult.getLanguageCode()).getDisplayLanguage();
            // Spanish language names come lowercase, so capitalize the first letter
            if(LanguageHelperImpl.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")){
                // For example, "inglés" becomes "Inglés"; the rest is lowercased as well.
                fromLanguageName = fromLanguageName.substring(0, 1).toUpperCase() + fromLanguageName.substring(1).toLowerCase();
            }

             // A stored title takes precedence over the computed language name.
             if(fromResult.getTitle() != null){
                fromLanguageText.setText(fromResult.getTitle());
            }
            else fromLanguageText.setText(fromLanguageName);
            fromText.setText(fromResult.getText());
            fromText.setTextSize(appSettings.getFontSize());
            if (!fromResult.getSynonyms().isEmpty()) {
                fromSynonymText.setVisibility(View.VISIBLE);
                fromSynonymListText.setVisibility(View.VISIBLE);
                fromSynonymListText.setText(fromResult.getSynonyms());
                fromSynonymListText.setTextSize(appSettings.getFontSize());
            } else {
                fromSynonymText.setVisibility(View.GONE);
                fromSynonymListText.setVisibility(View.GONE);
            }
            fromCopy.setOnClickListener(v -> historyListener.onCopyText(holder.fromResult.getText()));

            fromShare.setOnClickListener(v -> {
                // The source text is wrapped in a ToResult so the share listener can treat it the
                // same way as a translation.
                ToResult toResultForShare = new ToResult();
                toResultForShare.setFromId(holder.fromResult.getId());
                toResultForShare.setText(holder.fromResult.getText());
                toResultForShare.setLanguageCode(holder.fromResult.getLanguageCode());
                shareTranslationListener.onShareTranslation(toResultForShare, v);
            });

            // The button state comes from the flag on the entry, so a row bound while audio is
            // playing shows stop instead of speak.
            if (!fromResult.isPlayingSound()) {
                showFromSpeak();
            } else showFromStop();

            // Handed to onStopSpeak so the listener can clear the playing flag and bring back the
            // speak button once playback stops.
            MicrosoftTranslator.SpeakCallback speakCallback = () -> {
                fromResult.setPlayingSound(false);
                holder.showFromSpeak();
            };

            fromSpeak.setOnClickListener(v -> {
                // A ToResult is built from the source entry because speakFrom takes one; its id
                // and language code also give the audio file name.
                ToResult toResultForFrom = new ToResult();
                toResultForFrom.setFromId(holder.fromResult.getId());
                toResultForFrom.setText(holder.fromResult.getText());
                toResultForFrom.setLanguageCode(holder.fromResult.getLanguageCode());
                holder.showFromProgress();
                // Speech needs the app config, so when it is missing it is downloaded first and
                // speaking waits for completion. On error the failure is logged and the dialog is
                // shown.
                if (!appSettings.isAppConfigReady()) {
                    appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            holder.speakFrom(toResultForFrom);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error al reproducir el audio FROM");
                            holder.showSomethingWentWrongDialog();
                        }
                    });
                } else  holder.speakFrom(toResultForFrom);
            });
            fromStop.setOnClickListener(v -> shareTranslationListener.onStopSpeak(speakCallback));

            // Without a translation, the translation side is emptied and its buttons do nothing, so
            // no earlier row's translation shows through.
            if(toResult == null) {
                toLanguageText.setText(null);
                toText.setText(null);
                toSynonymText.setVisibility(View.GONE);
                toSynonymListText.setVisibility(View.GONE);
                dictionaryText.setVisibility(View.GONE);
                secondFlag.setImageDrawable(null);
                toCopy.setOnClickListener(null);
                toShare.setOnClickListener(null);
                toSpeak.setOnClickListener(null);
                toStop.setOnClickListener(null);
                return;
            }

            // Same naming rule as the source side: a Spanish device locale gets the first letter
            // capitalized, and a title overrides the name.
            String toLanguageName = new Locale(toResult.getLanguageCode()).getDisplayLanguage();
            if(LanguageHelperImpl.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")){
                toLanguageName = toLanguageName.substring(0, 1).toUpperCase() + toLanguageName.substring(1).toLowerCase();
            }
            if(toResult.getTitle() != null){
                toLanguageText.setText(toResult.getTitle());
            }
            else toLanguageText.setText(toLanguageName);
            // Translations may contain HTML markup, so they are rendered; the source text is set
            // as plain text.
            toText.setText(fromHtml(toResult.getText()));
            toText.setTextSize(appSettings.getFontSize());
            if (!toResult.getSynonyms().isEmpty()) {
                toSynonymText.setVisibility(View.VISIBLE);
                toSynonymListText.setVisibility(View.VISIBLE);
                toSynonymListText.setText(toResult.getSynonyms());
                toSynonymListText.setTextSize(appSettings.getFontSize());
            } else {
                toSynonymText.setVisibility(View.GONE);
                toSynonymListText.setVisibility(View.GONE);
            }
            // Copy and share pass the stored translation string, not the rendered text shown on
            // screen.
            toCopy.setOnClickListener(v -> historyListener.onCopyText(holder.toResult.getText()));
            toShare.setOnClickListener(v -> shareTranslationListener.onShareTranslation(holder.toResult, v));

            if (!toResult.isPlayingSound()) {
                showToSpeak();
            } else showToStop();

            MicrosoftTranslator.SpeakCallback speakCallbackTo = () -> {
                toResult.setPlayingSound(false);
                holder.showToSpeak();
            };
            toSpeak.setOnClickListener(v -> {
                holder.showToProgress();
                if (!appSettings.isAppConfigReady()) {
                    appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            // Reads holder.toResult when the download finishes, so it speaks
                            // whichever translation the holder shows at that moment.
                            holder.speakTo(holder.toResult);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error al reproducir el audio TO");
                            holder.showSomethingWentWrongDialog();
                        }
                    });
                } else holder.speakTo(holder.toResult);
            });

            toStop.setOnClickListener(v -> shareTranslationListener.onStopSpeak(speakCallbackTo));
            // Each flag is chosen from both the voice and the language code, so the same language
            // with a different voice may show a different flag.
            firstFlag.setImageResource(languageHelperImpl.getFlagId(fromResult.getVoice(), fromResult.getLanguageCode()));
            secondFlag.setImageResource(languageHelperImpl.getFlagId(toResult.getVoice(), toResult.getLanguageCode()));

            // The dictionary link appears only when the translation allows a lookup; the click
            // handler checks again before passing the text and language on.
            dictionaryText.setVisibility(toResult.canSearchDictionary() ? View.VISIBLE : View.GONE);
            dictionaryText.setOnClickListener(v -> {
                if (toResult.canSearchDictionary()) {
                    String textForDictionary = toResult.getTextForDictionary();
                    historyListener.onClickedDictionary(textForDictionary, toResult.getLanguageCode());
                }
            });
        }

        /**
         * The null check makes a tap do nothing when there is no translation. The service receives
         * the API keys, text, language, a "sounds" folder and a file name built from the entry id
         * and language code.
         */
        final void speakTo(ToResult toResult) {
            if (toResult != null) {
                textToSpeechService.speech(appSettings.getApisKeys(), toResult.getText(), toResult.getLanguageCode(), "sounds", FilesUtil.getFileName(toResult.getFromId(), toResult.getLanguageCode(), true), new TextToSpeechService.SpeechCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // Service callbacks may arrive off the UI thread, so all view changes are
                        // posted to the main looper.
                        Runnable runnable = () -> {
                            // If something else is already playing, this request does not
                            // interrupt it; the button just returns to speak and the file is not
                            // played.
                            if (!speaker.isPlaying()) {
                                showToStop();
                                speaker.play(file.getPath(), new Speaker.SpeakerListener() {
                                    @Override
                                    public void onFinish() {
                                        Log.d(TAG, "finish speaking");
                                        // The finish callback is posted to the main thread as
                                        // well, because the speaker may report completion from
                                        // another thread.
                                        Runnable runnable = () -> {
                                            showToSpeak();
                                        };
                                        new Handler(Looper.getMainLooper()).post(runnable);
                                    }

                                    @Override
                                    public void onFailure() {
                                        // Unlike onFinish, the failure path updates the views
                                        // directly without posting.
                                        showToSpeak();
                                        showSomethingWentWrongDialog();
                                    }
                                });

                            } else {
                                showToSpeak();
                            }
                        };
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any service failure restores the speak button before showing the dialog,
                        // so the spinner does not stay on screen.
                        Runnable runnable = () -> {
                            showToSpeak();
                            showSomethingWentWrongDialog();
                            Log.e(TAG, "something went wrong");
                        };

                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                });
            }
        }

        /**
         * Unlike speakTo, this method does not check for null; its only callers pass a freshly
         * built ToResult.
         */
        final void speakFrom(ToResult toResult) {
            textToSpeechService.speech(appSettings.getApisKeys(), toResult.getText(), toResult.getLanguageCode(), "sounds", FilesUtil.getFileName(toResult.getFromId(), toResult.getLanguageCode(), true), new TextToSpeechService.SpeechCallback() {
                @Override
                public void onSuccess(File file) {
                    Runnable runnable = () -> {
                        // The spinner is hidden first so it is gone even when the already-playing
                        // branch below only restores the speak button.
                        fromProgress.setVisibility(View.GONE);
                        if (!speaker.isPlaying()) {
                            showFromStop();
                            speaker.play(file.getPath(), new Speaker.SpeakerListener() {
                                @Override
                                public void onFinish() {
                                    Timber.d("finish speaking");
                                    Runnable runnable = () -> {
                                        showFromSpeak();
                                    };

                                    new Handler(Looper.getMainLooper()).post(runnable);
                                }

                                @Override
                                public void onFailure() {
                                    showFromSpeak();
                                    showSomethingWentWrongDialog();
                                }
                            });

                        } else {
                            showFromSpeak();
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(runnable);
                }

                @Override
                public void onError(Throwable throwable) {
                    Runnable runnable = () -> {
                        showFromSpeak();
                        showSomethingWentWrongDialog();

                        Log.e(TAG, "something went wrong");
                    };

                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            });
        }


        // Toggles between showing the full texts and a single line
        private void expandText() {
            // MAX_VALUE lifts the line limit; collapsing sets both texts back to a single line.
            // The flag is flipped afterwards, so it records the state just applied.
            if (!expandText) {
                fromText.setMaxLines(Integer.MAX_VALUE);
                toText.setMaxLines(Integer.MAX_VALUE);
            } else {
                fromText.setMaxLines(1);
                toText.setMaxLines(1);
            }
            expandText = !expandText;
        }

        /**
         * Uses the callback given to the most recent bind.
         */
        final void showSomethingWentWrongDialog() {
            somethingWentWrongCallback.showSomethingWentWrongDialog();
        }

        /**
         * Each show method also writes the playing flag onto the entry, so the state survives
         * rebinding. Hidden controls use INVISIBLE rather than GONE, so speak, stop and spinner
         * keep their space and the layout does not shift.
         */
        final void showFromSpeak() {
            fromResult.setPlayingSound(false);
            fromSpeak.setVisibility(View.VISIBLE);
            fromStop.setVisibility(View.INVISIBLE);
            fromProgress.setVisibility(View.INVISIBLE);
        }

        final void showToSpeak() {
            toResult.setPlayingSound(false);
            toSpeak.setVisibility(View.VISIBLE);
            toStop.setVisibility(View.INVISIBLE);
            toProgress.setVisibility(View.INVISIBLE);
        }

        final void showFromStop() {
            fromResult.setPlayingSound(true);
            fromStop.setVisibility(View.VISIBLE);
            fromProgress.setVisibility(View.INVISIBLE);
            fromSpeak.setVisibility(View.INVISIBLE);
        }

        final void showToStop() {
            toResult.setPlayingSound(true);
            toStop.setVisibility(View.VISIBLE);
            toProgress.setVisibility(View.INVISIBLE);
            toSpeak.setVisibility(View.INVISIBLE);
        }


        /**
         * The progress methods leave the playing flag on the entry unchanged, so a rebind during a
         * download shows speak or stop again, not the spinner.
         */
        private void showFromProgress() {
            fromProgress.setVisibility(View.VISIBLE);
            fromStop.setVisibility(View.INVISIBLE);
            fromSpeak.setVisibility(View.INVISIBLE);
        }

        private void showToProgress() {
            toProgress.setVisibility(View.VISIBLE);
            toStop.setVisibility(View.INVISIBLE);
            toSpeak.setVisibility(View.INVISIBLE);
        }
    }

}
