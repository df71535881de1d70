package com.telvitia.creativelocker.style;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Notification;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.service.SmsCallLogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Missed calls and unread messages on the lock screen, newest first. One notification shows as a
 * single row; several show as a bar with the two totals over the newest rows. A row swiped to the
 * right opens it (message 5 for a text, 6 for a call, after unlocking), a row swiped to the left
 * clears it (message 3 or 4); a tap on a row or on a total opens too. The Notification goes along
 * as the message's obj. The box follows the call log and the message store while it is shown.
 */
public class MessageBoxLayout extends BaseStyleLayout implements MessageBoxItemView.MessageBoxItemMoveListener {

	private static final int MSG_CLEAR_SMS = 3;
	private static final int MSG_CLEAR_TEL = 4;
	private static final int MSG_OPEN_SMS = 5;
	private static final int MSG_OPEN_TEL = 6;
	// Rows shown under the totals bar; older ones count in the totals only.
	private static final int MAX_ROWS = 3;

	private View mRoot;
	private View mTopBar;
	private TextView mTvMissedCalls;
	private TextView mTvUnreadSms;
	private ViewGroup mSingleContainer;
	private LinearLayout mItemContainer;
	private final List<MessageBoxItemView> mRows = new ArrayList<MessageBoxItemView>();
	// Everything the box currently counts, newest first; the rows show the head of it.
	private final List<Notification> mShown = new ArrayList<Notification>();
	private boolean mNotifyEnabled;
	private Notification mNewestCall;
	private Notification mNewestSms;

	public MessageBoxLayout(Context context) {
		super(context);
		init(context);
	}

	public MessageBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MessageBoxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		super.init();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lock_message_box, this, true);
		mRoot = findViewById(R.id.msg_box_root);
		mTopBar = findViewById(R.id.ly_msg_top_bar);
		mTvMissedCalls = (TextView) findViewById(R.id.tv_untel);
		mTvUnreadSms = (TextView) findViewById(R.id.tv_unsms);
		mSingleContainer = (ViewGroup) findViewById(R.id.ly_single_msg_container);
		mItemContainer = (LinearLayout) findViewById(R.id.ly_msg_item_container);

		mTvMissedCalls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send(MSG_OPEN_TEL, mNewestCall);
			}
		});
		mTvUnreadSms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send(MSG_OPEN_SMS, mNewestSms);
			}
		});
	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		// The observers report on the handler's thread, so they wait for the handler.
		if (!mNotifyEnabled && mHandler != null) {
			enableNotify();
			mNotifyEnabled = true;
		}
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * The call log or the message store changed.
	 */
	@Override
	protected void onNotify() {
		refresh();
	}

	/**
	 * Reads the missed calls and unread messages again and rebuilds the box.
	 */
	private void refresh() {
		List<Notification> all = new ArrayList<Notification>();
		all.addAll(SmsCallLogHelper.getMissedCallsSince(getContext(), 0));
		all.addAll(SmsCallLogHelper.getUnreadSmsSince(getContext(), 0));
		show(all);
	}

	private void show(List<Notification> list) {
		Collections.sort(list, new Comparator<Notification>() {
			@Override
			public int compare(Notification a, Notification b) {
				return a.compareByTime(b);
			}
		});
		List<Notification> notifications = new ArrayList<Notification>(list);
		mShown.clear();
		mShown.addAll(notifications);
		clearRows();
		mNewestCall = null;
		mNewestSms = null;
		int calls = 0;
		int sms = 0;
		for (Notification n : notifications) {
			if (n.getType() == Notification.TYPE_ONE) {
				calls += n.getCount();
				if (mNewestCall == null) {
					mNewestCall = n;
				}
			} else if (n.getType() == Notification.TYPE_TWO) {
				sms += n.getCount();
				if (mNewestSms == null) {
					mNewestSms = n;
				}
			}
		}

		if (notifications.isEmpty()) {
			mRoot.setVisibility(View.GONE);
			return;
		}
		mRoot.setVisibility(View.VISIBLE);

		if (notifications.size() == 1) {
			mTopBar.setVisibility(View.GONE);
			mItemContainer.setVisibility(View.GONE);
			mSingleContainer.setVisibility(View.VISIBLE);
			mSingleContainer.addView(makeRow(notifications.get(0), true));
			return;
		}

		mSingleContainer.setVisibility(View.GONE);
		mTopBar.setVisibility(View.VISIBLE);
		mTvMissedCalls.setVisibility(calls > 0 ? View.VISIBLE : View.GONE);
		mTvMissedCalls.setText(getResources().getString(R.string.miss_call_count, calls));
		mTvUnreadSms.setVisibility(sms > 0 ? View.VISIBLE : View.GONE);
		mTvUnreadSms.setText(getResources().getString(R.string.unread_sms_count, sms));
		mItemContainer.setVisibility(View.VISIBLE);
		for (int i = 0; i < notifications.size() && i < MAX_ROWS; i++) {
			mItemContainer.addView(makeRow(notifications.get(i), false));
		}
	}

	private MessageBoxItemView makeRow(Notification notification, boolean single) {
		MessageBoxItemView row = new MessageBoxItemView(getContext());
		row.setTouchState(mTouchState);
		row.setNotify(notification);
		row.setSingle(single);
		row.setOnMoveListener(this);
		mRows.add(row);
		return row;
	}

	/**
	 * Takes every row out and stops its clock.
	 */
	private void clearRows() {
		for (MessageBoxItemView row : mRows) {
			row.recycle();
		}
		mRows.clear();
		mSingleContainer.removeAllViews();
		mItemContainer.removeAllViews();
	}

	private void send(int what, Notification notification) {
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what, notification));
		}
	}

	private void open(Notification notification) {
		if (notification.getType() == Notification.TYPE_ONE) {
			send(MSG_OPEN_TEL, notification);
		} else if (notification.getType() == Notification.TYPE_TWO) {
			send(MSG_OPEN_SMS, notification);
		}
	}

	@Override
	public void onMoveRightest(View view, Notification notify) {
		open(notify);
	}

	/**
	 * Clears the notification and takes its row away at once, without waiting for the store to
	 * report the change. The rows are rebuilt after the swipe's touch event is through.
	 */
	@Override
	public void onMoveLeftest(View view, final Notification notify) {
		if (notify.getType() == Notification.TYPE_ONE) {
			send(MSG_CLEAR_TEL, notify);
		} else if (notify.getType() == Notification.TYPE_TWO) {
			send(MSG_CLEAR_SMS, notify);
		}
		post(new Runnable() {
			@Override
			public void run() {
				List<Notification> rest = new ArrayList<Notification>(mShown);
				rest.remove(notify);
				show(rest);
			}
		});
	}

	@Override
	public void onClick(View view, Notification notify) {
		open(notify);
	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected void onSave() {
	}

	@Override
	protected void onRecycle() {
		clearRows();
	}

	@Override
	public boolean onClick(MotionEvent e) {
		return false;
	}

	@Override
	public void onMove(int dx, int dy) {
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int hitTagertId) {
		return false;
	}
}
