/*
 * Handles a tap on a grid thumbnail by adding it to or removing it from the adapter's pickedItems.
 * Tapping a picked cell removes its entry by pickNumber and renumbers the later picks. Tapping an
 * unpicked cell appends it and shows its order, unless pickedItems already holds Define.maxCount
 * entries, in which case a toast is shown instead. Each add or remove reports the new count to the
 * session.
 */
package app.picker;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.util.SquareTextView;

import java.util.ArrayList;

import com.sangcomz.fishbun.define.Define;
import app.model.ImageEntry;
import app.model.SelectedImage;
import app.session.TouchBlocker;
import app.session.PickerSession;

/**
 * Toggles one thumbnail's selection. The count badge's visibility tells
 * whether it is picked.
 */
public final class ThumbClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;
    public final String path;
    public final int position;
    public final PickerAdapter.ThumbViewHolder holder;
    public final ImageEntry item;

    public ThumbClickListener(PickerAdapter pickerAdapter, PickerAdapter.ThumbViewHolder thumbViewHolder, String path, int position,
                              ImageEntry imageEntry) {
        this.adapter = pickerAdapter;
        this.holder = thumbViewHolder;
        this.path = path;
        this.position = position;
        this.item = imageEntry;
    }

    @Override
    public final void onClick(View view) {

        PickerSession session = this.adapter.picker;
        PickerAdapter pickerAdapter = this.adapter;
        ArrayList<SelectedImage> itemList = pickerAdapter.pickedItems;
        // A visible badge leads to removal; a badge that is not visible while at the limit leads
        // to the toast; only a GONE badge below the limit falls through to adding.
        if (this.holder.countView.getVisibility() != View.GONE || Define.maxCount <= itemList.size()) {
            if (this.holder.countView.getVisibility() == View.VISIBLE) {
                TouchBlocker touchBlocker = session.touchBlocker;
                RecyclerView recyclerView = session.recyclerView;
                // Registers touchBlocker as a touch listener. renumberFrom posts
                // DelayedRemoveTask to remove it 500 ms later.
                recyclerView.addOnItemTouchListener(touchBlocker);
                // pickNumber is 1-based, so pick 3 sits at index 2.
                itemList.remove(this.item.pickNumber - 1);
                if (Define.maxCount != 1) {
                    // For pick 3 renumbering starts at index 2, the slot the next pick has just
                    // moved into.
                    int parseInt = Integer.parseInt(this.holder.countView.getText().toString()) - 1;
                    PickerAdapter.renumberFrom(this.adapter, parseInt);
                } else {
                    // With a single-pick limit the badge has no number to parse, so renumbering
                    // starts at 0.
                    PickerAdapter.renumberFrom(this.adapter, 0);
                }
                this.item.pickNumber = -1;
                this.holder.countView.setVisibility(View.GONE);
                session.updateCount(itemList.size());
                return;
            }
            Toast.makeText(view.getContext(), "Cannot send more than " + Define.maxCount + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        this.holder.countView.setVisibility(View.VISIBLE);
        itemList.size();
        itemList.add(new SelectedImage(this.path, this.position));
        if (Define.maxCount == 1) {
            SquareTextView squareTextView = this.holder.countView;
            squareTextView.setText("");
        } else {
            this.holder.countView.setText(String.valueOf(itemList.size()));
        }
        ImageEntry entry = this.item;
        int size = itemList.size();
        entry.pickNumber = size;
        session.updateCount(itemList.size());
        PickerAdapter.OnPickListener onPickListener = this.adapter.selectionListener;
        // In single-pick mode each pick is reported to selectionListener straight away.
        if (onPickListener != null && Define.maxCount == 1) {
            onPickListener.onPicked();
        }
    }
}
