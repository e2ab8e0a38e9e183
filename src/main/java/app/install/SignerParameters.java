/*
 * ASN.1 sequence of version, key size and byte matrix, parsed by index and re-encoded in that
 * order.
 */
package app.install;

public final class SignerParameters
    extends Asn1Encodable {

public final int version;
public final int keySize;
public final Bytes matrix;

public SignerParameters(Asn1Reader arg)
                    { version=((Asn1Integer)arg.get(0)).intValue();
            keySize=((Asn1Integer)arg.get(1)).intValue();
            matrix=new Bytes(((OctetData)arg.get(2)).bytes);
        }

@Override
public final Asn1Value toAsn1Object()
                {
            Asn1Vector v = new Asn1Vector();
        // Element order matches the constructor's indexes 0, 1 and 2.
        v.add(new Asn1Integer(version));
        v.add(new Asn1Integer(keySize));
        v.add(new OctetData(matrix.toByteArray()));
        Asn1Reader ret = new Asn1Reader(v,0);
        ret.encodedLength = -1;
        return ret;
    }
}
