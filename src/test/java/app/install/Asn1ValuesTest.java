package app.install;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HexFormat;
import org.junit.Test;

public class Asn1ValuesTest {
    static final HexFormat HEX = HexFormat.of();

    /**
     * Encodes through the same writer the production types use, so each round trip compares exact
     * DER hex with the parsed input.
     */
    static String der(Asn1Encodable value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        value.toAsn1Object().encode(new Asn1Writer(out), true);
        return HEX.formatHex(out.toByteArray());
    }

    @Test
    public void mcElieceKeysParseAndReencode() throws IOException {
        String cca2 = "301f020102020101040a02000000020000000102300b0609608648016503040201";
        TaggedRecord record = TaggedRecord.parse(Asn1Reader.from(HEX.parseHex(cca2)));
        assertEquals(2, record.version);
        assertEquals(1, record.flags);
        assertEquals("02000000020000000102", HEX.formatHex(record.keyInfo.toByteArray()));
        assertEquals("2.16.840.1.101.3.4.2.1", record.extensions.algorithm.toString());
        assertEquals(cca2, der(record));
        // A null reader gives null, not an exception.
        assertNull(TaggedRecord.parse(null));

        String plain = "3012020102020101040a02000000020000000102";
        SignerParameters params = new SignerParameters(Asn1Reader.from(HEX.parseHex(plain)));
        assertEquals(2, params.version);
        assertEquals(1, params.keySize);
        byte[] matrix = params.matrix.toByteArray();
        // 2 rows, 2 columns (little-endian), then rows 01 and 02: the identity.
        assertEquals(2, Bytes.readInt(matrix, 0));
        assertEquals(2, Bytes.readInt(matrix, 4));
        assertEquals("0102", HEX.formatHex(matrix, 8, 10));
        assertEquals(plain, der(params));
    }

    @Test
    public void universalStringUsesShortAndLongFormLengths() throws IOException {
        assertEquals("#1C020102", new UniversalString(new byte[] {1, 2}).toString());
        // 300 bytes need a long-form length, 82 01 2C, since 0x012C is 300.
        UniversalString big = new UniversalString(new byte[300]);
        // The text is '#' plus two hex digits per byte: 1 + 2 × (1 tag + 3 length + 300 content) =
        // 609.
        assertEquals(609, big.toString().length());
        assertTrue(big.toString().startsWith("#1C82012C00"));
        // 1 tag byte + 3 length bytes + 300 content bytes = 304.
        assertEquals(304, big.encodedLength(true));
        assertTrue(der(big).startsWith("1c82012c00"));
    }

    @Test
    public void segmentedStreamJoinsOctetSegmentsOnly() throws IOException {
        // Two octet segments, 01 02 and 03, end at the 00 00 end-of-contents marker, and their
        // contents come out joined.
        SegmentedInputStream in = stream("040201020401030000");
        byte[] buf = new byte[10];
        assertEquals(3, in.read(buf, 0, 10));
        assertEquals("010203", HEX.formatHex(buf, 0, 3));
        // Once the end marker is reached, both read forms keep returning -1.
        assertEquals(-1, in.read(buf, 0, 10));
        assertEquals(-1, in.read());

        try {
            // The second element has tag 02, an INTEGER rather than an octet segment, so the read
            // fails and names that class.
            stream("040101020105").read(buf, 0, 10);
            fail();
        } catch (IOException e) {
            assertEquals("unknown object encountered: class app.install.Asn1Integer", e.getMessage());
        }
    }

    static SegmentedInputStream stream(String hex) {
        return new SegmentedInputStream(new ElementParser(new ByteArrayInputStream(HEX.parseHex(hex))));
    }
}
