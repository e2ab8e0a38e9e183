package app.install;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.HexFormat;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.pqc.asn1.XMSSKeyParams;
import org.bouncycastle.pqc.asn1.XMSSMTKeyParams;
import org.bouncycastle.pqc.asn1.XMSSPublicKey;
import org.bouncycastle.pqc.crypto.lms.HSSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMOtsParameters;
import org.bouncycastle.pqc.crypto.lms.LMSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSigParameters;
import org.bouncycastle.pqc.crypto.newhope.NHPublicKeyParameters;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTPublicKeyParameters;
import org.bouncycastle.pqc.crypto.xmss.XMSSParameters;
import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters;
import org.junit.Test;

/** Encodings are made by the test classpath's BouncyCastle (bcprov-jdk18on 1.86). */
public class PublicKeyFactoryTest {
    /**
     * BouncyCastle's DER output goes through the local parser, so each case checks the factory
     * against an independent encoder.
     */
    static PublicKeyInfo decode(SubjectPublicKeyInfo spki) throws IOException {
        return PublicKeyFactory.createPublicKey(new Asn1Input(Asn1Reader.from(spki.getEncoded())));
    }

    static SubjectPublicKeyInfo spki(String oid, ASN1Encodable params, ASN1Encodable key) throws IOException {
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(oid), params), key);
    }

    /**
     * The identifier has no parameters, and the raw bytes become the key.
     */
    static SubjectPublicKeyInfo spki(String oid, byte[] key) {
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(oid)), key);
    }

    static byte[] fill(int n, int v) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) v);
        return b;
    }

    @Test
    public void newHopeKeyKeepsItsData() throws IOException {
        RingPublicKey key = (RingPublicKey) decode(
                SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(new NHPublicKeyParameters(new byte[] {1, 2, 3})));
        assertArrayEquals(new byte[] {1, 2, 3}, key.publicData);
    }

    @Test
    public void eachAlgorithmDecodesItsEncoding() throws IOException {
        String hss = HashSignatureIds.hashBased.toString();
        LMSPublicKeyParameters lms = new LMSPublicKeyParameters(LMSigParameters.lms_sha256_n32_h10,
                LMOtsParameters.sha256_n32_w4, fill(32, 7), fill(16, 9));
        // A two-level HSS key built on the same LMS key.
        byte[] two = new HSSPublicKeyParameters(2, lms).getEncoded();
        // Tag 0: a level count of 1 is a single LMS key; other counts are HSS keys.
        SingleTreeKey single = (SingleTreeKey) decode(spki(hss, null, new DEROctetString(
                new HSSPublicKeyParameters(1, lms).getEncoded())));
        // 6 and 3 are the type codes written for lms_sha256_n32_h10 and sha256_n32_w4, and the
        // height is 10.
        assertEquals(6, single.type);
        assertEquals(10, single.height);
        assertEquals(3, single.otsType);
        assertArrayEquals(fill(16, 9), single.identifier);
        assertArrayEquals(fill(32, 7), single.root);
        TreeChainKey chain = (TreeChainKey) decode(spki(hss, null, new DEROctetString(two)));
        assertEquals(2, chain.levels);
        assertArrayEquals(fill(32, 7), chain.key.root);
        // Only a 64-byte input loses a 4-byte prefix.
        byte[] prefixed = new byte[64];
        // The two-level key is 4 + 56 = 60 bytes. After a 4-byte prefix holding 5 it makes 64
        // bytes and still reads as 2 levels, so the prefix is dropped and not read as the level
        // count.
        System.arraycopy(two, 0, prefixed, 4, 60);
        prefixed[3] = 5;
        chain = (TreeChainKey) decode(spki(hss, null, new DEROctetString(prefixed)));
        assertEquals(2, chain.levels);

        // Tag 1: McEliece-CCA2 {n, t, G, SHA-256}.
        CodeBasedPublicKey code = (CodeBasedPublicKey) decode(spki(KeyAlgorithms.codeKey.toString(), HexFormat.of()
                .parseHex("301f020102020101040a02000000020000000102300b0609608648016503040201")));
        // The hash identifier in the record resolves to the name "SHA-256".
        assertEquals(2, code.n);
        assertEquals(1, code.t);
        assertEquals("SHA-256", code.digest);
        assertEquals("02000000020000000102", HexFormat.of().formatHex(code.matrix.toByteArray()));

        // Tag 3: qTESLA categories need their exact sizes.
        CategoryKey category = (CategoryKey) decode(spki(KeyAlgorithms.categoryKeySecond.toString(), fill(38432, 1)));
        assertEquals(6, category.category);
        assertArrayEquals(fill(38432, 1), category.keyBytes);
        try {
            decode(spki(KeyAlgorithms.categoryKeyFirst.toString(), new byte[10]));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("invalid key size for security category", e.getMessage());
        }

        // Tag 4: SPHINCS-256 with its tree digest in the parameters.
        HashTreePublicKey sphincs = (HashTreePublicKey) decode(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(
                new SPHINCSPublicKeyParameters(fill(1056, 4), "SHA3-256")));
        // The tree digest is taken from the identifier's parameters, not from the key bytes.
        assertEquals("SHA3-256", sphincs.treeDigest);
        assertArrayEquals(fill(1056, 4), sphincs.keyData);

        // Tags 5 and 6 without parameters: the type prefix picks the set and stays in the encoding.
        XMSSPublicKeyParameters xmss = new XMSSPublicKeyParameters.Builder(new XMSSParameters(16, new SHA256Digest()))
                .withRoot(fill(32, 1)).withPublicSeed(fill(32, 2)).build();
        TreePublicKey tree = (TreePublicKey) decode(spki(OidConstants.ALGORITHM_13.toString(), null,
                new DEROctetString(xmss.getEncoded())));
        // Type 2 is read from the key's own prefix and selects height 16 with SHA-256.
        assertEquals(2, tree.type);
        assertEquals(16, tree.params.height);
        assertEquals("SHA-256", tree.params.digest.name);
        assertArrayEquals(fill(32, 1), tree.root);
        assertArrayEquals(fill(32, 2), tree.seed);
        XMSSMTPublicKeyParameters mt = new XMSSMTPublicKeyParameters.Builder(new XMSSMTParameters(40, 8,
                new SHA512Digest())).withRoot(fill(64, 3)).withPublicSeed(fill(64, 4)).build();
        MultiTreePublicKey multi = (MultiTreePublicKey) decode(spki(OidConstants.ALGORITHM_14.toString(), null,
                new DEROctetString(mt.getEncoded())));
        // Type 13 selects 8 layers with a 64-byte SHA-512 digest.
        assertEquals(13, multi.type);
        assertEquals(8, ((MultiTreeParams) multi.params).layers);
        assertEquals(64, multi.params.digest.size);
        assertArrayEquals(fill(64, 3), multi.root);
        assertArrayEquals(fill(64, 4), multi.seed);

        // Tags 5 and 6 with parameters: height, layers and digest come from them, seed and root from the key.
        AlgorithmIdentifier shake = new AlgorithmIdentifier(NISTObjectIdentifiers.id_shake128);
        XMSSPublicKey seedRoot = new XMSSPublicKey(fill(32, 5), fill(32, 6));
        // The key is a sequence holding the seed first and then the root; height and digest come
        // from the parameters.
        tree = (TreePublicKey) decode(spki(KeyAlgorithms.treeKey.toString(), new XMSSKeyParams(20, shake), seedRoot));
        assertEquals(20, tree.params.height);
        // The digest name comes from the SHAKE128 identifier in the parameters.
        assertEquals("SHAKE128", tree.params.digest.name);
        assertArrayEquals(fill(32, 5), tree.seed);
        assertArrayEquals(fill(32, 6), tree.root);
        multi = (MultiTreePublicKey) decode(spki(KeyAlgorithms.multiTreeKey.toString(),
                new XMSSMTKeyParams(60, 12, shake), seedRoot));
        assertEquals(12, ((MultiTreeParams) multi.params).layers);
        assertArrayEquals(fill(32, 6), multi.root);
    }

    @Test
    public void unknownAlgorithmIsRejected() {
        try {
            // An identifier with no mapping fails with an IOException that names it.
            decode(spki("1.2.840.113549.1.1.1", DERNull.INSTANCE, new DEROctetString(new byte[] {1})));
            fail();
        } catch (IOException e) {
            assertEquals("algorithm identifier in public key not recognised: 1.2.840.113549.1.1.1", e.getMessage());
        }
    }
}
