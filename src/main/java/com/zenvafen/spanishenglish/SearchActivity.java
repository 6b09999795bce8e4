/*
 * Shows saved translation history under a search field: an empty field lists the stored results
 * through the ad-carrying history adapter, while any text swaps in a second list of keyword
 * matches, rebuilt on every keystroke. Both adapters report row actions back through the listener
 * interfaces, which lead to sharing text, copying, deleting, opening a dictionary app, or playing
 * and sharing the spoken translation. Speech audio is cached per item as an mp3 in the app's
 * external "sounds" directory. A missing or empty file leads to a network check, an app-config
 * download when needed, and a speech download that is copied into the cache. Both audio actions
 * first need write-storage permission, and the item and callback in hand are kept in fields so the
 * permission result can resume the same action.
 */
package com.zenvafen.spanishenglish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appgroup.premium.PremiumHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.nineoldandroids.animation.Animator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.shehabic.droppy.DroppyMenuPopup;
import com.zenvafen.ads.UnifiedNativeAdAdvanceLoader;
import com.zenvafen.dialogs.CustomDialog;
import com.zenvafen.dialogs.DialogStyle;
import com.zenvafen.helper.Helper;
import com.zenvafen.helper.speaker.Speaker;
import com.zenvafen.helper.tts.TextToSpeechService;
import com.zenvafen.spanishenglish.API.MicrosoftTranslator;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;
import com.zenvafen.spanishenglish.Interface.HistoryListener;
import com.zenvafen.spanishenglish.Interface.ShareTranslationListener;
import com.zenvafen.spanishenglish.Interface.SomethingWentWrongCallback;
import com.zenvafen.spanishenglish.config.AppConfigServiceRxWrapper;

import io.reactivex.observers.DisposableCompletableObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Implements the three callback interfaces itself, so both list adapters call straight back into
 * this activity for every row action and failure dialog.
 */
public class SearchActivity extends AppCompatActivity implements ShareTranslationListener, HistoryListener, SomethingWentWrongCallback {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * resume either shareSound or speak for the item saved in toResult.
     */
    private static final int REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND = 0;
    private static final int REQUEST_WRITE_STORAGE_FROM_SPEAK = 1;

    @BindView(R.id.search_result_recycler_view)
    RecyclerView searchResultRecyclerView;
    @BindView(R.id.clear_entered_search_image)
    ImageView clearEnteredSearchImage;
    @BindView(R.id.search_tool_bar)
    Toolbar searchToolbar;
    @BindView(R.id.result_recycler_view)
    RecyclerView resultRecyclerView;
    @BindView(R.id.search_activity_layout)
    RelativeLayout searchActivityLayout;
    @BindView(R.id.enter_search_history)
    MaterialEditText enterSearchHistory;

    @BindView(R.id.native_ads_parent)
    CardView nativeAdsParent;

    @BindView(R.id.banner_parent)
    RelativeLayout bannerParent;

    /**
     * Static, so the keyword outlives this activity and is put back in the field by onCreate on
     * the next open. Clearing the field clears it too.
     */
    private static String CURRENT_SEARCH_KEYWORD = "";

    /**
     * Set in onCreate to this same activity and passed to the full-history adapter.
     */
    private Activity mActivity;

    /**
     * Item of the most recent speak or shareSound call. speakFromFile and the permission result
     * read it rather than taking it as a parameter, so it must be set before either runs.
     */
    private ToResult toResult;
    /**
     * Callback of the most recent speak call, replayed when write permission is granted after a
     * request.
     */
    private MicrosoftTranslator.SpeakCallback speakCallback;
    /**
     * Adapter for the full history list. initListView recreates it each time the field becomes
     * empty, and the delete flow uses it to drop a single row in place.
     */
    private HistoryWithNativeAdsAdapter resultWithNativeAdsAdapter;

    /**
     * Orientation read when the screen is locked for a speech download; see backupOrientation.
     */
    int backupOrientation;

    @Inject
    TextToSpeechService textToSpeechService;

    @Inject
    AppSettings appSettings;

    @Inject
    AppConfigServiceRxWrapper appConfigServiceRxWrapper;

    @Inject
    PremiumHelper premiumHelper;

    @Inject
    Speaker speaker;

    /**
     * Plain launch with no extras; the search field is filled from the static keyword, not from
     * the intent.
     */
    public static void startSearchActivity(Activity activity) {
        Intent startSearchIntent = new Intent(activity, SearchActivity.class);
        activity.startActivity(startSearchIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Injection has to come before initAds and the text-to-speech setup, because both use
        // injected fields.
        App.getInstance().getApplicationComponent().inject(this);
        // Released in onDestroy; the history rows speak through it.
        textToSpeechService.init(this, ready -> { });

        initAds();

        mActivity = this;

        // Two lists share the screen: resultRecyclerView holds the full history and
        // searchResultRecyclerView holds keyword matches. searchHistory decides which one is
        // visible.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager searchResultLayoutManager = new LinearLayoutManager(this);
        searchResultRecyclerView.setLayoutManager(searchResultLayoutManager);
        searchResultRecyclerView.setNestedScrollingEnabled(false);

        searchToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        searchToolbar.setNavigationOnClickListener(view -> onBackPressed());
        enterSearchHistory.requestFocus();
        // Every change, including the programmatic setText at the end of onCreate and the clear
        // button, refreshes the clear icon and reruns the search with the full field text.
        enterSearchHistory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                updateEnterSearchText();

                String entered = charSequence.toString();

                searchHistory(entered);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Setting empty text fires the watcher, which hides the icon and brings back the full
        // history.
        clearEnteredSearchImage.setOnClickListener(v -> enterSearchHistory.setText(""));

        // Restores the last search in the field (the watcher runs it), or the full history if none
        // was made in this process.
        enterSearchHistory.setText(CURRENT_SEARCH_KEYWORD);
    }

    /**
     * Premium users get neither ad. Everyone else gets a native banner in bannerParent and a
     * second native ad in nativeAdsParent, both loaded once here as static views rather than as
     * list items.
     */
    private void initAds() {
        if (premiumHelper.isUserPremium()) {
            bannerParent.setVisibility(View.GONE);
        } else {

            bannerParent.setVisibility(View.VISIBLE);

            UnifiedNativeAdAdvanceLoader.create(this)
                    .adType(UnifiedNativeAdAdvanceLoader.UnifiedNativeAdAdvanceType.APP_INSTALL_BANNER)
                    .into(bannerParent)
                    .key(getString(R.string.bottom_native_banner_ad_id))
                    .forRecyclerView(false)
                    .loadForStaticView();

            UnifiedNativeAdAdvanceLoader.create(this)
                    .adType(UnifiedNativeAdAdvanceLoader.UnifiedNativeAdAdvanceType.APP_INSTALL)
                    .into(nativeAdsParent)
                    .key(getResources().getString(R.string.search_history_native_ad_id))
                    .forRecyclerView(false)
                    .loadForStaticView();
        }

    }

    /**
     * Locks the screen to its current orientation while still letting the sensor flip it 180
     * degrees, so it cannot turn to the other orientation while a speech download is pending. Each
     * download callback calls restoreOrientation to lift the lock.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void backupOrientation() {

        backupOrientation = getResources().getConfiguration().orientation;
        if (backupOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * UNSPECIFIED hands the choice of orientation back to the system.
     */
    private void restoreOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the service started in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        textToSpeechService.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resource ids turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * An empty grantResults, which is what an interrupted request delivers, leaves both actions
     * undone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND: {
                if (grantResults.length != 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Resumes the share with the item saved by shareSound before it asked for
                        // permission.
                        shareSound(toResult);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Tell to user to enable permission to use this application from settings
                        showDenyPermissionAdviceDialog();
                    }
                }
                break;
            }
            case REQUEST_WRITE_STORAGE_FROM_SPEAK: {
                if (grantResults.length != 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Resumes speaking with the saved item and callback. With no view holder,
                        // no download progress is shown in the row.
                        speak(toResult, speakCallback, null, true);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Tell to user to enable permission to use this application from settings
                        showDenyPermissionAdviceDialog();
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads the stored results and builds a fresh adapter for them, so deletions and new entries
     * show up each time the field is cleared.
     */
    private void initListView() {
        final List<FromResult> allResult = DatabaseManager.getInstance().getAllResult();
        resultWithNativeAdsAdapter = new HistoryWithNativeAdsAdapter(allResult, mActivity, this);
        resultWithNativeAdsAdapter.setHistoryListener(this);
        resultWithNativeAdsAdapter.setShareTranslationListener(this);

        resultRecyclerView.setAdapter(resultWithNativeAdsAdapter);
    }

    /**
     * Stores the keyword first, so a later delete or a reopened activity reruns the same search.
     * For example, typing "ca" queries getTranslationByKeyword("ca") and shows only that list;
     * deleting back to "" hides it and reloads the full history.
     */
    private void searchHistory(String entered) {
        CURRENT_SEARCH_KEYWORD = entered;
        if (entered != null && !entered.isEmpty()) {
            resultRecyclerView.setVisibility(View.GONE);
            searchResultRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter and a new database query on each keystroke; this matches list gets the
            // plain adapter, without native ads.
            HistoryRecyclerViewAdapter adapter = new HistoryRecyclerViewAdapter(DatabaseManager.getInstance()
                    .getTranslationByKeyword(entered), this, this);
            adapter.setHistoryListener(this);
            adapter.setShareTranslationListener(this);

            searchResultRecyclerView.setAdapter(adapter);
        } else {
            initListView();
            resultRecyclerView.setVisibility(View.VISIBLE);
            searchResultRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies in 1 KB chunks. Any exception is logged and swallowed, and a partial copy is deleted,
     * so it is not taken for a cached file later.
     */
    private void copyFile(File in, File out) {

        // Both streams close automatically. A FileNotFoundException, raised when either file
        // cannot be opened, is only logged, and out is not deleted in that branch.
        try (InputStream inputStream = new FileInputStream(in);
             OutputStream outputStream = new FileOutputStream(out)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
            out.delete();
        }

    }

    /**
     * True when there is no active network or it is neither connected nor connecting. Callers
     * check it only after a cache miss, so cached audio still works offline.
     */
    public boolean isNetworkUnavailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Single-button notice shown when audio must be downloaded but there is no network.
     */
    public void showNoNetworkDialog() {
        CustomDialog networkDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.please_check_internet)
                .positive(R.string.close)
                .build(this);

        networkDialog.show(getSupportFragmentManager());
    }

    /**
     * Keeps the clear icon in step with the field. Hiding plays a 175 ms zoom-out and sets
     * INVISIBLE only when the animation ends. Showing happens only from INVISIBLE, so repeated
     * keystrokes do not replay the zoom-in.
     */
    private void updateEnterSearchText() {

        if (enterSearchHistory.getText().toString().isEmpty()) {
            if (clearEnteredSearchImage.getVisibility() == View.VISIBLE) {
                YoYo.with(Techniques.ZoomOut).duration(175).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout, and it
                        // is the state the show branch looks for.
                        clearEnteredSearchImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(clearEnteredSearchImage);
            }
        } else {
            if (clearEnteredSearchImage.getVisibility() == View.INVISIBLE) {
                clearEnteredSearchImage.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(175).playOn(clearEnteredSearchImage);
            }
        }
    }

    /**
     * Gate for speak and shareSound; when it returns false they ask for the permission instead of
     * touching the sound cache.
     */
    public boolean getGrantedWriteExternalPermission() {
        //true is granted

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shown when the write permission is denied. The positive button opens this app's system
     * settings page, where the user can grant it.
     */
    private void showDenyPermissionAdviceDialog() {

        CustomDialog deniedPermissionDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.deny_permission_advice)
                .positive(R.string.go_to_app_setting)
                .negative(R.string.close)
                .cancelable(false)
                .build(this);
        deniedPermissionDialog.setButtonListener(button -> {
            if (button == CustomDialog.CustomDialogButton.POSITIVE) {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI carrying this app's package name selects its own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        deniedPermissionDialog.show(getSupportFragmentManager());
    }

    /**
     * Whatever the rationale state, the request goes out with the caller's code, which
     * onRequestPermissionsResult uses to pick the action to resume.
     */
    private void requestWriteExternalPermission(int requestCode)
    {
        //Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //Show an explanation to the user *asynchronously* -- don't block
            //this thread waiting for the user's response! After the user
            //sees the explanation, try again to request the permission.

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);

        } else {
            //No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    /**
     * Sends the text to any app that accepts plain text, through a chooser titled share_text.
     */
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // add this flag to launch a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share_text)));
    }

    /**
     * The authority is the package name plus ".provider". It must match a FileProvider declared
     * for the app, and the file must lie in one of its configured paths, or getUriForFile throws.
     */
    public void showShareSoundIntent(File file) {
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/mp3");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(Intent.createChooser(intent, getString(R.string.share_sound)));
    }

    /**
     * Shows a blocking wait dialog and makes sure the app config is present, downloading it and
     * calling itself again if not. It then downloads speech for the item and shares the resulting
     * mp3.
     */
    private void shareSoundMicrosoft(final ToResult toResult) {

        final DialogFragment waitDialog = createWaitDialog();
        waitDialog.show(getSupportFragmentManager(), "WAIT_DIALOG");

        Timber.d("microsoft");

        // On this path the wait dialog is dismissed before the retry, because the recursive call
        // opens a new one.
        if (!appSettings.isAppConfigReady()) {
            appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    waitDialog.dismiss();
                    shareSoundMicrosoft(toResult);
                }

                @Override
                public void onError(Throwable error) {
                    Timber.e(error, "Error al descargar la configuracion");
                    waitDialog.dismiss();
                    showSomethingWentWrongDialog();
                }
            });

            return;
        }

        // The orientation lock is taken only once the download is certain to start, and each
        // callback below releases it.
        backupOrientation();
        final File mp3File = createSavedSoundFileMp3(toResult);

        MicrosoftTranslator microsoftTranslator = MicrosoftTranslator.getInstance();

        MicrosoftTranslator.DownloadSpeechCallback downloadSpeechCallback = new MicrosoftTranslator.DownloadSpeechCallback() {
            @Override
            public void onSuccess(File file) {
                // The downloaded file is copied under the cache name, so the next share or speak
                // of this item finds it without a network call.
                waitDialog.dismiss();
                restoreOrientation();

                copyFile(file, mp3File);
                showShareSoundIntent(mp3File);
            }

            @Override
            public void onFailed() {
                waitDialog.dismiss();
                restoreOrientation();
                showSomethingWentWrongDialog();
            }
        };

        // The key comes from the downloaded app config, which is why that config must be ready
        // before this point.
        microsoftTranslator.downloadSpeech(this, appSettings.getAppConfig().getKeys().getMicrosoftTranslateKey(), toResult.getText(), toResult.getLanguageCode(), downloadSpeechCallback);
    }

    /**
     * Progress dialog with no buttons; callers dismiss it themselves in every outcome.
     */
    private DialogFragment createWaitDialog() {
        return new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.please_wait)
                .showProgressBar(true)
                .cancelable(false)
                .build(this);
    }

    /**
     * A cache hit (the file exists and is non-empty) is shared at once. Otherwise a network
     * connection is required and the work goes through shareSoundMicrosoft. Without write
     * permission it only asks for it, and onRequestPermissionsResult calls back here with the
     * saved item.
     */
    public void shareSound(ToResult toResult) {

        this.toResult = toResult;
        // Get data stored in file
        if (getGrantedWriteExternalPermission()) {
            File mp3File = createSavedSoundFileMp3(this.toResult);
            if (mp3File.exists() && mp3File.length() != 0) {
                showShareSoundIntent(mp3File);
            } else {

                // With no network, the cache file is removed, even if it is only an empty
                // leftover, before the user is told.
                if (isNetworkUnavailable()) {

                    boolean wasDeleted = mp3File.delete();
                    Timber.i("Fichero eliminado: %s", String.valueOf(wasDeleted));

                    showNoNetworkDialog();
                    return;
                }

                // length() is also 0 for a missing file, so this covers both an empty leftover and
                // no file at all; in the second case delete simply returns false.
                if (mp3File.length() == 0) {
                    boolean wasDeleted = mp3File.delete();
                    Timber.i("Fichero eliminado: %s", String.valueOf(wasDeleted));
                }

                if (appSettings.isAppConfigReady()) {
                    shareSoundMicrosoft(this.toResult);
                } else {
                    // Same config download as in shareSoundMicrosoft but without a wait dialog.
                    // The toResult field is read again when the download completes.
                    appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            shareSoundMicrosoft(SearchActivity.this.toResult);
                        }

                        @Override
                        public void onError(Throwable error) {
                            Timber.e(error, "Error al descargar la configuracion");
                            showSomethingWentWrongDialog();
                        }
                    });
                }

            }
        } else {
            requestWriteExternalPermission(REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND);
        }


    }

    @Override
    public void showSomethingWentWrongDialog() {

        CustomDialog somethingWentWrongDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_launcher_white)
                .title(R.string.app_name)
                .message(R.string.something_went_wrong)
                .positive(R.string.close)
                .build(this);

        somethingWentWrongDialog.show(getSupportFragmentManager());
    }

    /**
     * Anchors a popup built from share_menu on the tapped view. The chosen entry shares either the
     * translated text or its audio for the same item.
     */
    public void showShareOptionDialog(final ToResult toResult, View view) {
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this, view);
        builder.fromMenu(R.menu.share_menu);
        builder.triggerOnAnchorClick(false);
        builder.setOnClick((v, id) -> {
            Timber.d(String.valueOf(id));
            switch (id) {
                case R.id.share_text:
                    shareText(toResult.getText());
                    break;
                case R.id.share_sound:
                    shareSound(toResult);
                    break;
            }
        });
        builder.build().show();
    }

    private File getSoundCachePath() {
        return getExternalFilesDir("sounds");
    }

    /**
     * Builds the cache path from the item's from-id and language code. For example, id 42 in "es"
     * gives 42_es.mp3 in the sounds directory, so speaking and sharing the same item use one file.
     */
    private File createSavedSoundFileMp3(ToResult toResult) {
        File cache = getSoundCachePath();

        String fileName = toResult.getFromId() + "_" + toResult.getLanguageCode() + ".mp3";
        return new File(cache + File.separator + fileName);
    }

    /**
     * Hands the service the text and language of the toResult field (not of a parameter), the
     * "sounds" directory and the file's name. Only the error path calls speakCallback.onDone,
     * followed by the failure dialog.
     */
    private void speakFromFile(final File mp3File, final MicrosoftTranslator.SpeakCallback speakCallback) {

        textToSpeechService.speech(appSettings.getApisKeys(), toResult.getText(), toResult.getLanguageCode(), "sounds", mp3File.getName(), new TextToSpeechService.SpeechCallback() {
            @Override
            public void onSuccess(File soundFile) {

            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                speakCallback.onDone();
                showSomethingWentWrongDialog();
            }
        });
    }

    /**
     * Same config-then-download flow as shareSoundMicrosoft, but for playback. The row in
     * viewHolder shows a progress indicator during the download, and on success the copied mp3
     * goes to speakFromFile. On failure the cache file is deleted, so a later attempt downloads
     * again.
     */
    public void speakMicrosoft(final ToResult toResult, final MicrosoftTranslator.SpeakCallback speakCallback, RecyclerView.ViewHolder viewHolder, boolean from) {

        if (!appSettings.isAppConfigReady()) {
            appConfigServiceRxWrapper.downloadConfigIfNeeded(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    speakMicrosoft(toResult, speakCallback, viewHolder, from);
                }

                @Override
                public void onError(Throwable error) {
                    Timber.e(error, "Error al descargar la configuracion");
                    showSomethingWentWrongDialog();
                }
            });

            return;
        }

        backupOrientation();

        final File mp3File = createSavedSoundFileMp3(toResult);

        // showDownloadSpeechProgress gets the same viewHolder and from values that
        // hideDownloadSpeechProgress later receives, on both success and failure.
        if (viewHolder != null) {
            HistoryWithNativeAdsAdapter.showDownloadSpeechProgress(viewHolder, from);
        }

        MicrosoftTranslator microsoftTranslator = MicrosoftTranslator.getInstance();

        MicrosoftTranslator.DownloadSpeechCallback downloadSpeechCallback = new MicrosoftTranslator.DownloadSpeechCallback() {
            @Override
            public void onSuccess(File file) {
                if (viewHolder != null) {
                    HistoryWithNativeAdsAdapter.hideDownloadSpeechProgress(viewHolder, from);
                }

                restoreOrientation();

                copyFile(file, mp3File);
                speakFromFile(mp3File, speakCallback);
            }

            @Override
            public void onFailed() {
                if (viewHolder != null) {
                    HistoryWithNativeAdsAdapter.hideDownloadSpeechProgress(viewHolder, from);
                }

                restoreOrientation();

                boolean wasDeleted = mp3File.delete();
                Timber.i("Fichero eliminado: %s", String.valueOf(wasDeleted));
                showSomethingWentWrongDialog();
            }
        };

        microsoftTranslator.downloadSpeech(this, appSettings.getAppConfig().getKeys().getMicrosoftTranslateKey(), toResult.getText(), toResult.getLanguageCode(), downloadSpeechCallback);
    }

    /**
     * With a null callback it returns without stopping the speaker; otherwise playback stops and
     * the callback is told it is done.
     */
    public void stopSpeak(MicrosoftTranslator.SpeakCallback callback) {
        if (callback == null) {
            return;
        }

        speaker.stop();

        callback.onDone();
    }

    /**
     * Checks run in order: write permission, then whether the speaker is already playing (a
     * snackbar then refuses the request), then the cache. The item and callback are saved first,
     * so a permission grant can replay this call.
     */
    public void speak(final ToResult toResult, final MicrosoftTranslator.SpeakCallback speakCallback, RecyclerView.ViewHolder viewHolder, boolean from) {
        this.toResult = toResult;
        this.speakCallback = speakCallback;
        // Get data stored in file
        if (!getGrantedWriteExternalPermission()) {

            requestWriteExternalPermission(REQUEST_WRITE_STORAGE_FROM_SPEAK);

        } else if (speaker.isPlaying()) {
            showSnackBar(R.string.tts_not_available);
        } else {
            File mp3File = createSavedSoundFileMp3(toResult);
            // Cached audio plays without any network or config check.
            if (mp3File.exists() && mp3File.length() != 0) {
                speakFromFile(mp3File, speakCallback);
            } else {

                // With no network, a leftover cache file is removed and the user is told, without
                // trying a download.
                if (isNetworkUnavailable()) {

                    boolean wasDeleted = mp3File.delete();
                    Timber.i("Fichero eliminado: %s", String.valueOf(wasDeleted));

                    showNoNetworkDialog();
                    return;
                }

                if (mp3File.length() == 0) {
                    boolean wasDeleted = mp3File.delete();
                    Timber.i("Fichero eliminado: %s", String.valueOf(wasDeleted));
                }

                speakMicrosoft(toResult, speakCallback, viewHolder, from);
            }
        }
    }

    /**
     * Once the user confirms, the item is removed from the database. A visible search list is
     * rebuilt by rerunning the current keyword, while the full history adapter drops just that
     * row.
     */
    public void showDeleteHistory(final FromResult fromResult) {

        CustomDialog deleteDialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_delete_white)
                .title(R.string.app_name)
                .message(R.string.delete)
                .positive(R.string.Ok)
                .negative(R.string.no)
                .build(this);

        deleteDialog.setButtonListener(button -> {
            if (button == CustomDialog.CustomDialogButton.POSITIVE) {
                DatabaseManager.getInstance().deleteTranslationResults(fromResult);

                // For example, with "ca" typed the matches list is visible, so the query for "ca"
                // runs again and returns the list without the deleted entry.
                if (searchResultRecyclerView.getVisibility() == View.VISIBLE) {
                    searchHistory(CURRENT_SEARCH_KEYWORD);
                } else {
                    resultWithNativeAdsAdapter.removeItem(fromResult);
                }
            }
        });

        deleteDialog.show(getSupportFragmentManager());
    }

    public void copyTextToClipboard(String textToCopy) {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText(getString(R.string.app_name), textToCopy);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);

        showSnackBar(R.string.copied);
    }

    /**
     * Snackbar on the root layout with the primary color as its background; used for the copy
     * confirmation and the busy-speaker notice.
     */
    public void showSnackBar(int s) {
        Snackbar bar = Snackbar.make(searchActivityLayout, s, Snackbar.LENGTH_SHORT);
        bar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.ColorPrimary));
        bar.show();
    }

    @Override
    public void onShareTranslation(ToResult result, View view) {
        showShareOptionDialog(result, view);
    }

    @Override
    public void onSpeak(ToResult translate, MicrosoftTranslator.SpeakCallback callback, View view, boolean viewFrom) {
        // The holder is looked up in resultRecyclerView; a view of the search list gets none.
        speak(translate, callback, resultRecyclerView.findContainingViewHolder(view), viewFrom);
    }

    @Override
    public void onStopSpeak(MicrosoftTranslator.SpeakCallback callback) {
        stopSpeak(callback);
    }

    @Override
    public void onDeleteHistory(FromResult toDelete) {
        showDeleteHistory(toDelete);
    }

    @Override
    public void onCopyText(String text) {
        copyTextToClipboard(text);
    }

    /**
     * If the companion dictionary app is installed, the text and its language go straight to that
     * app's loading screen as a plain-text send, kept out of recent tasks. Otherwise the screen
     * for downloading it opens.
     */
    @Override
    public void onClickedDictionary(String text, String incomingLanguage) {
        Timber.d("Click dictionary: %s", text);
        if (Helper.isAppInstalled(this, "com.zenvafen.dictionary")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName("com.zenvafen.dictionary",
                    "zenvafen.dictionary.LoadingActivity"));
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra("INCOMING_LANGUAGE", incomingLanguage);

            startActivity(intent);
        } else {
            DownloadDictionaryActivity.startActivity(this);
        }
    }
}
