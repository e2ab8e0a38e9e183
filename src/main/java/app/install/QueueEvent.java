package app.install;

/** A change of a persistent queue, told to its listeners. */
public enum QueueEvent {
    Add, Update, UpdateAll, Remove, RemoveAll
}
