/*
 * Exercises the policy repository against a mock server. Each check enqueues a response naming a
 * policy version, asks the repository to compare it with the stored agreement, and waits for the
 * answer. The test agrees once, then shows that versions 1 and 0 keep the agreement while 2
 * withdraws it.
 */
package com.zenvafen.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvafen.helper.Await;
import com.zenvafen.policy.repository.PolicyRepository;
import com.zenvafen.policy.repository.PolicyRepositoryImpl;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The privacy-policy step: an agreement holds until the server names a newer policy version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyRepositoryTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    private boolean agreedAfterCheck(PolicyRepository repository, int serverVersion) throws InterruptedException {
        server.enqueue(new MockResponse().setBody("{\"number\": " + serverVersion + "}"));
        Boolean[] agreed = new Boolean[1];
        // agreed[0] stays null until the callback answers, and that is what the wait below polls
        // for.
        repository.updatePolicyVersion("default_policy_version", answer -> agreed[0] = answer);
        Await.until(() -> agreed[0] != null);
        return agreed[0];
    }

    @Test
    public void anAgreementHoldsUntilTheServerHasANewerPolicy() throws Exception {
        PolicyRepository repository = PolicyRepositoryImpl.createPolicyRepository(
                RuntimeEnvironment.getApplication(), server.url("/").toString());
        // Before any agree() call, even version 1 counts as not agreed.
        assertFalse(agreedAfterCheck(repository, 1));

        boolean[] done = new boolean[1];
        repository.agree().subscribe(() -> done[0] = true);
        Await.until(() -> done[0]);
        assertTrue(agreedAfterCheck(repository, 1));
        assertTrue(agreedAfterCheck(repository, 0));
        // Only a version above the one agreed to (2 > 1) withdraws the agreement; an equal or
        // lower version keeps it.
        assertFalse(agreedAfterCheck(repository, 2));
    }
}
