package app.install;

/** String and byte helpers of the job files. */
public final class ObfStrings {
    private ObfStrings() {
    }

    public static String decrypt(long id) {
        return StringTable.get(id);
    }
}
