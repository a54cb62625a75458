/*
 * Carries a backend's send outcome, a status and how long to wait before the next request. It
 * subclasses the datatransport library's BackendResponse so it can be returned wherever that type
 * is expected, and its equality, hashing and text form cover only these two fields.
 */
package app.transport;

/** A response from a {@link Backend} to a {@link BackendRequest}. */
public final class BackendResponse extends com.google.android.datatransport.runtime.backends.BackendResponse {

    public final Status status;
    public final long nextRequestWaitMillis;
    
    public BackendResponse(Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    // The served library's response also carries a pseudonymous id, which this version has not.
    @Override
    public String getUpdatedPseudonymousId() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any library BackendResponse and compares through its getters, so an
        // instance can equal one of another subclass; the pseudonymous id is not compared.
        if (obj instanceof com.google.android.datatransport.runtime.backends.BackendResponse) {
            com.google.android.datatransport.runtime.backends.BackendResponse that = (com.google.android.datatransport.runtime.backends.BackendResponse) obj;
            return this.status.equals(that.getStatus())
                && this.nextRequestWaitMillis == that.getNextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.status.hashCode();
        h$ *= 1000003;
        // Folds the high 32 bits of the long into the low ones before the implicit narrowing to
        // int; for example 5000 has zero high bits, so exactly 5000 is XOR-ed in.
        h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
        return h$;
    }

    @Override
    public String toString() {
        return "BackendResponse{"
            + "status=" + status
            + ", nextRequestWaitMillis=" + nextRequestWaitMillis
            + "}";
    }

}
