/*
 * Builds matched-profile targeting for the given profile ids inside a coroutine. invokeSuspend
 * reads the relation-via-contacts list cached by UserRepository and, when it has entries, returns
 * mergeContactTargetings of profileIds with that list. invoke creates a fresh copy through create
 * and runs it with Unit.INSTANCE.
 */
package app.inbox;

import com.miraren.inbox.repository.UserRepository;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.repository.UserRepository$fetchMatchedProfileTargeting$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class MatchedProfileTargetingJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {


    public MatchedProfileTargetingJob(UserRepository userRepository, List<Long> list, kotlin.coroutines.Continuation<? super MatchedProfileTargetingJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = userRepository;
        this.profileIds = list;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new MatchedProfileTargetingJob(this.repository, this.profileIds, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MatchedProfileTargetingJob) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed Result passed in is rethrown before the cache is read.
        kotlin.ResultKt.throwOnFailure(result);
        UserRepository userRepository = this.repository;

        try {
            List cachedContacts = userRepository.getRelationViaContactsFromCache();
            // An empty cache, a null list (isEmpty throws on it) or any exception from reading or
            // merging all give the empty Kotlin list, and the exception is dropped without
            // logging.
            if (!cachedContacts.isEmpty()) {
                return userRepository.mergeContactTargetings(this.profileIds, cachedContacts);
            }
        } catch (Exception ignored) {
        }

        return kotlin.collections.EmptyList.INSTANCE;
    }

    public final UserRepository repository;
    public final List<Long> profileIds;
}
