/*
 * Maps each RecordType constant to a fixed case number from 1 to 21, indexed by the constant's
 * ordinal. A switch can then branch on the small fixed number instead of the ordinal, so it keeps
 * working if the enum's declaration order changes. A constant that has no entry here keeps the
 * array's default 0, which matches no case. The table is filled once, when the class is first
 * loaded.
 */
package app.install;

public abstract class RecordTypeSwitchMap {
    /**
     * Sized from values().length so that every ordinal has a slot, including constants added later
     * that receive no case number.
     */
    public static final int[] $SwitchMap$app$install$RecordType = new int[RecordType.values().length];

    static {
        // Each assignment is guarded separately, so a constant that is absent from the RecordType
        // class loaded at runtime skips only its own entry instead of stopping the rest of the
        // initializer.
        try {
            $SwitchMap$app$install$RecordType[RecordType.SOA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.SRV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.MX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.AAAA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.NS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.CNAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.DNAME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.PTR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.TXT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.OPT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.DNSKEY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.RRSIG.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.DS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.NSEC.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.NSEC3.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.NSEC3PARAM.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.TLSA.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.OPENPGPKEY.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.DLV.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$install$RecordType[RecordType.UNKNOWN.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
    }
}
