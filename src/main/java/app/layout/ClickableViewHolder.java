package app.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

/**
 * RecyclerView ViewHolder base with button debounce.
 * Subclasses implement onViewClicked instead of onClick.
 */
public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * One shared instance, so every holder's delayed post sets the same static flag back to true.
     */
    public static final ClickEnableTask clickEnabler = new ClickEnableTask();

    // debounce: further clicks are ignored until clickEnabler runs one second later
    public static boolean clickEnabled = true;

    @Override
    public final void onClick(View v) {
        try {
            // The flag is static, so a click on any holder blocks clicks on all holders for one
            // second.
            if (clickEnabled) {
                clickEnabled = false;

                // The 1000 ms re-enable is posted before dispatch, so the gate reopens even if
                // onViewClicked throws.
                v.postDelayed(clickEnabler, 1000);

                // do the actual click, override this for derived classes
                onViewClicked(v);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTRecyclerViewHolder onClick error :", e, true);
        }
    }

    public abstract void onViewClicked(View view);

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }
}
