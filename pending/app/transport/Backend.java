package app.transport;

/** Decorates events and sends requests to a server. */
public interface Backend {

  /** Adds backend-specific properties to an event. */
  c6.c_2 decorateEvent(c6.c_2 event);

  /** Sends a request to the server. */
  BackendResponse send(BackendRequest request);

}
