/*
 * An immutable pair of a client id and a secret key that are always handed out together.
 */
package com.zenvafen.helper.apiKeys;

public class NaverCredentials {
    private final String clientId;
    private final String secretKey;

    public NaverCredentials(String clientId, String secretKey) {
        this.clientId = clientId;
        this.secretKey = secretKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
