/*
 * Builds a public key object from a parsed public key info structure. It maps the algorithm
 * identifier to a type tag in ALGORITHM_TYPES and decodes the key bytes according to that tag. An
 * unknown identifier raises IOException; tags 0 to 5 each pick a key family, and any other tag
 * falls to the multi-tree branch. Some branches read raw key octets and others parse the key as
 * ASN.1. The tree families use either explicit parameters from the algorithm identifier or a type
 * number at the start of the key bytes.
 */
package app.install;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public abstract class PublicKeyFactory {
    /**
     * Maps algorithm identifiers to the tag that createPublicKey switches on; several identifiers
     * share a tag: the two category keys share 3, and two identifiers each share 5 and 6.
     */
    public static final HashMap ALGORITHM_TYPES = new HashMap<>();

    static {
        ALGORITHM_TYPES.put(KeyAlgorithms.categoryKeyFirst, new KeyTypeTag(3));
        ALGORITHM_TYPES.put(KeyAlgorithms.categoryKeySecond, new KeyTypeTag(3));
        ALGORITHM_TYPES.put(KeyAlgorithms.hashTreeKey, new KeyTypeTag(4));
        ALGORITHM_TYPES.put(KeyAlgorithms.ringKey, new KeyTypeTag(2));
        ALGORITHM_TYPES.put(KeyAlgorithms.treeKey, new KeyTypeTag(5));
        ALGORITHM_TYPES.put(KeyAlgorithms.multiTreeKey, new KeyTypeTag(6));
        ALGORITHM_TYPES.put(OidConstants.ALGORITHM_13, new KeyTypeTag(5));
        ALGORITHM_TYPES.put(OidConstants.ALGORITHM_14, new KeyTypeTag(6));
        ALGORITHM_TYPES.put(HashSignatureIds.hashBased, new KeyTypeTag(0));
        ALGORITHM_TYPES.put(KeyAlgorithms.codeKey, new KeyTypeTag(1));
    }

    public static PublicKeyInfo createPublicKey(Asn1Input publicKeyInfo) throws IOException {
        AlgorithmId algorithmId = publicKeyInfo.algorithm;
        // The lookup uses the identifier object's own equality; an identifier missing from the
        // table gives null here.
        KeyTypeTag keyTypeTag = (KeyTypeTag) ALGORITHM_TYPES.get(algorithmId.algorithm);
        if (keyTypeTag == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("algorithm identifier in public key not recognised: ");
            sb.append(algorithmId.algorithm);
            throw new IOException(sb.toString());
        }
        switch (keyTypeTag.type) {
            case 0: {
                byte[] bytes = OctetData.from(publicKeyInfo.parseKey()).bytes;
                // The first four bytes, read as a big-endian int, select the form. A value of 1
                // means a single tree key whose data follows those four bytes. Otherwise a 64-byte
                // array also drops its 4-byte header, and an array of any other length is passed
                // whole.
                if (Helpers.readIntBigEndian(0, bytes) == 1) {
                    return SingleTreeKey.fromBytes(Arrays.copyOfRange(bytes, 4, bytes.length));
                } else if (bytes.length == 64) {
                    bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
                }
                return TreeChainKey.fromBytes(bytes);
            }
            case 1: {
                TaggedRecord keyData = TaggedRecord.parse(publicKeyInfo.parseKey());
                return new CodeBasedPublicKey(keyData.version, keyData.flags, keyData.keyInfo,
                        KeyUtils.digestName(keyData.extensions.algorithm));
            }
            case 2:
                return new RingPublicKey(publicKeyInfo.keyData.getBytes());
            case 3: {
                // The security category comes from KeyUtils.CATEGORIES for the same identifier;
                // only 5 and 6 are accepted, each with one fixed key length.
                int intValue = (Integer) KeyUtils.CATEGORIES.get(publicKeyInfo.algorithm.algorithm);
                byte[] ext = publicKeyInfo.keyData.getOctets();
                CategoryKey key = new CategoryKey();
                switch (intValue) {
                    case 5:
                        // Category 5 needs exactly 14880 bytes and category 6 exactly 38432; the
                        // bytes are copied so the key does not share the input array.
                        if (ext.length == 14880) {
                            key.category = 5;
                            key.keyBytes = ext.clone();
                            break;
                        } else {
                            throw new IllegalArgumentException("invalid key size for security category");
                        }
                    case 6:
                        if (ext.length == 38432) {
                            key.category = 6;
                            key.keyBytes = ext.clone();
                            break;
                        } else {
                            throw new IllegalArgumentException("invalid key size for security category");
                        }
                    default:
                        throw new IllegalArgumentException("unknown security category: " + intValue);
                }
                return key;
            }
            case 4: {
                byte[] keyBytes = publicKeyInfo.keyData.getBytes();
                return new HashTreePublicKey(
                        KeyUtils.treeDigestName(HashTreeParams.from(publicKeyInfo.algorithm.parameters)), keyBytes);
            }
            case 5: {
                TreeKeyParams params = TreeKeyParams.from(publicKeyInfo.algorithm.parameters);
                // With explicit parameters, the height and digest come from the algorithm
                // identifier and the seed and root from the parsed key. Without them, the key
                // bytes begin with a big-endian type number that selects a preset TreeParams.
                if (params != null) {
                    ObjectId digestId = params.digest.algorithm;
                    Asn1Value parsed = publicKeyInfo.parseKey();
                    TreeKeyData keyData;
                    if (parsed != null) {
                        keyData = new TreeKeyData(Asn1Reader.from(parsed));
                    } else {
                        keyData = null;
                    }
                    // Read only so that the parameter table is initialised first.
                    Object byType = TreeParams.BY_TYPE;
                    HashFunction digest = KeyUtils.digestFor(digestId);
                    TreeKeyBuilder builder = new TreeKeyBuilder(new TreeParams(params.height, digest));
                    // seed and root are cloned so the built key holds its own arrays.
                    builder.seed = keyData.seed.clone();
                    builder.root = keyData.root.clone();
                    return new TreePublicKey(builder);
                }
                byte[] bytes = OctetData.from(publicKeyInfo.parseKey()).bytes;
                Integer type = Helpers.readIntBigEndian(0, bytes);
                TreeKeyBuilder builder = new TreeKeyBuilder((TreeParams) TreeParams.BY_TYPE.get(type));
                // The whole byte array, type prefix included, is stored as the encoded form.
                builder.encoded = bytes.clone();
                return new TreePublicKey(builder);
            }
            default: {
                // Same two paths as tag 5, except that the explicit form also takes a layer count
                // and both paths use MultiTreeParams.
                MultiTreeKeyParams params = MultiTreeKeyParams.from(publicKeyInfo.algorithm.parameters);
                if (params != null) {
                    ObjectId digestId = params.digest.algorithm;
                    Asn1Value parsed = publicKeyInfo.parseKey();
                    TreeKeyData keyData;
                    if (parsed != null) {
                        keyData = new TreeKeyData(Asn1Reader.from(parsed));
                    } else {
                        keyData = null;
                    }
                    // Read only so that the parameter table is initialised first.
                    Object byType = MultiTreeParams.BY_TYPE;
                    HashFunction digest = KeyUtils.digestFor(digestId);
                    TreeKeyBuilder builder = new TreeKeyBuilder(new MultiTreeParams(params.height, params.layers, digest));
                    builder.seed = keyData.seed.clone();
                    builder.root = keyData.root.clone();
                    return new MultiTreePublicKey(builder);
                }
                byte[] bytes = OctetData.from(publicKeyInfo.parseKey()).bytes;
                Integer type = Helpers.readIntBigEndian(0, bytes);
                TreeKeyBuilder builder = new TreeKeyBuilder((MultiTreeParams) MultiTreeParams.BY_TYPE.get(type));
                builder.encoded = bytes.clone();
                return new MultiTreePublicKey(builder);
            }
        }
    }
}
