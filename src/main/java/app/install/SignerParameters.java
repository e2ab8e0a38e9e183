package app.install;

public final class SignerParameters
    extends Asn1Encodable {

public final int version;
public final int keySize;
public final BinaryMatrix matrix;

/**
 * Reads version, key size and matrix from positions 0, 1 and 2. A wrong type at any position
 * throws ClassCastException.
 */
public SignerParameters(Asn1Reader arg)
                    { version=((IntegerValue)arg.get(0)).intValue();
            keySize=((IntegerValue)arg.get(1)).intValue();
            matrix=new BinaryMatrix(((OctetData)arg.get(2)).bytes);
        }

@Override
public final Asn1Value toAsn1Object()
                {
            // The element order must match the constructor's reads, or a round trip swaps fields.
            EncodableList v = new EncodableList();
        v.add(new IntegerValue(version));
        v.add(new IntegerValue(keySize));
        v.add(new RawOctets(matrix.getEncoded()));
        SequenceOutput ret = new SequenceOutput(v,0);
        ret.encodedLength = -1;
        return ret;
    }
}
