// Stand-in for the Android keystore (no such device here): a plain "AndroidKeyStore" security provider keeping secret keys in memory.
package standin.keystore;

import java.security.Provider;
import java.security.Security;

/**
 * Offers the "AndroidKeyStore" KeyStore and the AES KeyGenerator that stores its keys there. The
 * host (tests, the start command) calls register() before the app runs.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    private AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "In-memory stand-in for the Android keystore");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyGenerator.AES", AndroidKeyStoreKeyGeneratorSpi.class.getName());
    }

    /**
     * Adds the provider once. A provider of that name left by another class loader (an earlier
     * Robolectric sandbox) is replaced, so the keys and key specs are this loader's classes.
     */
    public static synchronized void register() {
        Provider registered = Security.getProvider(NAME);
        if (registered instanceof AndroidKeyStoreStandIn) {
            return;
        }
        if (registered != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreStandIn());
    }
}
