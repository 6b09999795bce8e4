/*
 * Tracks which policy version is current and whether the user has agreed to it, storing both in
 * Prefs: the version as Gson JSON and agreement as a boolean. On first use the version is seeded
 * from a bundled asset. When online, updatePolicyVersion fetches the remote version through
 * Retrofit; if its number is higher, it stores that version and clears agreement, then reports the
 * flag to a PolicyListener. Offline runs and failed fetches report the stored flag instead.
 * Because saving a version clears the flag, consent is asked again after each version bump.
 */
package com.zenvafen.policy.repository;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.zenvafen.policy.remote.PolicyVersionResponse;
import com.zenvafen.policy.remote.PolicyVersionService;

import es.dmoral.prefs.Prefs;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PolicyRepositoryImpl implements PolicyRepository {

    /**
     * The version entry holds Gson JSON of a PolicyVersionResponse. The agreement entry is a
     * boolean that applies to whichever version is currently stored.
     */
    private final String
            CURRENT_POLICY_VERSION_KEY = "CURRENT_POLICY_VERSION",
            AGREE_TO_CURRENT_POLICY_VERSION_KEY = "AGREE_TO_CURRENT_POLICY_VERSION";

    private Prefs prefs;
    private Gson gson;
    private PolicyVersionService policyVersionService;

    private Context context;

    private PolicyRepositoryImpl(Context context, PolicyVersionService policyVersionService, Prefs prefs, Gson gson){
        this.context = context;
        this.policyVersionService = policyVersionService;
        this.prefs = prefs;
        this.gson = gson;
    }
    /**
     * Factory, since the constructor is private. It builds Gson, Prefs and a Retrofit client with
     * a one-minute connect timeout, Gson conversion and RxJava2 call adapters. Retrofit rejects a
     * baseUrl whose path does not end in '/'.
     */
    public static PolicyRepository createPolicyRepository(Context context, String baseUrl) {
        Gson gson = new Gson();

        Prefs prefs = Prefs.with(context);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();

        return new PolicyRepositoryImpl(context, retrofit.create(PolicyVersionService.class), prefs, gson);
    }

    /**
     * Emits the raw asset text from an io thread and delivers it on the main thread. A missing
     * asset arrives as onError.
     */
    public Observable<String> getDefaultPolicy(String policyFileName) {
        return Observable.fromCallable(() -> {
            return readFromFile(context, policyFileName);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    public void updatePolicyVersion(String policyFileName, PolicyListener policyListener) {
        if(!isNetworkAvailable()){
            // Offline branch: reports the stored flag for the local version. Nothing here switches
            // threads, so the listener runs on the io scheduler.
            loadLocalPolicy(policyFileName).map(local -> hasAgreedToCurrentPolicyVersion()).subscribe(hasAgreed -> {
                policyListener.onAgreementUpdated(hasAgreed);
            }, Throwable::printStackTrace);
        }
        else {
            loadLocalPolicy(policyFileName)
                    .flatMap(this::updateRemotePolicy)
                    .subscribe(hasAgreed -> {
                        policyListener.onAgreementUpdated(hasAgreed);
                    }, pe ->{
                        loadLocalPolicy(policyFileName).map(local -> hasAgreedToCurrentPolicyVersion()).subscribe(hasAgreed -> {
                            policyListener.onAgreementUpdated(hasAgreed);
                        }, Throwable::printStackTrace);
                    });
        }
    }

    /**
     * Example: with a stored version of 2 and a remote version of 3, version 3 is saved and
     * agreement is reset, so the stream emits false until agree() runs. A remote number of 2 or
     * lower leaves the stored version and flag as they are.
     */
    public Observable<Boolean> updateRemotePolicy(PolicyVersionResponse localPolicyVersionResponse) {
        return policyVersionService.getCurrentPolicyVersion()
                .flatMap(remote -> updateAgreePolicyVersion(localPolicyVersionResponse, remote))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<PolicyVersionResponse> loadLocalPolicy(String policyFileName) {
        return Observable.fromCallable(()-> {
            // First run only: with no stored version, the asset JSON is parsed and saved, which
            // also writes agreement as false. After that the stored copy is used and this method
            // no longer reads the asset.
            if(!prefs.contains(CURRENT_POLICY_VERSION_KEY)) {
                String jsonObject = readFromFile(context, policyFileName);
                PolicyVersionResponse response = gson.fromJson(jsonObject, PolicyVersionResponse.class);
                saveNewPolicyVersion(response);
                return response;
            } else {
               String savedPolicyVersion = prefs.read(CURRENT_POLICY_VERSION_KEY);
                return gson.fromJson(savedPolicyVersion, PolicyVersionResponse.class);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A missing flag counts as not agreed, and that false value is written to Prefs.
     */
    private boolean hasAgreedToCurrentPolicyVersion() {
        if(!prefs.contains(AGREE_TO_CURRENT_POLICY_VERSION_KEY)) {
            prefs.writeBoolean(AGREE_TO_CURRENT_POLICY_VERSION_KEY, false);
        }
        return prefs.readBoolean(AGREE_TO_CURRENT_POLICY_VERSION_KEY);
    }

    private Observable<Boolean> updateAgreePolicyVersion(PolicyVersionResponse localVersion, PolicyVersionResponse remoteVersion) {
        if(localVersion.getNumber() < remoteVersion.getNumber()) {
            saveNewPolicyVersion(remoteVersion);
        }

        return Observable.just(hasAgreedToCurrentPolicyVersion());
    }

    private void saveNewPolicyVersion(PolicyVersionResponse policyVersionResponse) {
        prefs.write(CURRENT_POLICY_VERSION_KEY, gson.toJson(policyVersionResponse));
        // Saving any version clears agreement, so a newly stored version always starts unagreed.
        prefs.writeBoolean(AGREE_TO_CURRENT_POLICY_VERSION_KEY, false);
    }

    public Completable agree() {
        // The write runs on an io thread, and completion is signalled on the main thread.
        return Completable.fromAction(() -> {
            prefs.writeBoolean(AGREE_TO_CURRENT_POLICY_VERSION_KEY, true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks only that an active network exists, not that the server is reachable, so a fetch can
     * still fail and take the fallback path. Requires the ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Lines are joined without separators, which works for JSON. Open or read errors are rethrown
     * as RuntimeException, which surfaces as onError inside fromCallable.
     */
    private String readFromFile(Context context, String policyFileName) {
        StringBuilder buf = new StringBuilder();
        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader in = null;

        try {
            is = am.open(policyFileName, AssetManager.ACCESS_RANDOM);
            isr = new InputStreamReader(is);
            in = new BufferedReader(isr);
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return buf.toString();
    }
}
