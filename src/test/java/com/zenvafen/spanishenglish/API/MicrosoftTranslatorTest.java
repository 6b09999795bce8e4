package com.zenvafen.spanishenglish.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvafen.helper.Await;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * MicrosoftTranslator names its https URLs itself: the test JVM resolves their hosts to 127.0.0.2
 * through src/test/resources/hosts (-Djdk.net.hosts.file), where this test serves https with a
 * certificate it makes and trusts. Conscrypt is off so that the JDK's TLS reads that trust store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MicrosoftTranslatorTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> results = new ArrayList<>();

    private Object download(String key) throws InterruptedException {
        results.clear();
        MicrosoftTranslator.getInstance().downloadSpeech(RuntimeEnvironment.getApplication(), key, "hello", "en-US",
                new MicrosoftTranslator.DownloadSpeechCallback() {
                    @Override
                    public void onSuccess(File speechFile) {
                        results.add(speechFile);
                    }

                    @Override
                    public void onFailed() {
                        results.add("failed");
                    }
                });
        Await.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void refusedKeyFailsThenTokenAndSpeechAreDownloaded() throws Exception {
        File keyStore = new File(folder.getRoot(), "stub.p12");
        // The certificate lists both service hosts as subject alternative names, so hostname
        // verification passes for either URL the translator builds.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=stub",
                "-ext", "SAN=dns:api.cognitive.microsoft.com,dns:api.microsofttranslator.com",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
        // A non-zero exit means no keystore was written, and stopping here avoids a confusing load
        // failure below.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(keyStore), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given, because the server presents the certificate; null trust
        // managers and a null random source take the platform defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // The client trusts the self-signed certificate because the keystore also serves as its
        // trust store, and these properties must be set before the first TLS handshake in this
        // JVM.
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        try (MockWebServer server = new MockWebServer()) {
            // false: the server does not tunnel through a proxy.
            server.useHttps(ssl.getSocketFactory(), false);
            // Port 443 is the https default, so URLs without a port reach this server.
            server.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 2}), 443);
            // Only this 401 is queued, and the next recorded request must be the later token call,
            // so a refused key has to stop the flow before any Speak request.
            server.enqueue(new MockResponse().setResponseCode(401));
            assertEquals("failed", download("wrong-key"));
            // The subscription key goes out as a header on that first request.
            assertEquals("wrong-key", server.takeRequest().getHeader("Ocp-Apim-Subscription-Key"));

            // These are arbitrary bytes, and the check is only that the saved file matches them
            // exactly.
            byte[] mp3 = {(byte) 0xFF, (byte) 0xF3, 0x44, (byte) 0xC4, 9, 8, 7};
            // Responses are served in queue order: the token text first, then the audio body.
            server.enqueue(new MockResponse().setBody("token-1"));
            server.enqueue(new MockResponse().setBody(new Buffer().write(mp3)));
            File file = (File) download("key");
            assertArrayEquals(mp3, Files.readAllBytes(file.toPath()));
            RecordedRequest token = server.takeRequest();
            assertEquals("POST /sts/v1.0/issueToken HTTP/1.1", token.getRequestLine());
            RecordedRequest speak = server.takeRequest();
            assertEquals("/v2/http.svc/Speak", speak.getRequestUrl().encodedPath());
            // Text, language and format arrive as query parameters, joined here so one comparison
            // checks all three.
            assertEquals("hello en-US mp3", speak.getRequestUrl().queryParameter("text") + " "
                    + speak.getRequestUrl().queryParameter("language") + " " + speak.getRequestUrl().queryParameter("format"));
            // The token body becomes a bearer credential on the Speak request.
            assertEquals("Bearer token-1", speak.getHeader("Authorization"));
        } finally {
            // These are cleared in finally so that later tests in the same JVM don't inherit the
            // temporary trust store, which is deleted along with the folder.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }
}
