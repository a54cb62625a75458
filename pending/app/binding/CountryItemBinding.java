package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.model.json.GetJSONResponseHelper;

import app.viewmodel.CountrySpinnerViewModel;
import callback.ClickHandler;

public final class CountryItemBinding extends CountryPickerBinding implements ClickHandler.ClickListener {

    public final ConstraintLayout mboundView0;

    public final ClickHandler mCallback2;
    public long mDirtyFlags;

    public CountryItemBinding(c1.c_2 bindingComponent, View root) {
        this(bindingComponent, root, c1.e_2.o(bindingComponent, root, 4, null, null));
    }

    private CountryItemBinding(c1.c_2 bindingComponent, View root, Object[] bindings) {
        // initialize components
        super(bindingComponent, root, (com.google.android.material.textview.MaterialTextView) bindings[2],
        (com.google.android.material.textview.MaterialTextView) bindings[1],
        (com.google.android.material.textview.MaterialTextView) bindings[3]);
        // initialize fields
        this.mDirtyFlags = -1L;

        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        r(root);

        // initialize listener
        this.mCallback2 = new ClickHandler(this, 1);

        m();
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        p();
    }

    @Override
    public final void h() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCountryISDgetCountryISD = null;
        com.miraren.model.json.GetJSONResponseHelper.Country viewModelCountry = mCountry;
        java.lang.String viewModelCountryFlag = null;
        java.lang.String viewModelCountryName = null;

        if ((dirtyFlags & 5) != 0) {
            if (viewModelCountry != null) {
                // read country.ISD
                viewModelCountryISDgetCountryISD = viewModelCountry.ISD;
                // read country.Name
                viewModelCountryName = viewModelCountry.Name;
                // read country.Flag
                viewModelCountryFlag = viewModelCountry.Flag;
            }


            viewModelCountryISDgetCountryISD = a0.c_2.c("", viewModelCountryISDgetCountryISD);
        }
        if ((dirtyFlags & 4) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 5) != 0) {

            d1.a_2.a(this.nameText, viewModelCountryISDgetCountryISD);
            d1.a_2.a(this.subtitleText, viewModelCountryName);
            d1.a_2.a(this.detailText, viewModelCountryFlag);
        }
    }

    @Override
    public final void setCountry(GetJSONResponseHelper.Country country) {
        this.mCountry = country;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        e();
        p();
    }

    @Override
    public final void setLocation(CountrySpinnerViewModel location) {
        this.mLocation = location;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        e();
        p();
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // country
        com.miraren.model.json.GetJSONResponseHelper.Country viewModelCountry = mCountry;
        // viewModel
        app.viewmodel.CountrySpinnerViewModel viewModel = mLocation;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.countryData.i(viewModelCountry);
        }
    }
    /* flag mapping
        flag 0 (0x1L): country
        flag 1 (0x2L): location
        flag 2 (0x4L): null
    flag mapping end*/
}
