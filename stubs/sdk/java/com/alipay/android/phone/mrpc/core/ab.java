// Stand-in for the Alipay mobile RPC SDK's RPC parameters, which no registry serves.
package com.alipay.android.phone.mrpc.core;

public class ab {
    public String gatewayUrl;

    public void a(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }
}
