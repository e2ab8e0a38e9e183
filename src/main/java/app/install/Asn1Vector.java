package app.install;

import java.util.ArrayList;

/** The elements of a sequence being built, in order. */
public final class Asn1Vector extends ArrayList<Asn1Encodable> {
}
