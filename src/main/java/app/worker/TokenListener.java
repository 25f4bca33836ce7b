/*
 * Receives the security SDK's init result, stores its token in slot 0 of a shared array and opens
 * a ConditionVariable so that a waiting thread can read the token.
 */
package app.worker;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public final class TokenListener implements APSecuritySdk.InitResultListener {
    public final String[] tokens;
    public final ConditionVariable lock;

    public TokenListener(String[] strings, ConditionVariable conditionVariable) {
        this.tokens = strings;
        this.lock = conditionVariable;
    }

    public final void onResult(APSecuritySdk.TokenResult tokenResult) {
        if (tokenResult != null) {
            this.tokens[0] = tokenResult.apdidToken;
        }
        // Opened even for a null result, so the waiting thread is released and finds slot 0
        // unchanged.
        this.lock.open();
    }
}
