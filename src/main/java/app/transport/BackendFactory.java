package app.transport;

/** A factory to construct Backend. */
public interface BackendFactory {
  /**
   * Builds a Backend from the dependencies in the given creation context.
   */
  Backend create(CreationContext creationContext);
}
