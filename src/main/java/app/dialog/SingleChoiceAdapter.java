package app.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

/**
 * Single choice adapter showing translated item texts
 */
public final class SingleChoiceAdapter extends ArrayAdapter<String>
{
	// default item
	public final String[] items;

	/**
	 * Instantiates a new single choice adapter.
	 *
	 * @param context the context
	 * @param label   the label strings
	 * @param items   the items to choose
	 */
	public SingleChoiceAdapter(Context context, String[] label, String[] items)
	{
		// `label` fixes the item count; getView then indexes `items` by the same positions, so
		// items must be at least as long as label.
		super(context, android.R.layout.select_dialog_singlechoice, android.R.id.text1, label);
		this.items = items;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public @NonNull View getView(int position, View covertView, @NonNull ViewGroup parent)
	{
		View view = super.getView(position, covertView, parent);
		CheckedTextView textView = view.findViewById(android.R.id.text1);
		// Replaces the text super.getView bound with the translated entry from items.
		textView.setText(CTLangManager.getInstance().translate(this.items[position]));

		// styling
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		AppUtils.applyAppFont(textView);
		return view;
	}
}
