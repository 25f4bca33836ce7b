// Stand-in for the vivo OAID client's change observer, which no registry serves.
package vivo;

import android.database.ContentObserver;
import android.os.Handler;

public class IdObserver extends ContentObserver {
    public IdentifierManager manager;
    public int type;

    public IdObserver(Handler handler, int type) {
        super(handler);
        this.type = type;
    }

    @Override
    public void onChange(boolean selfChange) {
        IdentifierManager.query(type);
    }
}
