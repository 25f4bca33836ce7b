// Stand-in for the OAID SDK's provider holder, which no registry serves.
package identifier;

import idprovider.IdProvider;

public final class IdentifierHelper {
    public static IdProvider provider;
    public static boolean initialized;
}
