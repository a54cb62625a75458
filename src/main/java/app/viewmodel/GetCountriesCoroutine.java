package app.viewmodel;

import android.content.Context;

import com.miraren.VVPollApp;
import com.miraren.model.json.AssetsDDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@tb.e_2(c = "com.miraren.inbox.viewmodel.CountrySpinnerViewModel$getCountries$2", f = "CountrySpinnerViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetCountriesCoroutine extends tb.i_2 implements ac.p_2 {

    public GetCountriesCoroutine(int arity, rb.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) {
        return (rb.e_2<nb.y_2>) (rb.e_2) new GetCountriesCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetCountriesCoroutine) (Object) create((mc.f0_2) scope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
    }

    // Reads the bundled dropdownvalues.json asset on every run; nothing is cached between calls.
    @Override
    public final Object invokeSuspend(Object result) {
        nb.m_2.b(result);
        // Stays null if reading or parsing fails, so callers get null instead of an exception.
        ArrayList<GetJSONResponseHelper.Country> countries = null;
        try {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            String json = null;
            try {
                InputStream stream = applicationContext.getAssets().open("dropdownvalues.json");
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the asset read failed, json is null, Gson returns null, and the field access
            // throws into the catch below.
            countries = ((AssetsDDValues) new Gson().fromJson(json, AssetsDDValues.class)).countries;
        } catch (Exception ignored) {
        }
        return countries;
    }
}
