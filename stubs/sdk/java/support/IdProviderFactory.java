// Stand-in for the OAID SDK's provider factory, which no registry serves. Huawei and vivo have
// providers in app.network.adapter.MultiPurposeAdapter; other makers get none.
package support;

import android.os.Build;

import app.network.adapter.MultiPurposeAdapter;
import idprovider.IdProvider;

public final class IdProviderFactory {
    public static IdProvider create() {
        String maker = Build.MANUFACTURER.toUpperCase();
        return maker.equals("HUAWEI") ? new MultiPurposeAdapter(6) : maker.equals("VIVO") ? new MultiPurposeAdapter(0) : null;
    }
}
