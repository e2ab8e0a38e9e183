package app.install;

/** Anything that can be written as an ASN.1 value. */
public abstract class Asn1Encodable {
    /**
     * The value to write: an Asn1Value returns itself, and wrappers build one.
     */
    public abstract Asn1Value toAsn1Object();
}
