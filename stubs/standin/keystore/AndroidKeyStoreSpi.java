// Stand-in for the Android keystore's KeyStore (no such device here): secret key entries kept in memory for the whole process.
package standin.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

/**
 * Every KeyStore.getInstance("AndroidKeyStore") sees the same entries, like the device's
 * keystore. Only secret keys are kept; there are no certificates and no passwords.
 */
public class AndroidKeyStoreSpi extends KeyStoreSpi {

    /**
     * Entries live only in this map, so they vanish when the process ends, unlike the device
     * keystore, which keeps keys across restarts.
     */
    private static final Map<String, Entry> sEntries = new ConcurrentHashMap<>();

    private static final class Entry {
        final SecretKey key;
        final Date created = new Date();

        Entry(SecretKey key) {
            this.key = key;
        }
    }

    /** Called by the key generator: the generated key lives in the keystore under its alias. */
    static void storeKey(String alias, SecretKey key) {
        sEntries.put(alias, new Entry(key));
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        // The device keystore is always there: load(null) only opens it.
        if (stream != null || password != null) {
            throw new IllegalArgumentException("AndroidKeyStore is loaded with null");
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        Entry entry = sEntries.get(alias);
        // The stored SecretKeySpec itself comes back, with readable bytes, whereas the device
        // keystore returns a key whose getEncoded gives null.
        return entry == null ? null : entry.key;
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        Entry entry = sEntries.get(alias);
        return entry == null ? null : new KeyStore.SecretKeyEntry(entry.key);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("Only secret keys are kept");
        }
        storeKey(alias, (SecretKey) key);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded keys are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Certificates are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        sEntries.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(sEntries.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return sEntries.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return sEntries.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return sEntries.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Entry entry = sEntries.get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }
}
