// Stand-in for the Alipay mobile RPC SDK's proxy factory, which no registry serves. Its proxies
// have no RPC transport, so every call throws.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public class h_2 {
    public final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    public <T> T a(Class<T> service, ab params) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class[] {service}, (p, m, args) -> {
            throw new UnsupportedOperationException("no RPC transport for " + params.gatewayUrl);
        }));
    }
}
