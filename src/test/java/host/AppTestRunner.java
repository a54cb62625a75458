package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, as the app's host, with one thing a phone gives every start: a new process. Robolectric keeps
 * a sandbox's static fields from test to test, so the static state that an app process starts without is
 * cleared before each test creates the Application again.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Glide lets a process set its view tag id once; VVPollApp.onCreate sets it at every start.
        Class<?> viewTarget = sandbox.getRobolectricClassLoader().loadClass("com.bumptech.glide.request.target.ViewTarget");
        setStatic(viewTarget, "tagId", 0);
        setStatic(viewTarget, "isTagUsedAtLeastOnce", false);
        // The database and the community config loaded from it are kept in statics; a new process opens its own.
        Class<?> database = sandbox.getRobolectricClassLoader().loadClass("com.miraren.AppDatabase");
        setStatic(database, "instance", null);
        setStatic(database, "dbHelper", null);
        setStatic(sandbox.getRobolectricClassLoader().loadClass("app.model.ConfigManager"), "instance", null);
        // JobIntentService keeps each service's work enqueuer, which holds the JobScheduler of the start that made it.
        Field workMap = sandbox.getRobolectricClassLoader().loadClass("androidx.core.app.JobIntentService").getDeclaredField("sClassWorkEnqueuer");
        workMap.setAccessible(true);
        ((java.util.Map<?, ?>) workMap.get(null)).clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
