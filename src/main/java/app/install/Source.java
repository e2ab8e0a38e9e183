package app.install;

/** What a HolderBase holds. */
public interface Source {
}
