// Stand-in for the Alipay SDK's session ids, which no registry serves.
package ids;

import java.util.UUID;

public class SessionIds {
    public static String next() {
        return UUID.randomUUID().toString();
    }
}
