// Stand-in for the Alipay mobile RPC SDK's proxy factory, which no registry serves. Its proxies use
// a plain transport: each call is an HTTP POST to the gateway URL, with the operation (interface
// and method name) in the Operation-Type header and the arguments as a JSON array; a 2xx reply's
// JSON is the result, any other status throws.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.alibaba.fastjson2.JSON;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class h_2 {
    public final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    public <T> T a(Class<T> service, ab params) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class[] {service}, (p, m, args) -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(params.gatewayUrl).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Operation-Type", service.getName() + "." + m.getName());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JSON.toJSONString(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) throw new IllegalStateException("RPC " + m.getName() + " failed: HTTP " + code);
                try (InputStream in = connection.getInputStream()) {
                    String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    return m.getReturnType() == void.class ? null : JSON.parseObject(reply, m.getGenericReturnType());
                }
            } finally {
                connection.disconnect();
            }
        }));
    }
}
