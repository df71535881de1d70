// Stand-in for the huewu PLA library (com.huewu.pla.lib), written for this project.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Base of the multi-column list. It is an android {@link ListView} (so pull-to-refresh wrappers
 * that need an AbsListView can hold it); the type parameter names the kind of adapter, as in the
 * original library.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

	/**
	 * Called when an item of the list has been clicked. It is also an android item click listener,
	 * so it can be given to {@link #setOnItemClickListener(AdapterView.OnItemClickListener)}.
	 */
	public interface OnItemClickListener extends AdapterView.OnItemClickListener {
		/**
		 * @param parent the list where the click happened
		 * @param view the item view that was clicked
		 * @param position position of the item, counting the header views before it
		 * @param id row id of the item
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);

		/**
		 * Unlike the real PLA listener, this one is also android's, so a click on a non-PLA list
		 * arrives here with a null parent.
		 */
		@Override
		default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClick(parent instanceof PLA_AdapterView ? (PLA_AdapterView<?>) parent : null, view, position, id);
		}
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
