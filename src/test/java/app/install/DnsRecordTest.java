package app.install;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class DnsRecordTest {
    private static String hex(Asn1Record record) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        record.writeTo(new DataOutputStream(bytes));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void recordsPrintAndWriteTheirWireForm() throws IOException {
        EntryRecord nsec3 = new EntryRecord((byte) 1, (byte) 1, 12, new byte[] {(byte) 0xAA, (byte) 0xBB},
                new byte[] {1, 2, 3, 4, 5}, new ArrayList<>(Arrays.asList(RecordType.A, RecordType.RRSIG)));
        assertEquals("SHA1 1 12 AABB 04106105 A RRSIG", nsec3.toString());
        assertEquals("0101000c02aabb0501020304050006400000000002", hex(nsec3));

        StringListRecord txt = new StringListRecord(new byte[] {2, 'h', 'i', 0});
        assertEquals("\"hi / \"", txt.toString());
        assertEquals("02686900", hex(txt));

        // The inception's 500 ms are dropped: dates are written and printed as whole seconds.
        TimestampedRecord rrsig = new TimestampedRecord(RecordType.A, (byte) 8, (byte) 2, 3600,
                new Date(1500000000000L), new Date(1400000000500L), 12345, new RecordExtension("example.com"),
                new byte[] {1, 2, 3});
        assertEquals("A RSASHA256 2 3600 20170714024000 20140513165320 12345 example.com. AQID", rrsig.toString());
        assertEquals("0001080200000e1059682f0053724e003039076578616d706c6503636f6d00010203", hex(rrsig));
    }

    @Test
    public void emptySaltAndShortOrEmptyTxt() throws IOException {
        EntryRecord nsec3 = new EntryRecord((byte) 1, (byte) 0, 0, new byte[0],
                new byte[] {0x0A, (byte) 0xFF}, new ArrayList<>());
        assertEquals("SHA1 0 0 - 1BVG====", nsec3.toString());
        assertEquals("0100000000020aff", hex(nsec3));

        // A length running past the end gives one entry padded with NULs; no data gives "".
        assertEquals("\"a\u0000\u0000\"", new StringListRecord(new byte[] {3, 'a'}).toString());
        assertEquals("\"\"", new StringListRecord(new byte[0]).toString());
    }

    @Test
    public void switchTableSetsEverySlotOnce() {
        int[] table = RecordTypeSwitchMap.$SwitchMap$app$install$RecordType;
        assertEquals(10, table[RecordType.TXT.ordinal()]);
        assertEquals(21, table[RecordType.UNKNOWN.ordinal()]);
        // No slot is left at 0 (which would match no case): the cases are exactly 1..21.
        int[] sorted = table.clone();
        Arrays.sort(sorted);
        for (int i = 0; i < sorted.length; i++) {
            assertEquals(i + 1, sorted[i]);
        }
    }
}
