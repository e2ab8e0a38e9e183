package app.install;

/** Post-quantum algorithm identifiers. */
public interface KeyAlgorithms {
    /** qTESLA p-I and p-III. */
    ObjectId categoryKeyFirst = new ObjectId("1.3.6.1.4.1.22554.2.4.11");
    /**
     * p-III; KeyUtils.CATEGORIES maps these two to 5 and 6.
     */
    ObjectId categoryKeySecond = new ObjectId("1.3.6.1.4.1.22554.2.4.12");
    /** SPHINCS-256. */
    ObjectId hashTreeKey = new ObjectId("1.3.6.1.4.1.22554.2.1");
    /** NewHope. */
    ObjectId ringKey = new ObjectId("1.3.6.1.4.1.22554.3.1");
    /** XMSS and XMSS^MT. */
    ObjectId treeKey = new ObjectId("1.3.6.1.4.1.22554.2.2");
    /**
     * XMSS^MT; treeKey above is single-tree XMSS.
     */
    ObjectId multiTreeKey = new ObjectId("1.3.6.1.4.1.22554.2.3");
    /** McEliece-CCA2. */
    ObjectId codeKey = new ObjectId("1.3.6.1.4.1.8301.3.1.3.4.2");
}
