// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a;

import org.json.JSONException;
import org.json.JSONObject;

public class WemixResponse {
    private final ErrorCause reason;
    private final String message;

    WemixResponse(ErrorCause reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public ErrorCause getReason() {
        return reason;
    }

    public String toJson() {
        try {
            return new JSONObject().put("reason", reason.name()).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
