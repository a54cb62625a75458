package app.transport;

/** Gets Backends by name. */
public interface BackendProvider {
  Backend get(String name);
}
