// Stand-in for the OAID SDK's identifier provider interface, which no registry serves.
package idprovider;

import android.content.Context;

public interface IdProvider {
    String getId(Context context);
}
