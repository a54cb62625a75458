package app.data;

/**
 * State of a Resource. Callers switch on the ordinal: SUCCESS 0, ERROR 1, LOADING 2.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
