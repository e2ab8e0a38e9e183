package app.install;

import java.security.Key;
import java.security.PublicKey;

/**
 * A PublicKey that also exposes its key material as raw bytes through getPublicData.
 */
public interface PublicKeyData extends Key, PublicKey {
    public byte[] getPublicData();
}
