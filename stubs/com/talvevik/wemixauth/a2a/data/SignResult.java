// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class SignResult {
    private final String address;
    private final List<String> signatures;

    public SignResult(String address, List<String> signatures) {
        this.address = address;
        this.signatures = signatures;
    }

    public String toJson() {
        return new JSONObject(Map.of("address", address, "signatures", signatures)).toString();
    }
}
