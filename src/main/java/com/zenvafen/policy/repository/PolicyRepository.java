/*
 * Contract for reading the bundled policy, reconciling its version with the remote one and
 * recording the user's agreement. Results come back as RxJava streams or through PolicyListener.
 */
package com.zenvafen.policy.repository;

import com.zenvafen.policy.remote.PolicyVersionResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface PolicyRepository {

    Observable<String> getDefaultPolicy(String policyFileName);

    void updatePolicyVersion(String policyFileName, PolicyListener listener);

    Observable<Boolean> updateRemotePolicy(PolicyVersionResponse localPolicyVersionResponse);

    Completable agree();

    interface PolicyListener {
        void onAgreementUpdated(boolean hasAgreed);
    }
}
