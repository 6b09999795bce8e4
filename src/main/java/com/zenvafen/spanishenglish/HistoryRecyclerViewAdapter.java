/*
 * Shows saved translation history as a list of rows, each pairing a source entry with its first
 * translation. onBindViewHolder hands each entry to ViewHolder.bind, and updateView then fills the
 * texts, synonym lines and flags, and attaches the click handlers that call the history, share and
 * error callbacks. Speaking takes up to two steps. If the app config is not ready it is downloaded
 * first, then speakFrom or speakTo asks the text-to-speech service for an audio file and plays it
 * through the shared speaker, switching the speak, progress and stop icons on the main thread. The
 * playing flag is stored on the entry objects, so a recycled row shows the right icon when it is
 * bound again.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvafen.helper.FilesUtil;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;
import com.zenvafen.spanishenglish.Interface.HistoryListener;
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

public class HistoryRecyclerViewAdapter
        extends RecyclerView.Adapter<HistoryRecyclerViewAdapter.ViewHolder> {

    /**
     * Entries in display order. The caller's list is kept by reference, so later changes to it are
     * read on the next count or bind.
     */
    private final List<FromResult> mValues;
    private Activity mActivity;
    private SomethingWentWrongCallback somethingWentWrongCallback;
    private HistoryListener historyListener;
    private ShareTranslationListener shareTranslationListener;

    /**
     * The injected fields are null until the injection call at the end of the constructor.
     */
    @Inject
    TextToSpeechService textToSpeechService;
    @Inject
    AppSettings appSettings;
    @Inject
    Speaker speaker;
    @Inject
    AppConfigServiceRxWrapper appConfigServiceRxWrapper;

    /**
     * The history and share listeners are not set here; click handlers dereference them, so their
     * setters have to run before the user can tap a row.
     */
    HistoryRecyclerViewAdapter(List<FromResult> items,
                               Activity activity,
                               SomethingWentWrongCallback somethingWentWrongCallback) {
        mValues = items;
        mActivity = activity;
        this.somethingWentWrongCallback = somethingWentWrongCallback;
        App.getInstance().getApplicationComponent().inject(this);
    }

    void setShareTranslationListener(ShareTranslationListener listener) {
        this.shareTranslationListener = listener;
    }

    void setHistoryListener(HistoryListener listener) {
        this.historyListener = listener;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params of the row root apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Holders are reused for other entries, so every bind redraws all views and re-attaches
        // all listeners rather than relying on earlier state.
        holder.bind(mValues.get(position), somethingWentWrongCallback);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * An inner class, so each holder reaches the adapter's injected services and listeners
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.from_language_text)  TextView fromLanguageText;
        @BindView(R.id.from_text)           TextView fromText;
        @BindView(R.id.from_synonym_text)   TextView fromSynonymText;
        @BindView(R.id.from_synonym_list_text)   TextView fromSynonymListText;
        @BindView(R.id.from_copy)           ImageView fromCopy;
        @BindView(R.id.from_share)          ImageView fromShare;
        @BindView(R.id.custom_progress_from) ProgressBar fromProgress;
        @BindView(R.id.from_speak)          ImageView  fromSpeak;
        @BindView(R.id.from_stop)           ImageView  fromStop;
        @BindView(R.id.first_flag_iv) ImageView firstFlag;

        @BindView(R.id.to_language_text)    TextView toLanguageText;
        @BindView(R.id.to_text)             TextView toText;
        @BindView(R.id.to_synonym_text)     TextView toSynonymText;
        @BindView(R.id.to_synonym_list_text)     TextView toSynonymListText;
        @BindView(R.id.to_copy)             ImageView toCopy;
        @BindView(R.id.to_share)            ImageView toShare;
        @BindView(R.id.custom_progress_to)   ProgressBar toProgress;
        @BindView(R.id.to_speak)            ImageView  toSpeak;
        @BindView(R.id.to_stop)             ImageView  toStop;
        @BindView(R.id.second_flag_iv) ImageView secondFlag;

        @BindView(R.id.dictionary_text)     TextView   dictionaryText;

        private final View mView;

        /**
         * Translation shown on the right side, replaced on each bind.
         */
        ToResult toResult;

        private FromResult fromResult;

        /**
         * Expansion state belongs to the holder, not to the entry, so it would otherwise follow
         * the view to whatever entry it is bound to next.
         */
        private boolean expandText = false;

        private SomethingWentWrongCallback somethingWentWrongCallback;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            // Fills the annotated view fields through the binding class; the returned unbinder is
            // not kept.
            ButterKnife.bind(this, view);
        }

        public void bind(FromResult fromResult, SomethingWentWrongCallback somethingWentWrongCallback) {
            this.fromResult = fromResult;
            // Only the translation at order 0 is shown in the row.
            this.toResult = this.fromResult.getTranslationResultByOrder(0);
            this.somethingWentWrongCallback = somethingWentWrongCallback;
            // Collapse before redrawing, so the new entry starts on one line.
            if (expandText) expandText();
            updateView();
        }

        private void updateView() {

            final ViewHolder holder = this;

            // Returning true consumes the long press, so the plain click handler below does not
            // also fire.
            mView.setOnLongClickListener(view -> {
                historyListener.onDeleteHistory(holder.fromResult);
                return true;
            });

            mView.setOnClickListener(view -> holder.expandText());

            LanguageHelperImpl helper = LanguageHelperImpl.getInstance();

            // Gives the language name in the device's default locale, for example "es" on a
            // Spanish device gives "español"; the block below turns that into "Español".
            String fromLanguageTextToShow = new Locale(fromResult.getLanguageCode()).getDisplayLanguage();
            // capitulizo el texto solo para el español
            if (LanguageHelperImpl.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {
                fromLanguageTextToShow = fromLanguageTextToShow.substring(0, 1).toUpperCase()
                        + fromLanguageTextToShow.substring(1)
                        .toLowerCase();
            }

            // A stored title takes precedence over the language name.
            if (fromResult.getTitle() != null) {
                holder.fromLanguageText.setText(fromResult.getTitle());
            }else{
                holder.fromLanguageText.setText(fromLanguageTextToShow);
            }
            holder.fromText.setText(fromResult.getText());

            // The synonym label and list are shown or hidden together. getSynonyms is
            // dereferenced, so it has to be non-null.
            if (!fromResult.getSynonyms().isEmpty()) {
                holder.fromSynonymText.setVisibility(View.VISIBLE);
                holder.fromSynonymListText.setVisibility(View.VISIBLE);
                holder.fromSynonymListText.setText(fromResult.getSynonyms());
            } else {
                holder.fromSynonymText.setVisibility(View.GONE);
                holder.fromSynonymListText.setVisibility(View.GONE);
            }

            // Handlers read holder.fromResult when clicked, not a value captured at bind time, so
            // they act on the entry of the latest bind.
            holder.fromCopy.setOnClickListener((View v) -> historyListener.onCopyText(holder.fromResult.getText()));

            // The source text is wrapped in a new ToResult carrying id, text and language code, so
            // the share listener gets one type for both sides.
            holder.fromShare.setOnClickListener((View v) -> {
                ToResult  toResultForShare = new ToResult();
                toResultForShare.setFromId(holder.fromResult.getId());
                toResultForShare.setText(holder.fromResult.getText());
                toResultForShare.setLanguageCode(holder.fromResult.getLanguageCode());
                shareTranslationListener.onShareTranslation(toResultForShare, v);
            });

            // Restores the icon from the entry's stored flag. showFromSpeak and showFromStop also
            // write that flag back.
            if (!fromResult.isPlayingSound()) {
                showFromSpeak();
            } else {
                showFromStop();
            }

            // The same wrapping is used for speech. Its fromId and language code form the audio
            // file name in speakFrom, so the source and translation sides of one entry get names
            // from different codes.
            holder.fromSpeak.setOnClickListener((View v) -> {
                ToResult toResultForFrom = new ToResult();
                toResultForFrom.setFromId(holder.fromResult.getId());
                toResultForFrom.setText(holder.fromResult.getText());
                toResultForFrom.setLanguageCode(holder.fromResult.getLanguageCode());

                // Progress replaces both icons for the time of the config download and speech
                // request, until speakFrom switches to stop or back to speak.
                holder.showFromProgress();

                // The config download happens only while the app config is not ready; once ready,
                // speech starts at once.
                if (!appSettings.isAppConfigReady()) {
                    appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            holder.speakFrom(toResultForFrom);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error al descargar la configuracion");
                            holder.showSomethingWentWrongDialog();
                        }
                    });
                } else {
                    holder.speakFrom(toResultForFrom);
                }

            });

            // This stops the shared speaker whatever it is playing, then resets only this side's
            // icons and flag.
            holder.fromStop.setOnClickListener((View v) -> {
                speaker.stop();
                holder.fromResult.setPlayingSound(false);
                holder.showFromSpeak();
            });

            // Same naming and capitalisation as the source side, using the translation's language
            // code.
            String toTextLanguageTextToShow = new Locale(toResult.getLanguageCode()).getDisplayLanguage();
            // capitulizo el texto solo para el español
            if (LanguageHelperImpl.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {
                toTextLanguageTextToShow = toTextLanguageTextToShow.substring(0, 1).toUpperCase()
                        + toTextLanguageTextToShow.substring(1)
                        .toLowerCase();
            }
            if (toResult.getTitle() != null) {
                holder.toLanguageText.setText(toResult.getTitle());
            }else{
                holder.toLanguageText.setText(toTextLanguageTextToShow);
            }
            holder.toText.setText(toResult.getText());

            if (!toResult.getSynonyms().isEmpty()) {
                holder.toSynonymText.setVisibility(View.VISIBLE);
                holder.toSynonymListText.setVisibility(View.VISIBLE);
                holder.toSynonymListText.setText(toResult.getSynonyms());
            } else {
                holder.toSynonymText.setVisibility(View.GONE);
                holder.toSynonymListText.setVisibility(View.GONE);
            }

            holder.toCopy.setOnClickListener((View v) -> historyListener.onCopyText(holder.toResult.getText()));

            // Unlike the source side, the translation is already a ToResult and is shared as it
            // is.
            holder.toShare.setOnClickListener((View v) -> shareTranslationListener.onShareTranslation(holder.toResult, v));

            if (!toResult.isPlayingSound()) {
                showToSpeak();
            } else {
                showToStop();
            }

            holder.toSpeak.setOnClickListener((View v) -> {
                holder.showToProgress();
                // Same config check as the source side, but this side speaks holder.toResult
                // directly instead of a wrapper.
                if (!appSettings.isAppConfigReady()) {
                    appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            holder.speakTo(holder.toResult);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error al reproducir el audio");
                            holder.showSomethingWentWrongDialog();
                        }
                    });
                } else {
                    holder.speakTo(holder.toResult);
                }
            });

            holder.toStop.setOnClickListener((View v) -> {
                speaker.stop();
                holder.toResult.setPlayingSound(false);
                holder.showToSpeak();
            });

            // Each flag is chosen from the pair of voice and language code of its side.
            holder.firstFlag.setImageResource(helper.getFlagId(fromResult.getVoice(),
                    fromResult.getLanguageCode()));
            holder.secondFlag.setImageResource(helper.getFlagId(toResult.getVoice(),
                    toResult.getLanguageCode()));

            // The dictionary link is visible only when the translation can be searched. The click
            // checks this again on holder.toResult at the time of the click.
            holder.dictionaryText.setVisibility(toResult.canSearchDictionary() ? View.VISIBLE : View.GONE);
            holder.dictionaryText.setOnClickListener((View v) -> {
                if (holder.toResult.canSearchDictionary()) {

                    String wordForDictionary = holder.toResult.getTextForDictionary();
                    String toLanguageCode = holder.toResult.getLanguageCode();

                    historyListener.onClickedDictionary(wordForDictionary, toLanguageCode);
                }
            });
        }

        /**
         * Each show method leaves exactly one of speak, stop and progress visible. INVISIBLE keeps
         * their layout space, so swapping icons does not shift the row.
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

        /**
         * Records playing as true on the entry, so a rebind shows stop again while audio is
         * playing.
         */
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
         * The progress variants leave the entry's playing flag unchanged.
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

        /**
         * Toggles both texts together between unlimited lines and one line. bind collapses them
         * again, so a recycled holder starts collapsed for its new entry.
         */
        private void expandText() {
            // Trace: collapsed (false) sets unlimited lines and flips to true; the next call sets
            // one line and flips back to false.
            if (!expandText) {
                fromText.setMaxLines(Integer.MAX_VALUE);
                toText.setMaxLines(Integer.MAX_VALUE);
            } else {
                fromText.setMaxLines(1);
                toText.setMaxLines(1);
            }
            expandText = !expandText;
        }

        final void showSomethingWentWrongDialog() {
            // Uses the callback stored by the latest bind.
            somethingWentWrongCallback.showSomethingWentWrongDialog();
        }

        final void speakTo(ToResult toResult) {
            // Requests speech for the text and language code, saved under the "sounds" folder with
            // a name built from the entry id and code.
            textToSpeechService.speech(appSettings.getApisKeys(),
                    toResult.getText(),
                    toResult.getLanguageCode(),
                    "sounds",
                    FilesUtil.getFileName(toResult.getFromId(),
                            toResult.getLanguageCode(),
                            true),
                    new TextToSpeechService.SpeechCallback() {
                        @Override
                        public void onSuccess(final File file) {
                            // UI changes are posted to the main looper because the handler touches
                            // views and the shared speaker.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // If the speaker is already playing, for example for another row,
                                // nothing new is played and this side returns to its speak icon.
                                if (!speaker.isPlaying()) {
                                    showToStop();
                                    speaker.play(file.getPath(), new Speaker.SpeakerListener() {
                                        @Override
                                        public void onFinish() {
                                            Timber.d("finish speaking");
                                            // Posted to the main looper so the icon reset runs on
                                            // the main thread.
                                            new Handler(Looper.getMainLooper()).post(ViewHolder.this::showToSpeak);
                                        }

                                        @Override
                                        public void onFailure() {
                                            showToSpeak();
                                            showSomethingWentWrongDialog();
                                        }
                                    });
                                } else {
                                    showToSpeak();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                showToSpeak();
                                showSomethingWentWrongDialog();
                                Timber.e("something went wrong");
                            });
                        }
                    });
        }

        final void speakFrom(ToResult toResultForFrom) {
            // Mirrors speakTo for the source side, changing only the source icons and the
            // fromResult playing flag.
            textToSpeechService.speech(appSettings.getApisKeys(),
                    toResultForFrom.getText(),
                    toResultForFrom.getLanguageCode(),
                    "sounds",
                    FilesUtil.getFileName(toResultForFrom.getFromId(),
                            toResultForFrom.getLanguageCode(),
                            true),
                    new TextToSpeechService.SpeechCallback() {
                        @Override
                        public void onSuccess(final File file) {

                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Only one sound plays at a time: a request that finishes while
                                // the speaker is busy is dropped.
                                if (!speaker.isPlaying()) {
                                    showFromStop();
                                    speaker.play(file.getPath(), new Speaker.SpeakerListener() {
                                        @Override
                                        public void onFinish() {
                                            Timber.d("finish speaking");
                                            new Handler(Looper.getMainLooper()).post(ViewHolder.this::showFromSpeak);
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
                            });

                        }

                        @Override
                        public void onError(Throwable throwable) {

                            // A failed request restores the speak icon before the error dialog is
                            // shown.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                showFromSpeak();
                                showSomethingWentWrongDialog();
                                Timber.e("something went wrong");
                            });

                        }
                    });
        }

    }
}
