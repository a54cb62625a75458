/*
 * Base binding for a group header layout, made of a header row, a switch image, a list and a group
 * name text. GroupBannerBinding adds the flag handling on top of these fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public abstract class AbstractGroupBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final LinearLayout headerLayout;
    public final ImageView switchImage;
    public final RecyclerView bannerList;
    public final TextView groupNameText;

    /**
     * The parameter names differ from the field names: topHeaderReference becomes headerLayout,
     * topHeaderImage becomes switchImage, groupList becomes bannerList and mainHeaderString
     * becomes groupNameText.
     */
    public AbstractGroupBinding(DataBindingComponent contextComponent, View rootComponent, LinearLayout topHeaderReference,
                                ImageView topHeaderImage, RecyclerView groupList, TextView mainHeaderString) {
        super(contextComponent, rootComponent, layoutVersion);
        this.headerLayout = topHeaderReference;
        this.switchImage = topHeaderImage;
        this.bannerList = groupList;
        this.groupNameText = mainHeaderString;
    }
}
