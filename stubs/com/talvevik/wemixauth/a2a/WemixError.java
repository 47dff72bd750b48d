// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a;

public class WemixError extends WemixResponse {
    private WemixError(ErrorCause cause, String message) {
        super(cause, message);
    }

    public static WemixError create(ErrorCause cause, String message) {
        return new WemixError(cause, message);
    }
}
