package app.data;

/**
 * A result handed to the UI through LiveData: its status, the data (may be null), an error
 * message and an extra value the sender attaches (such as the request label).
 */
public final class Resource<T> {
    public final Status status;
    public final T data;
    public final String message;
    public final Object extra;

    public Resource(Status status, T data, String message, Object extra) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.extra = extra;
    }
}
