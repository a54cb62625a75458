/*
 * Runs one welcome-message save for CTApiRepository: invoke builds a fresh job through create and
 * runs invokeSuspend on it, which does nothing when the ConfigManager index is empty and otherwise
 * calls the static CTApiRepository.handleWelcomeMessage.
 */
package app.inbox;

import com.miraren.ActivityLogger;

import app.model.ConfigManager;

@tb.e_2(c = "com.miraren.inbox.repository.CTApiRepository$saveWelcomeMessage$2", f = "CTApiRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveWelcomeMessageJob extends tb.i_2 implements ac.p_2 {


    public SaveWelcomeMessageJob(CTApiRepository cTApiRepository, rb.e_2<? super SaveWelcomeMessageJob> continuation) {
        super(2, (rb.e_2) continuation);
        this.repository = cTApiRepository;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new SaveWelcomeMessageJob(this.repository, (rb.e_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveWelcomeMessageJob) (Object) this.create((mc.f0_2) obj, (rb.e_2) obj2)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        try {
            boolean temp = ConfigManager.getInstance().isIndexEmpty();
            if (temp) {
                return nb.y_2.a;
            }
            CTApiRepository.handleWelcomeMessage();
        }  catch (Exception ex) {
            // Any exception from the index check or the handler is logged here rather than thrown,
            // so the job returns the same nb.y_2.a value on success, on skip and on failure.
            ActivityLogger.logErrorReport("CTApiRepository saveWelcomeMessage error:", ex, true);
        }
        return nb.y_2.a;
    }

    public final CTApiRepository repository;
}
