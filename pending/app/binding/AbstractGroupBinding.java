package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractGroupBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final LinearLayout headerLayout;
    public final ImageView switchImage;
    public final RecyclerView bannerList;
    public final TextView groupNameText;

    /**
     * Parameter names differ from the fields. topHeaderReference becomes headerLayout,
     * topHeaderImage becomes switchImage, groupList becomes bannerList, and mainHeaderString
     * becomes groupNameText.
     */
    public AbstractGroupBinding(c_2 contextComponent, View rootComponent, LinearLayout topHeaderReference,
                                ImageView topHeaderImage, RecyclerView groupList, TextView mainHeaderString) {
        super(rootComponent, layoutVersion, contextComponent);
        this.headerLayout = topHeaderReference;
        this.switchImage = topHeaderImage;
        this.bannerList = groupList;
        this.groupNameText = mainHeaderString;
    }
}
