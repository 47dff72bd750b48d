// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

import java.util.Map;

public class WemixUser {
    private final String walletAddress;

    public WemixUser(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    JSONObject toJsonObject() {
        return new JSONObject(Map.of("walletAddress", walletAddress));
    }

    public String toJson() {
        return toJsonObject().toString();
    }
}
