package app.install;

import java.math.BigInteger;

/** ASN.1 INTEGER (tag 2), two's complement big-endian. */
public final class Asn1Integer extends Asn1Primitive {
    public final BigInteger value;

    public Asn1Integer(int value) {
        this(BigInteger.valueOf(value));
    }

    public Asn1Integer(BigInteger value) {
        // toByteArray gives the minimal two's complement bytes that DER requires, and zero gives
        // one byte.
        super(2, value.toByteArray());
        this.value = value;
    }

    public int intValue() {
        return value.intValue();
    }
}
