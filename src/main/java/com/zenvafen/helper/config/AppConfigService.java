package com.zenvafen.helper.config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Downloads the app config JSON from its server and hands it to an AppConfigManager. The base URL
 * ends with "/"; the config is read from its "config" path. The callback runs on OkHttp's thread.
 */
public class AppConfigService {

    private final String baseUrl;
    private final OkHttpClient httpClient = new OkHttpClient();

    public AppConfigService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Succeeds when the server answered 2xx and the manager could parse a config from the body;
     * any other answer, a network error or a body that is not a config JSON fails.
     */
    public void downloadAppConfig(AppConfigManager appConfigManager, AppConfigCallback callback) {
        Request request = new Request.Builder().url(baseUrl + "config").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(e, "App config download failed");
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ready = false;
                try {
                    if (response.isSuccessful()) {
                        appConfigManager.setAppConfig(response.body().string());
                        ready = appConfigManager.isAppConfigReady();
                    }
                } catch (IOException | RuntimeException e) {
                    Timber.e(e, "App config not read");
                } finally {
                    response.close();
                }
                if (ready) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public interface AppConfigCallback {
        void onSuccess();

        void onFailure();
    }
}
