/*
 * Shows the side menu as a list with a header, with rows taken from the menu_items string array.
 * On each resume, TDevice.isZhCN() decides what the header shows: the user's avatar, name and
 * three counters, or only a logo. The selected mode is kept in a field, so setMode may be called
 * before the fragment is added, and onActivityCreated builds the adapter and then replays that
 * mode. Each later mode change moves the row marker through the adapter and, once a listener is
 * set, reports the index with its title. Clicks on the header open the login, profile or property
 * screens.
 */
package com.telvitia.creativelocker.activity.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuFragment extends ListFragment implements View.OnClickListener {
	public static final String TAG = MenuFragment.class.getSimpleName();
	private int mode;
	private OnModeChangeListener modeListener;
	private MenuAdapter adapter;

	
	/**
	 * Walks the view tree depth first, dropping each background's callback and emptying every
	 * ViewGroup only after its children have been handled.
	 */
	protected void recycleView(View v){ 
		if(v.getBackground()!=null){
			v.getBackground().setCallback(null);	
		}
		if(v instanceof ViewGroup){
			for(int i=0;i<((ViewGroup)v).getChildCount();i++){
				recycleView(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	/**
	 * Releases the adapter before clearing it; once the adapter is null, a later setMode only
	 * stores the mode.
	 */
	@Override
	public void onDestroy() {
		TLog.log(TAG, "onDestroy");
		adapter.release();
		adapter = null;
		avatarView = null;
		headerContainer = null;
		barLayout = null;
		nameView = null;
		modeListener = null;
		super.onDestroy();
		
	}

	@Override
	public void onResume() {
		TLog.log(TAG, "onResume");
		if (TDevice.isZhCN()) {
			headerContainer.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.VISIBLE);
			barLayout.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			logoView.setVisibility(View.GONE);
			// With no stored user, the name shows the not-logged-in tip, and the avatar and
			// counters keep whatever they already held; the avatar is also left alone when the
			// user has an empty picture URL.
			User user = ThemeRepository.loadCurrentUser();
			if (user == null) {
				nameView.setText(R.string.tip_unlogin_name);
			} else {
				nameView.setText(user.getNickName());
			}

			if (user != null && !TextUtils.isEmpty(user.getHeadPicUrl())) {
				ImageLoader.getInstance()
						.displayImage(user.getHeadPicUrl(), avatarView,
								ImageUtils.getHeaderOptions());
			}
			// The coin, energy and prize counters match the property-screen positions 0, 1 and 2
			// that onClick passes for the same three areas.
			if (user != null) {
				TextView mb = (TextView) barLayout
						.findViewById(R.id.tv_mbit_count);
				TextView energy = (TextView) barLayout
						.findViewById(R.id.tv_energy_count);
				TextView award = (TextView) barLayout
						.findViewById(R.id.tv_award_count);
				mb.setText(String.valueOf(user.getCoins()));
				energy.setText(String.valueOf(user.getEnergies()));
				award.setText(String.valueOf(user.getPrizeCount()));
			}
		} else {
			headerContainer.setVisibility(View.GONE);
			avatarView.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);
			barLayout.setVisibility(View.GONE);
			logoView.setVisibility(View.VISIBLE);
		}
		// Redraws the rows so the selection marker matches the current mode.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TLog.log(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	private ImageView logoView;
	private TextView nameView;
	private ImageView avatarView;
	private LinearLayout barLayout;
	private FrameLayout headerContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView menuListView = (ListView) inflater.inflate(
				R.layout.menu_list, null);
		// The header is inflated with no parent and added to the list here, before
		// onActivityCreated gives the list its adapter.
		View headerView = inflater.inflate(R.layout.menu_header, null);
		logoView = (ImageView) headerView.findViewById(R.id.menu_logo);
		barLayout = (LinearLayout) headerView.findViewById(R.id.ly_bar);
		avatarView = (ImageView) headerView.findViewById(R.id.iv_header);
		avatarView.setOnClickListener(this);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		headerContainer = (FrameLayout) headerView
				.findViewById(R.id.header_container);
		headerView.findViewById(R.id.ly_mb).setOnClickListener(this);
		headerView.findViewById(R.id.ly_energy).setOnClickListener(this);
		headerView.findViewById(R.id.ly_award).setOnClickListener(this);
		menuListView.addHeaderView(headerView);
		return menuListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arrays.asList gives a fixed-size view of the resource array; the adapter only reads from
		// it.
		List<String> lists = Arrays.asList(getResources().getStringArray(
				R.array.menu_items));
		adapter = new MenuAdapter(lists);
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Applies any mode stored before the adapter existed, which also informs the listener if
		// one is set.
		setMode(mode);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// the list header takes position 0, so menu items are shifted by one
		if (position > 0)
			setMode(position - 1);
	}

	/**
	 * Draws one row per menu string except the last, marking the row whose index equals selected;
	 * getItem and getItemId carry no data, so rows are told apart by position only.
	 */
	private static class MenuAdapter extends BaseAdapter {
		private List<String> items = new ArrayList<String>();

		public MenuAdapter(List<String> items) {
			this.items = items;
		}

		private int selected = 0;

		public void setSelected(int s) {
			selected = s;
			notifyDataSetChanged();
		}

		public void release(){
			
		}
		@Override
		public int getCount() {
			// With seven strings this gives six rows, positions 0 to 5, which are the six styled
			// cases in getView. The last string is never drawn as a row, but getTitle can still
			// return it.
			return items.size() - 1;
		}

		public String getTitle(int mode) {
			// A negative mode yields a null title instead of an index error.
			if (mode < 0) {
				return null;
			}
			return items.get(mode);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.list_cell_menu, null);
				ImageView iconView = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				TextView menuView = (TextView) convertView
						.findViewById(R.id.tv_name);
				ImageView tip = (ImageView) convertView.findViewById(R.id.iv_tip);
				// Each position gets a fixed icon and marker colour; a position above 5 keeps the
				// layout's defaults.
				switch (position) {
				case 0:
					iconView.setImageResource(R.drawable.ic_theme);
					tip.setBackgroundColor(Color.parseColor("#FE7171"));
					break;
				case 1:
					tip.setBackgroundColor(Color.parseColor("#FFD58C"));
					iconView.setImageResource(R.drawable.ic_wallpaper);
					break;
				case 2:
					tip.setBackgroundColor(Color.parseColor("#32C174"));
					iconView.setImageResource(R.drawable.ic_application);
					break;
				case 3:
					tip.setBackgroundColor(Color.parseColor("#FB679D"));
					iconView.setImageResource(R.drawable.ic_tools);
					break;
				case 4:
					tip.setBackgroundColor(Color.parseColor("#88B3FA"));
					iconView.setImageResource(R.drawable.ic_settings);
					break;
				case 5:
					tip.setBackgroundColor(Color.parseColor("#AD67FB"));
					iconView.setImageResource(R.drawable.ic_favorites);
					break;
				}

				menuView.setText(items.get(position));
				TLog.log(TAG, "selcted:" + selected + " position:" + position);
				// INVISIBLE rather than GONE keeps the marker's space, so unselected rows line up
				// with the selected one.
				if (position == selected) {
					tip.setVisibility(View.VISIBLE);
				} else {
					tip.setVisibility(View.INVISIBLE);
				}
				return convertView;
		}

	}

	/**
	 * The mode is stored first. The adapter and listener are updated only while the fragment is
	 * added and the adapter exists; otherwise onActivityCreated applies the stored value later.
	 */
	public void setMode(int mode) {

		TLog.log(TAG, "changeMode->" + mode);
		this.mode = mode;
		if (this.isAdded() && adapter != null) {
			adapter.setSelected(mode);
			if (modeListener != null) {
				modeListener.onModeChanged(mode, adapter.getTitle(mode));
			}
		}
	}

	/**
	 * Receives the chosen index and the matching menu title, which is null for a negative index.
	 */
	public interface OnModeChangeListener {
		public void onModeChanged(int position, String mode);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_header:
			if (!Application.isLoggedIn()) {
				startActivity(DialogFactory.getLoginIntent(getActivity()));
			} else {
				startActivity(DialogFactory.getProfileIntent(getActivity()));
			}
			break;
		// The three counters open the same property screen and differ only in the position extra:
		// 0 for coins, 1 for energy, 2 for awards.
		case R.id.ly_mb:
			intent = DialogFactory.getPropertyIntent(getActivity());
			intent.putExtra("position", 0);
			startActivity(intent);
			break;
		case R.id.ly_energy:
			intent = DialogFactory.getPropertyIntent(getActivity());
			intent.putExtra("position", 1);
			startActivity(intent);
			break;
		case R.id.ly_award:
			intent = DialogFactory.getPropertyIntent(getActivity());
			intent.putExtra("position", 2);
			startActivity(intent);
			break;
		}
	}

	/**
	 * May be set before or after the fragment is added; the next setMode made while the fragment
	 * is added will use it.
	 */
	public void setModeListener(OnModeChangeListener modeListener) {
		this.modeListener = modeListener;
	}
}
