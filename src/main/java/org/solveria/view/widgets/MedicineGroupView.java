/*
 * A list row that inflates its layout and sends its details button's click to one
 * GroupEventListener. It passes the row itself, not the button, so the listener can read
 * getListPosition. expand and collapse only change the button's selected state; showing the detail
 * box is left to whoever handles the event.
 */
package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.solveria.solveria.R;
import org.solveria.view.utils.GroupEventListener;

/**
 * A row of the medicine list; its details button asks the listener to open or close the row's
 * detail box.
 */
public class MedicineGroupView extends LinearLayout implements View.OnClickListener {

	private final View detailsButton;
	private GroupEventListener listener;
	/**
	 * Set by whoever fills the list; it stays 0 until setListPosition is called.
	 */
	private int listPosition;

	public MedicineGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.medicine_group_view, this);
		detailsButton = findViewById(R.id.medicine_details_button);
		detailsButton.setOnClickListener(this);
	}

	public void expand() {
		detailsButton.setSelected(true);
	}

	public void collapse() {
		detailsButton.setSelected(false);
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public void setListener(GroupEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Passing this rather than v gives the listener the row and its position instead of
			// the bare button.
			listener.onEvent(this);
		}
	}
}
