package listeners;

/**
 * Told by UriCommandHandler when a matrimony action from a link finishes: a profile added to or
 * removed from the shortlist ("Add"/"Remove") or a wish given ("Give Wish"). The handler's context
 * receives it when it implements this interface.
 */
public interface MatrimonyListener {
    void onResult(long id, String action);
}
