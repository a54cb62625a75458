/*
 * Stores the incoming value in result, sets the top bit of labelBits, and passes itself and the
 * repository to the static UserRepository.syncProfile, returning what that call returns.
 */
package app.inbox;

import app.model.ProfileInfo;

import java.util.Map;

@tb.e_2(c = "com.miraren.inbox.repository.UserRepository", f = "UserRepository.kt", l = {2211, 2222, 2233, 2243, 2246}, m = "syncProfile")
public final class SyncProfileContinuation extends tb.c_2 {


    public SyncProfileContinuation(UserRepository userRepository, tb.c_2 cont) {
        super(cont);
        this.repository = userRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return UserRepository.syncProfile(this.repository, this);
    }


    // This class never writes these five fields, so they stay 0 or null until other code assigns
    // them.
    public int index;
    public ProfileInfo profile;
    public Object data;
    public Map params;
    public ProfileInfo localProfile;

    public Object result;

    public int labelBits;
    public final UserRepository repository;

}
