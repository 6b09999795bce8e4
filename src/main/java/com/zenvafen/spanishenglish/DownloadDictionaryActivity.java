/*
 * Shows a screen whose one button opens the dictionary app's store page and then closes the
 * screen; the static startActivity helper opens it.
 */
package com.zenvafen.spanishenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvafen.helper.Helper;

/**
 * Shown when the dictionary app is not installed: it invites to install it from its store page.
 */
public class DownloadDictionaryActivity extends AppCompatActivity {

    private static final String DICTIONARY_PACKAGE = "com.zenvafen.dictionary";

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadDictionaryActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_dictionary);
        findViewById(R.id.download_dictionary_button).setOnClickListener(v -> {
            // finish() right after opening the store keeps the back button from returning to this
            // screen.
            Helper.showPlayStoreForApp(this, DICTIONARY_PACKAGE);
            finish();
        });
    }
}
