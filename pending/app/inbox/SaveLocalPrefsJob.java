package app.inbox;

import android.content.Context;

import com.miraren.VVPollApp;
import com.miraren.inbox.model.MediaStoreHelper;
import com.miraren.model.json.CTLocalPrefs;
import com.google.gson.Gson;

/**
 * Writes the given preferences as JSON through MediaStoreHelper, under the file name that the
 * repository supplies.
 */
@tb.e_2(c = "com.miraren.inbox.repository.UserRepository$saveLocalPrefs$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveLocalPrefsJob extends tb.i_2 implements ac.p_2 {

    public SaveLocalPrefsJob(CTLocalPrefs cTLocalPrefs, UserRepository userRepository, rb.e_2 continuation) {
        super(2, continuation);
        this.prefs = cTLocalPrefs;
        this.repository = userRepository;
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object obj, rb.e_2<?> completion) {
        // The copy keeps the same prefs and repository references, so the values written are those
        // passed to the constructor.
        return (rb.e_2<nb.y_2>) (rb.e_2) new SaveLocalPrefsJob(this.prefs, this.repository, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveLocalPrefsJob) (Object) this.create((mc.f0_2) obj, (rb.e_2) obj2)).invokeSuspend(nb.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        Gson gson = new Gson();
        String jsonPrefs = gson.toJson(this.prefs);
        MediaStoreHelper mediaStoreHelper = MediaStoreHelper.INSTANCE;
        // The application context is used here, so nothing tied to a screen is held while writing.
        Context context = VVPollApp.instance.getApplicationContext();
        mediaStoreHelper.saveData(context, UserRepository.getLocalPrefsFileName(this.repository), jsonPrefs);
        return nb.y_2.a;
    }

    public final CTLocalPrefs prefs;
    public final UserRepository repository;
}
