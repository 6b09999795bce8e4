/*
 * Drives the app through Robolectric against one mock server that picks its answer from the
 * request's Host header. startApp walks the launch path from the splash, through the policy screen
 * when it appears, to the main screen, handing each screen to a consumer. The tests then type,
 * share or speak text and wait on the history adapter to see the translation. Other tests cover a
 * failed translation, auto-speak, and switching a user to premium.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talkao.premium.view.freeAndOtherPlans.ActivityConversationPanel;
import com.zenvafen.helper.Await;
import com.zenvafen.policy.PolicyActivity;
import com.zenvafen.spanishenglish.Database.DatabaseManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as a user starts it: splash, the policy on a first run, the main screen, a translation.
 * The services' hosts lead to 127.0.0.3 (src/test/resources/hosts), where this test answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The server is shared by all tests and started once for the class, since a fixed address and
     * port can be bound by only one server at a time.
     */
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Routing goes by the Host header because the hosts file sends every service name to the
        // same address.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String host = request.getHeader("Host");
                if (host.startsWith("config.example")) {
                    return new MockResponse().setBody("{\"keys\": {\"microsoftTranslateKey\": \"k\", \"wordsApiKey\": \"w\"}}");
                } else if (host.startsWith("policy.example")) {
                    return new MockResponse().setBody("{\"number\": 1}");
                } else if (host.startsWith("speech.example")) {
                    // The request body is echoed so that any speech request gets a non-empty
                    // answer derived from its text.
                    return new MockResponse().setBody("mp3 of " + request.getBody().readUtf8());
                } else if (host.startsWith("translator.example") && request.getBody().readUtf8().contains("hello friend")) {
                    return new MockResponse().setBody("[{\"translations\": [{\"text\": \"hola amigo\", \"to\": \"es\"}]}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 80 is used so that plain http URLs without a port land here.
        server.start(InetAddress.getByName("127.0.0.3"), 80);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashLeadsThroughThePolicyToTheMainScreenWhichTranslates() throws Exception {
        List<Activity> shown = new ArrayList<>();
        // shown[0] is the splash, and shown[1] must be the policy screen because a fresh run has
        // not agreed yet.
        MainActivity main = startApp(shown::add);
        assertTrue(shown.get(1) instanceof PolicyActivity);
        // The history store starts empty, so the first translation will sit at index 0.
        assertEquals(0, DatabaseManager.getInstance().getAllResult().size());

        main.enterText.setText("hello friend");
        main.cardSend.performClick();
        // The adapter gains its item once the translation arrives, and that signals that the
        // request finished.
        Await.until(() -> main.historyWithNativeAdsAdapter.getItemCount() > 0);

        // The list creates no child views until it is measured and laid out, so without these two
        // calls getChildAt(0) would find nothing.
        main.translationListView.measure(0, 0);
        main.translationListView.layout(0, 0, 1000, 2000);
        TextView top = main.translationListView.getChildAt(0).findViewById(R.id.to_text);
        assertEquals("hola amigo", top.getText().toString());
        assertEquals("hola amigo", DatabaseManager.getInstance().getAllResult().get(0)
                .getTranslationResultByOrder(0).getText());
    }

    @Test
    public void textSharedByAnotherAppIsTranslated() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello friend");
        // The consumer ignores the screens. The share intent is the one the splash receives, so it
        // must be passed on for the main screen to translate it.
        MainActivity main = startApp(send, activity -> { });
        Await.until(() -> main.historyWithNativeAdsAdapter.getItemCount() > 0);
        assertEquals("hola amigo", main.toResult.getText());
    }

    @Test
    public void whatTheFirstMicHearsIsTranslated() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.micImage.performClick();
        // The mic click must start speech recognition for a result, asking for en-US.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("en-US", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        ArrayList<String> heard = new ArrayList<>(Arrays.asList("hello friend", "yellow friend"));
        // Two candidates are returned, and only the first, "hello friend", has a translation, so
        // "hola amigo" shows that the first one was used.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Await.until(() -> main.historyWithNativeAdsAdapter.getItemCount() > 0);
        assertEquals("hola amigo", main.toResult.getText());
        // After the result, the mic button is back and its progress indicator is hidden.
        assertEquals(View.VISIBLE, main.micImage.getVisibility());
        assertEquals(View.GONE, main.progress_mic_1.getVisibility());
    }

    @Test
    public void aFailedTranslationGivesTheScreenBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.enterText.setText("no such words");
        main.cardSend.performClick();
        // The wait ends once any fragment is attached, which the test takes as the sign that the
        // 404 was handled.
        Await.until(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals(View.VISIBLE, main.cardSend.getVisibility());
        // A cleared FLAG_NOT_TOUCHABLE means the window accepts touches again.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(0, main.historyWithNativeAdsAdapter.getItemCount());
    }

    @Test
    public void withAutoSpeakTheTranslationIsSpoken() throws Exception {
        // Every media source gets a 1000 ms duration with no preparation delay, so the shadow
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.appSettings.setEnableAutoSpeakAfterTextTranslation(true);
        main.enterText.setText("hello friend");
        main.cardSend.performClick();
        Await.until(() -> main.speaker.isPlaying());
        assertTrue(main.speaker.isPlaying());
        // A spoken auto-translation also leaves the rate-dialog flag set.
        assertTrue(main.haveToShowRateDialog);
    }

    @Test
    public void freeUsersAreOfferedPremiumAndABuyerIsThankedAndSeesNoMoreAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.goPremiumCardView.getVisibility());
        // Tapping the premium offer must open ActivityConversationPanel.
        main.goPremiumLayout.performClick();
        assertEquals(ActivityConversationPanel.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Only a test may make a user premium without a purchase.
        main.premiumHelper.setUserPremium(true);
        // The screen is cycled through pause and resume before the views are checked, so it can
        // pick up the premium change.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.layoutThanks.getVisibility());
        assertEquals(View.GONE, main.bannerParent.getVisibility());
        assertEquals(View.GONE, main.nativeAdsParent.getVisibility());
        assertEquals(View.GONE, main.goPremiumCardView.getVisibility());
    }

    /**
     * Runs the launcher activity until the main screen is up, agreeing to the policy on the way;
     * each screen shown is handed to screen.
     */
    static MainActivity startApp(Consumer<Activity> screen) throws InterruptedException {
        return startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), screen);
    }

    /**
     * LoadingActivity is set as the target so that any launch intent, including a share, starts at
     * the splash.
     */
    static MainActivity startApp(Intent launch, Consumer<Activity> screen) throws InterruptedException {
        launch.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        screen.accept(loading.get());
        Intent[] next = new Intent[1];
        // The splash starts its next screen later, so this polls peekNextStartedActivity, which
        // leaves the intent queued, until one appears.
        Await.until(() -> (next[0] = shadowOf(loading.get()).peekNextStartedActivity()) != null);
        assertNotNull("the splash started nothing", next[0]);

        // If the splash went to the policy screen, the test agrees there; otherwise the next
        // started activity is the main screen.
        if (PolicyActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            Intent policyIntent = shadowOf(loading.get()).getNextStartedActivity();
            ActivityController<PolicyActivity> policy = Robolectric.buildActivity(PolicyActivity.class, policyIntent).setup();
            screen.accept(policy.get());
            policy.get().findViewById(R.id.agree_button).performClick();
            Await.until(() -> policy.get().isFinishing());
            // Robolectric doesn't pass results between activities, so the agree result is handed
            // to the splash directly, after which it starts the main screen.
            shadowOf(loading.get()).receiveResult(policyIntent, PolicyActivity.RESULT_AGREE, null);
        }
        // getNextStartedActivity consumes the queue; after a policy step its intent was already
        // taken above, so this one is the main screen.
        Intent mainIntent = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        screen.accept(main);
        return main;
    }
}
