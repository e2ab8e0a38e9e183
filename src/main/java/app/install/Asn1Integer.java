package app.install;

import java.io.IOException;
import java.math.BigInteger;

/** ASN.1 INTEGER (tag 2), two's complement big-endian. */
public final class Asn1Integer extends Asn1Value {
    public final BigInteger value;

    public Asn1Integer(int value) {
        this(BigInteger.valueOf(value));
    }

    public Asn1Integer(BigInteger value) {
        this.value = value;
    }

    public int intValue() {
        return value.intValue();
    }

    @Override
    public void encode(Asn1Writer writer, boolean withTag) throws IOException {
        writer.writePrimitive(2, withTag, value.toByteArray());
    }

    @Override
    public int encodedLength(boolean withTag) {
        return Asn1Writer.primitiveLength(value.toByteArray().length, withTag);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean asn1Equals(Asn1Value other) {
        return other instanceof Asn1Integer && value.equals(((Asn1Integer) other).value);
    }
}
