package app.install;

/** The HSS/LMS hash-based signature identifier (RFC 8708). */
public interface HashSignatureIds {
    ObjectId hashBased = new ObjectId("1.2.840.113549.1.9.16.3.17");
}
