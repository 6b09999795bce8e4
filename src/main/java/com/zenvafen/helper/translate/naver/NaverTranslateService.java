/*
 * Sends one text to the Naver machine-translation HTTP endpoint and reports the outcome through a
 * two-method listener. The client id and secret must be set through the setters before translate
 * is called, because they are read when the request headers are built. translate normalises both
 * language codes and posts them with the text as form parameters. The JSON reply is parsed with
 * the injected Gson into NaverTranslateModel, whose message result supplies the source type, the
 * target type and the translated text.
 */
package com.zenvafen.helper.translate.naver;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenvafen.helper.translate.naver.model.NaverTranslateModel;
import com.zenvafen.helper.translate.naver.model.Result;

import cz.msebera.android.httpclient.Header;

import timber.log.Timber;

public class NaverTranslateService {

    /**
     * Shared with the response handler, which parses each reply body with it.
     */
    private Gson gson;
    private String clientId;
    private String clientSecret;

    public NaverTranslateService(Gson gson) {
        this.gson = gson;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void translate(String srcLang, String tarLang, String text, final NaverTranslateServiceListener listener) {
        // Codes are normalised before sending: "_" becomes "-", a bare "zh" becomes "zh-CN", a
        // regional Chinese code keeps its region ("zh_TW" -> "zh-TW"), and any other regional code
        // keeps only its first part, e.g. "pt_BR" -> "pt".
        if (srcLang.replace("_", "-").equals("zh")) {
            srcLang = "zh-CN";
        } else if (srcLang.startsWith("zh")) {
            srcLang = srcLang.replace("_", "-");
        } else if(srcLang.replace("_", "-").contains("-")) {
            srcLang = srcLang.replace("_", "-").split("-")[0];
        }
        if (tarLang.replace("_", "-").equals("zh")) {
            tarLang = "zh-CN";
        } else if (tarLang.startsWith("zh")) {
            tarLang = tarLang.replace("_", "-");
        } else if (tarLang.replace("_", "-").contains("-")) {
            tarLang = tarLang.replace("_", "-").split("-")[0];
        }
        RequestParams params = new RequestParams();
        params.put("source", srcLang);
        params.put("target", tarLang);
        params.put("text", text);
        // A new client is built on each call, so the two key headers are attached only to this
        // request.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("X-NCP-APIGW-API-KEY-ID", clientId);
        httpClient.addHeader("X-NCP-APIGW-API-KEY", clientSecret);
        httpClient.post("https://naveropenapi.apigw.ntruss.com/nmt/v1/translation", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A missing body is reported as a failure, the same way as a reply without a
                // message.
                if (responseBody != null) {
                    String result = new String(responseBody);
                    Log.d("naver", result);
                    NaverTranslateModel naverTranslateModel = gson.fromJson(result, NaverTranslateModel.class);
                    // Gson returns null for an empty body, and getMessage is null when the JSON
                    // lacks that object; both cases log the raw reply and go to onFailure.
                    if (naverTranslateModel != null && naverTranslateModel.getMessage() != null) {
                        Result translationResult = naverTranslateModel.getMessage().getResult();
                        listener.onSuccess(translationResult.getSrclangtype(), translationResult.getTarlangtype(), translationResult.getTranslatedtext());
                    } else {
                        Timber.e(new Exception("Respuesta de Naver inesperada: " + result), "Error traducción Naver");
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                listener.onFailure();
            }
        });
    }

    /**
     * Callers receive either the language pair with the translated text, or a failure with no
     * detail.
     */
    public interface NaverTranslateServiceListener { // NOSONAR
        void onSuccess(String translatedSrcLang, String translatedTarLang, String translatedText);
        void onFailure();
    }
}
