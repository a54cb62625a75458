/*
 * Reads the bundled asset dropdownvalues.json, parses it with Gson into AssetsDDValues and returns
 * its countries list as the coroutine result. There is no suspension point, so all of the work
 * happens in one invokeSuspend call. Any failure ends in a null result instead of an exception.
 */
package app.viewmodel;

import android.content.Context;

import com.miraren.VVPollApp;
import com.miraren.model.json.AssetsDDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.viewmodel.CountrySpinnerViewModel$getCountries$2", f = "CountrySpinnerViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetCountriesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // create always passes an arity of 2.
    public GetCountriesCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetCountriesCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetCountriesCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ArrayList<GetJSONResponseHelper.Country> countries = null;
        try {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            String json = null;
            try {
                InputStream stream = applicationContext.getAssets().open("dropdownvalues.json");
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                // The asset bytes are decoded as UTF-8.
                json = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            countries = ((AssetsDDValues) new Gson().fromJson(json, AssetsDDValues.class)).countries;
        } catch (Exception ignored) {
        }
        // Null when the asset is missing, unreadable or malformed, so callers must handle null.
        return countries;
    }
}
