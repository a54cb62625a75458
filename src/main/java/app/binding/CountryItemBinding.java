/*
 * Binds one country row. setCountry fills three text views from the country's ISD, Name and Flag
 * fields, and tapping the row writes that country into the location view model's countryData. Each
 * setter raises bit 1 or bit 2 in mDirtyFlags, then calls notifyChange and requestRebind.
 * executeBindings then takes and clears all bits and rebuilds only the parts whose bits are set.
 * The country and location fields come from CountryPickerBinding.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.miraren.model.json.GetJSONResponseHelper;

import app.viewmodel.CountrySpinnerViewModel;
import callback.ClickHandler;

public final class CountryItemBinding extends CountryPickerBinding implements ClickHandler.ClickListener {

    public final ConstraintLayout mboundView0;

    public final ClickHandler mCallback2;
    public long mDirtyFlags;

    public CountryItemBinding(DataBindingComponent bindingComponent, View root) {
        // No id map is passed, so the four slots (the root plus three text views) are filled from
        // the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CountryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        setRootTag(root);

        // initialize listener
        this.mCallback2 = new ClickHandler(this, 1);

        // Replaces the initial -1 with 4, so the first executeBindings pass both fills the texts
        // and attaches the click listener.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCountryISDgetCountryISD = null;
        // Reads country once into a local, so this pass works on one value even if setCountry runs
        // meanwhile.
        com.miraren.model.json.GetJSONResponseHelper.Country viewModelCountry = country;
        java.lang.String viewModelCountryFlag = null;
        java.lang.String viewModelCountryName = null;

        // Mask 5 covers bit 1 and bit 4, meaning a new country or a full rebind. Example: after
        // setCountry alone the flags are 1. Then 1 & 5 is 1, so the texts refresh, while 1 & 4 is
        // 0, so the listener is left as it is. After setLocation alone the flags are 2, and
        // nothing in this method runs.
        if ((dirtyFlags & 5) != 0) {
            if (viewModelCountry != null) {
                // read country.ISD
                viewModelCountryISDgetCountryISD = viewModelCountry.ISD;
                // read country.Name
                viewModelCountryName = viewModelCountry.Name;
                // read country.Flag
                viewModelCountryFlag = viewModelCountry.Flag;
            }


            // Concatenation turns ISD into a String whatever its type. When country is null, this
            // gives the four-letter text null, while Name and Flag stay null.
            viewModelCountryISDgetCountryISD = "" + viewModelCountryISDgetCountryISD;
        }
        if ((dirtyFlags & 4) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 5) != 0) {

            // The ISD text goes to nameText, Name goes to subtitleText and Flag goes to
            // detailText.
            TextViewBindingAdapter.setText(this.nameText, viewModelCountryISDgetCountryISD);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelCountryName);
            TextViewBindingAdapter.setText(this.detailText, viewModelCountryFlag);
        }
    }

    @Override
    public final void setCountry(GetJSONResponseHelper.Country country) {
        this.country = country;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // notifyChange tells observers of this binding that its properties changed. requestRebind
        // schedules the executeBindings pass that reads the new bit.
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setLocation(CountrySpinnerViewModel location) {
        // Bit 2 selects no view update in executeBindings. The new location is only read by
        // onClick.
        this.location = location;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // country
        com.miraren.model.json.GetJSONResponseHelper.Country viewModelCountry = country;
        // viewModel
        app.viewmodel.CountrySpinnerViewModel viewModel = location;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // The country local may be null and is passed on unchanged. With no location set, the
            // tap does nothing.
            viewModel.countryData.setValue(viewModelCountry);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The app has no BR ids; callers use setCountry and setLocation.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): country
        flag 1 (0x2L): location
        flag 2 (0x4L): null
    flag mapping end*/
}
