/*
 * Reacts to a selected SiteMap. A null site does nothing. A non-null site makes it call mc.g_2.b
 * with androidx.lifecycle.s0_2.a of the activity's LoginViewModel, null, a new
 * JoinCommunityCoroutine holding that view model and site, and 3.
 */
package app.auth.callbacks;

import com.miraren.auth.ui.LoginStepperActivity;

import app.model.SiteMap;
import auth.viewmodel.JoinCommunityCoroutine;
import auth.viewmodel.LoginViewModel;

/** Observer for the selected site */
public final class SiteMapObserver implements androidx.lifecycle.z_2 {

    private final LoginStepperActivity activity;

    public SiteMapObserver(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object arg) {
        SiteMap site = (SiteMap) arg;
        if (site != null) {
            LoginViewModel vm = activity.getViewModel();
            mc.g_2.b(
                    androidx.lifecycle.s0_2.a(vm),
                    null,
                    new JoinCommunityCoroutine(vm, site, null), 3);
        }
    }
}
