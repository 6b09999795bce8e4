package com.zenvafen.policy.remote;

/**
 * The policy version, as the server sends it and as it is stored: {"number": 2}.
 */
public class PolicyVersionResponse {

    private int number;

    public int getNumber() {
        return number;
    }
}
