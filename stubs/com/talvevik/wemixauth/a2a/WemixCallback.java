// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a;

public interface WemixCallback {
    void onSuccess(Object result);

    void onError(WemixError error);
}
