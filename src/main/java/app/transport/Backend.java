package app.transport;

/** Decorates events and sends requests to a server. */
public interface Backend {

  /** Adds backend-specific properties to an event. */
  com.google.android.datatransport.runtime.EventInternal decorateEvent(com.google.android.datatransport.runtime.EventInternal event);

  /** Sends a request to the server. */
  BackendResponse send(BackendRequest request);

}
