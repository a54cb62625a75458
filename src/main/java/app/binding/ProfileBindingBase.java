/*
 * Holds final references to every view and included info binding of the profile card, each
 * assigned once in the constructor. The subclass forwards its arguments unchanged, and the base
 * registers five observed local fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ProfileBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final MaterialButton btnConnectWp;
    public final MaterialButton btnGetInfo;
    public final MaterialButton btnSeeFullProfile;
    /**
     * The five AbstractInfoBinding fields are infoLayout, nameInfo, samajInfo, progressInclude and
     * profileInfoInclude. ProfileBinding runs, checks and invalidates these includes along with
     * itself.
     */
    public final AbstractInfoBinding infoLayout;
    public final ImageView imgClose;
    public final ShapeableImageView imgPerson;
    public final AbstractInfoBinding nameInfo;
    public final AbstractInfoBinding samajInfo;
    public final RelativeLayout nameLayout;
    public final LinearLayout topView;
    public final TextView nameTextView;
    public final AbstractInfoBinding progressInclude;
    public final ProgressBar progressBar;
    public final TextView samajTextView;
    public final LinearLayout bottomView;
    public final ScrollView scrollUserView;
    public final AbstractInfoBinding profileInfoInclude;

    static {
        INIT_MARKER = 0;
    }

    /**
     * Several parameters share a type: three MaterialButton, five AbstractInfoBinding, two
     * TextView and two LinearLayout. Swapping two of the same type compiles but wires the wrong
     * view.
     */
    public ProfileBindingBase(DataBindingComponent _bindingComponent, View _root,
            MaterialButton btnConnectWp, MaterialButton btnGetInfo,
            MaterialButton btnSeeFullProfile, AbstractInfoBinding infoLayout, ImageView imgClose,
            ShapeableImageView imgPerson, AbstractInfoBinding nameInfo,
            AbstractInfoBinding samajInfo, RelativeLayout nameLayout, LinearLayout topView,
            TextView nameTextView, AbstractInfoBinding progressInclude, ProgressBar progressBar,
            TextView samajTextView, LinearLayout bottomView, ScrollView scrollUserView,
            AbstractInfoBinding profileInfoInclude) {
        // 5 equals the number of AbstractInfoBinding fields. The base keeps one observer slot per
        // local field, so adding or removing an include means changing this count too.
        super(_bindingComponent, _root, 5);
        this.btnConnectWp = btnConnectWp;
        this.btnGetInfo = btnGetInfo;
        this.btnSeeFullProfile = btnSeeFullProfile;
        this.infoLayout = infoLayout;
        this.imgClose = imgClose;
        this.imgPerson = imgPerson;
        this.nameInfo = nameInfo;
        this.samajInfo = samajInfo;
        this.nameLayout = nameLayout;
        this.topView = topView;
        this.nameTextView = nameTextView;
        this.progressInclude = progressInclude;
        this.progressBar = progressBar;
        this.samajTextView = samajTextView;
        this.bottomView = bottomView;
        this.scrollUserView = scrollUserView;
        this.profileInfoInclude = profileInfoInclude;
    }
}
