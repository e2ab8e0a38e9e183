package app.install;

import java.security.PrivateKey;

public interface ShardedPrivateKey extends PrivateKey {
    long getIndex();

    int getLayers();

    int getHeight();

    String getTreeDigest();

    long getUsagesRemaining();

    ShardedPrivateKey extractKeyShard(int usages);
}
