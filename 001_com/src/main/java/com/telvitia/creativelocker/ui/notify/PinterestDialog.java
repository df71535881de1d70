/*
 * Builds the whole dialog from one inflated layout in init and caches its parts. Callers then fill
 * in the title, the content area and the two buttons, and each setter shows the part it fills.
 * Every content setter goes through setContent(view, padding), which clears the container first,
 * so the last call wins. The list variants put a ListView around either a caller's adapter or the
 * inner ItemsAdapter, whose checked row is updated before the caller's item listener runs.
 */
package com.telvitia.creativelocker.ui.notify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * The app's dialog: an optional title, one content area (a message, a list or any view) and up
 * to two buttons. Nothing shows until it is set.
 *
 * A button with a listener leaves closing the dialog to that listener; a button without one just
 * closes it. List item listeners likewise close the dialog themselves.
 */
public class PinterestDialog extends Dialog {

	/**
	 * Views are looked up once in init; every setter writes to these fields instead of finding the
	 * views again.
	 */
	private View mHeader;
	private TextView mTitle;
	private ViewGroup mContent;
	private View mButtonBarDivider;
	private View mButtonBar;
	private Button mNegative;
	private Button mPositive;
	private View mButtonDivider;

	public PinterestDialog(Context context) {
		this(context, R.style.dialog_pinterest);
	}

	public PinterestDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Uses the platform's default dialog theme rather than dialog_pinterest, but the same layout.
	 */
	protected PinterestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		// Must come before setContentView, because window features can no longer be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pinterest);
		mHeader = findViewById(R.id.dialog_header);
		mTitle = (TextView) findViewById(R.id.title_tv);
		mContent = (ViewGroup) findViewById(R.id.content_container);
		mButtonBarDivider = findViewById(R.id.button_bar_divider);
		mButtonBar = findViewById(R.id.button_bar);
		mNegative = (Button) findViewById(R.id.negative_bt);
		mPositive = (Button) findViewById(R.id.positive_bt);
		mButtonDivider = findViewById(R.id.button_divder);

		// 85% of the screen width, whatever the content asks for.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// For example, a screen 1080 px wide gives a dialog 918 px wide; the height follows the
		// content.
		getWindow().setLayout((int) (dm.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel: 15 dp at density 1.5 is 22.5, and
	 * adding 0.5 then truncating gives 23.
	 */
	private int dp(int value) {
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		// A null or empty title hides the whole header, so setTitle("") removes it again.
		mHeader.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// getText keeps any styling in the resource string, unlike getString.
		setTitle(getContext().getText(titleId));
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}

	public void setMessage(String message) {
		// A new TextView is made on every call and setContent drops the previous one; the size 16
		// is in sp, the TextView default unit.
		TextView text = new TextView(getContext());
		text.setText(message);
		text.setTextSize(16);
		text.setTextColor(0xFF555555);
		text.setLineSpacing(0, 1.2f);
		setContent(text);
	}

	/**
	 * Puts view in the content area, replacing what was there, with a 16dp margin around it.
	 */
	public void setContent(View view) {
		setContent(view, dp(16));
	}

	/**
	 * Puts view in the content area, replacing what was there, with padding pixels around it.
	 */
	public void setContent(View view, int padding) {
		// Clearing first keeps the content area at exactly one child.
		mContent.removeAllViews();
		mContent.setPadding(padding, padding, padding, padding);
		// Spans the full width of the container and is as tall as the view needs.
		mContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setupButton(mPositive, getContext().getString(textId), listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(getContext().getString(textId), listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setupButton(mNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void setupButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		// Text, visibility and click handling are set on every call, so calling again replaces the
		// earlier text and listener.
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(PinterestDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		mButtonBar.setVisibility(View.VISIBLE);
		mButtonBarDivider.setVisibility(View.VISIBLE);
		// The middle divider shows only once both buttons are visible; with only one setter
		// called, it stays GONE, so a lone negative button fills the bar without a separator.
		boolean both = mNegative.getVisibility() == View.VISIBLE && mPositive.getVisibility() == View.VISIBLE;
		mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
	}

	/**
	 * A list of the adapter's rows; listener hears the taps.
	 */
	public void setItems(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(getContext());
		// A transparent cache hint stops scrolling from painting the list's own background colour
		// over the dialog's.
		list.setCacheColorHint(0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// Padding 0 lets the list rows reach the edges of the dialog.
		setContent(list, 0);
	}

	/**
	 * A single-choice list of items with the row at checked marked (none if checked is out of
	 * range). The mark moves to a tapped row before listener hears the tap.
	 */
	public void setItems(String[] items, int checked, final AdapterView.OnItemClickListener listener) {
		final ItemsAdapter adapter = new ItemsAdapter(items, true, checked);
		setItems(adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Moving the mark first means the listener already sees the new row checked, even
				// if it dismisses the dialog at once.
				adapter.setChecked(position);
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	/**
	 * Like setItems(items, checked, listener) with the string array resource arrayId.
	 */
	public void setSingleChoiceItems(int arrayId, int checked, AdapterView.OnItemClickListener listener) {
		setItems(getContext().getResources().getStringArray(arrayId), checked, listener);
	}

	/**
	 * A plain list of items, without choice marks.
	 */
	public void setItemsWithoutChk(String[] items, AdapterView.OnItemClickListener listener) {
		// checked -1 matches no position, and the check views are hidden in this mode anyway.
		setItems(new ItemsAdapter(items, false, -1), listener);
	}

	/**
	 * Rows of list_cell_dialog: the item text and, in choice mode, a radio mark.
	 */
	private final class ItemsAdapter extends BaseAdapter {
		private final String[] mItems;
		private final boolean mShowCheck;
		private int mChecked;

		ItemsAdapter(String[] items, boolean showCheck, int checked) {
			// A null array becomes an empty list instead of failing in getCount.
			mItems = items == null ? new String[0] : items;
			mShowCheck = showCheck;
			mChecked = checked;
		}

		void setChecked(int position) {
			mChecked = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Inflated against the parent for its layout params but not attached; the ListView
				// attaches the row itself.
				row = LayoutInflater.from(getContext()).inflate(R.layout.list_cell_dialog, parent, false);
			}
			((TextView) row.findViewById(R.id.title_tv)).setText(mItems[position]);
			ImageView check = (ImageView) row.findViewById(R.id.check_iv);
			if (mShowCheck) {
				check.setVisibility(View.VISIBLE);
				check.setImageResource(position == mChecked ? android.R.drawable.radiobutton_on_background
						: android.R.drawable.radiobutton_off_background);
			} else {
				check.setVisibility(View.GONE);
			}
			return row;
		}
	}
}
