/*
 * Holds the events and extras byte array for one backend send, with equality, hashing and printing
 * based on the array's contents rather than its identity.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Arrays;

/** A request with a list of events and extras for a backend. */
public final class BackendRequest {

  /** The events to be sent. */
  public final ArrayList events;

  public final byte[] extras;

  public BackendRequest(ArrayList events, byte[] extras) {
    this.events = events;
    this.extras = extras;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof BackendRequest) {
      BackendRequest that = (BackendRequest) obj;
      // Arrays.equals compares extras element by element, so two requests with equal but distinct
      // arrays are equal.
      return this.events.equals(that.events) && Arrays.equals(this.extras, that.extras);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed by multiplying by 1000003 and then XOR-ing, so swapping field order
    // would change the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.events.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(this.extras);
    return h$;
  }

  @Override
  public String toString() {
    return "BackendRequest{"
        + "events=" + events
        + ", extras=" + Arrays.toString(extras)
        + "}";
  }

  public BackendRequest() {
    throw null;
  }
}
