package app.install;

import java.io.DataOutputStream;
import java.io.IOException;

/** Base of DNS record data (RDATA): each record writes its own wire form. */
public abstract class Asn1Record {
    public Asn1Record() {
    }

    /**
     * Subclasses write their whole record data in wire form, and errors propagate as IOException.
     */
    public abstract void writeTo(DataOutputStream out) throws IOException;
}
