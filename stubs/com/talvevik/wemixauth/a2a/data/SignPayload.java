// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SignPayload {
    private final String address;
    private final List<String> signDataList;

    private SignPayload(String address, List<String> signDataList) {
        this.address = address;
        this.signDataList = signDataList;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getSignDataList() {
        return signDataList;
    }

    // Reads {"address": "...", "signDataList": ["...", ...]}; throws on malformed JSON or a missing field.
    public static class Parser {
        public SignPayload parse(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            JSONArray items = object.getJSONArray("signDataList");
            List<String> signDataList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                signDataList.add(items.getString(i));
            }
            return new SignPayload(object.getString("address"), signDataList);
        }
    }
}
