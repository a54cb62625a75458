package app.inbox;

import java.util.List;

@tb.e_2(c = "com.miraren.inbox.repository.UserRepository$fetchMatchedProfileTargeting$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class MatchedProfileTargetingJob extends tb.i_2 implements ac.p_2 {


    // profileIds is kept as passed and is handed to mergeContactTargetings.
    public MatchedProfileTargetingJob(UserRepository userRepository, List<Long> list, rb.e_2<? super MatchedProfileTargetingJob> continuation) {
        super(2, (rb.e_2) continuation);
        this.repository = userRepository;
        this.profileIds = list;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new MatchedProfileTargetingJob(this.repository, this.profileIds, (rb.e_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MatchedProfileTargetingJob) (Object) this.create((mc.f0_2) obj, (rb.e_2) obj2)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        UserRepository userRepository = this.repository;

        // Any exception and an empty contact cache both fall through to the fixed value returned
        // below. Errors are not logged here.
        try {
            List cachedContacts = UserRepository.getRelationViaContactsFromCache(userRepository);
            if (!cachedContacts.isEmpty()) {
                return UserRepository.mergeContactTargetings(userRepository, this.profileIds, cachedContacts);
            }
        } catch (Exception ignored) {
        }

        return ob.w_2.i;
    }

    public final UserRepository repository;
    public final List<Long> profileIds;
}
