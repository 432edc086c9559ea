// Stand-in for the Android keystore's AES KeyGenerator (no such device here): makes a random AES key and stores it under the spec's alias.
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Needs a KeyGenParameterSpec: the key size and the keystore alias come from it. */
public class AndroidKeyStoreKeyGeneratorSpi extends KeyGeneratorSpi {

    private static final int DEFAULT_KEY_SIZE = 128;

    private String mAlias;
    private int mKeySize;
    private SecureRandom mRandom;

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        int keySize = spec.getKeySize() == -1 ? DEFAULT_KEY_SIZE : spec.getKeySize();
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size " + keySize);
        }
        mAlias = spec.getKeystoreAlias();
        mKeySize = keySize;
        mRandom = random != null ? random : new SecureRandom();
    }

    @Override
    protected void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (mAlias == null) {
            throw new IllegalStateException("Not initialized with a KeyGenParameterSpec");
        }
        byte[] bytes = new byte[mKeySize / 8];
        mRandom.nextBytes(bytes);
        // Unlike the Android keystore, whose keys give out no key material (getEncoded gives null)
        // and are bound to the purposes and modes of their spec, this key is a plain SecretKeySpec
        // whose bytes can be read and used for anything.
        SecretKey key = new SecretKeySpec(bytes, "AES");
        AndroidKeyStoreSpi.storeKey(mAlias, key);
        return key;
    }
}
