/*
 * Each resume stores the incoming value in result, ORs Integer.MIN_VALUE into labelBits to set its
 * top bit, and calls fetchBlockedProfiles on the stored CTApiRepository with this object,
 * returning that call's result.
 */
package app.inbox;

@tb.e_2(c = "com.miraren.inbox.repository.CTApiRepository", f = "CTApiRepository.kt", l = {1131, 1134}, m = "fetchBlockedProfiles")
public final class FetchBlockedProfilesContinuation extends tb.c_2 {


    public FetchBlockedProfilesContinuation(CTApiRepository cTApiRepository, tb.c_2 cont) {
        super(cont);
        this.repository = cTApiRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.fetchBlockedProfiles(this);
    }


    public Object result;

    public int labelBits;
    public final CTApiRepository repository;
}
