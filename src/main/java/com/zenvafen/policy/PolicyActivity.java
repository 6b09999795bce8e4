/*
 * Portrait-only consent screen showing a background and icon chosen by the caller, plus a "learn
 * more" link to the policy URL. start() launches it for a result under REQUEST_POLICY_CODE. The
 * agree button records consent through the app's PolicyRepository and, once that completes,
 * finishes with RESULT_AGREE. Back presses are swallowed, so the user cannot back out of the
 * screen.
 */
package com.zenvafen.policy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvafen.policy.repository.PolicyRepository;
import com.zenvafen.spanishenglish.App;
import com.zenvafen.spanishenglish.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PolicyActivity extends AppCompatActivity {

    LinearLayout agreeButton;
    TextView webView;
    ConstraintLayout policyBackgroundLayout;

    ImageView policyIcon;

    TextView learnMoreTextView;

    PolicyRepository policyRepository;

    /**
     * Intent extra keys written by start() and read back in onCreate(). Both sides must use the
     * same names.
     */
    private static final String
            BACKGROUND_KEY = "BACKGROUND",
            ICON_KEY = "ICON",
            POLICY_AGREEMENT_URL_KEY = "POLICY_AGREEMENT_URL",
            POLICY_URL_KEY = "POLICY_URL";

    /**
     * Results reach the launching activity's onActivityResult under requestCode 999. RESULT_AGREE
     * equals Activity.RESULT_OK.
     */
    public static final int
            REQUEST_POLICY_CODE = 999,
            RESULT_AGREE = RESULT_OK,
            RESULT_DISAGREE = 1;

    /**
     * Takes an Activity because the result is delivered back to it. The fade animations replace
     * the default opening transition.
     */
    public static void start(Activity activity, String updateAgreementUrl, String policyUrl, int backgroundRes, int iconRes) {
        Intent starter = new Intent(activity, PolicyActivity.class);
        starter.putExtra(POLICY_AGREEMENT_URL_KEY, updateAgreementUrl);
        starter.putExtra(POLICY_URL_KEY, policyUrl);
        starter.putExtra(BACKGROUND_KEY, backgroundRes);
        starter.putExtra(ICON_KEY, iconRes);
        activity.startActivityForResult(starter, REQUEST_POLICY_CODE);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        String updateAgreementUrl = intent.getStringExtra(POLICY_AGREEMENT_URL_KEY);
        String policyUrl = intent.getStringExtra(POLICY_URL_KEY);
        int backgroundRes = intent.getIntExtra(BACKGROUND_KEY, -1);
        int iconRes = intent.getIntExtra(ICON_KEY, -1);

        setContentView(R.layout.activity_policy);

        policyBackgroundLayout = findViewById(R.id.policy_background_layout);
        policyIcon = findViewById(R.id.policy_icon_image_view);
        agreeButton = findViewById(R.id.agree_button);
        webView = findViewById(R.id.policy_web_view);
        learnMoreTextView = findViewById(R.id.learn_more_text_view);

        policyBackgroundLayout.setBackgroundResource(backgroundRes);
        policyIcon.setImageResource(iconRes);

        // Without LinkMovementMethod the anchor would show as text but would not open when tapped.
        learnMoreTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Html.fromHtml turns this anchor into a span pointing at policyUrl. The trailing space is
        // part of the displayed text.
        String htmlLearnMore = String.format("<a href=\"%s\">%s</a> ", policyUrl, getString(R.string.privacy_screen_learn_more));
        learnMoreTextView.setText(Html.fromHtml(htmlLearnMore));

        policyRepository = App.getInstance().getPolicyRepository();
        agreeButton.setOnClickListener(v -> {
            // With PolicyRepositoryImpl, agree() writes the flag on an io thread and completes on
            // the main thread. So finishWithAgree runs on the UI thread, and the screen stays open
            // until the write is done.
            policyRepository.agree().subscribe(()-> {
                finishWithAgree();
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishWithAgree() {
        setResult(RESULT_AGREE);
        finish();
    }

    private void finishWithDisagree() {
        setResult(RESULT_DISAGREE);
        finish();
    }

    private String readPolicyFile() {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        try {
            json = getAssets().open("default_policy");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append('\n');
            }
            in.close();
        } catch (IOException e) {

        }
        return buf.toString();
    }

    @Override
    public void onBackPressed() {
        // Do nothing as the back button should be disabled
    }
}
