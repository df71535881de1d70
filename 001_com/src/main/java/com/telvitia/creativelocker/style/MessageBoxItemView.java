/*
 * Renders one notification row with sender, content text, time and a type icon, and lets it be
 * swiped sideways by scrolling item_root. The swipe is limited to two thirds of the row width in
 * either direction. Releasing at a limit calls the listener's onMoveRightest or onMoveLeftest, and
 * onDraw then scrolls the row back in 40-pixel steps. Taps reach the listener's onClick, and
 * onTimeChanged re-formats the time label from the stored notification.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Notification;
import com.telvitia.creativelocker.kit.utils.TimeUtils;

public class MessageBoxItemView extends BaseStyleLayout {
    /**
     * STATE_READY is a compile-time constant, so using it before its declaration is valid.
     */
    private int mState = STATE_READY;
    private static final int STATE_READY = 0x00;
    private static final int STATE_BACK_SLIDING = 0x02;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvMsgFrom;
    private ImageView mIvType;
    /**
     * This is still false while init runs from the constructor, so init always applies the
     * multi-item background; setSingle applies the single one later.
     */
    private boolean isSingle;
    /**
     * Resting scroll of item_root; both back-slide directions stop here.
     */
    private int mInitScrollX = 0;
    private MessageBoxItemMoveListener mListener;
    
    @Override
    protected void onCancel() {
    }

    @Override
    protected void onSave() {
    }

    protected void init(Context context) {
        super.init();
        // Enables the time-change callback handled in onTimeChanged below.
        enableTimeNotify();
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_message_box_item, this,true);
        mIvType = (ImageView) findViewById(R.id.iv_msg_type_icon);
        mTvMsgFrom = (TextView) findViewById(R.id.tv_msg_from);
        mTvContent = (TextView) findViewById(R.id.tv_msg_content);
        mTvTime = (TextView) findViewById(R.id.tv_msg_time);
        View view = findViewById(R.id.item_inner_container);
        if(isSingle){
            view.setBackgroundResource(R.drawable.msg_box_single_item_normal);
        } else {
            view.setBackgroundResource(R.drawable.msg_box_muti_item_normal);
        }
    }

    public MessageBoxItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MessageBoxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageBoxItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Set by setNotify; onClick, onMove and onTimeChanged read it, so setNotify should run before
     * any time-change callback.
     */
    private Notification notify;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press feedback: down shows the pressed background and colour, and up restores the
        // multi-item background and normal colour.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            findViewById(R.id.item_inner_container).setBackgroundResource(R.drawable.msg_box_item_pressed);
            mTvContent.setTextColor(getContext().getResources().getColor(R.color.msg_item_pressed));
        } else if(MotionEvent.ACTION_UP == event.getAction()){
            findViewById(R.id.item_inner_container).setBackgroundResource(R.drawable.msg_box_muti_item_normal);
            mTvContent.setTextColor(getContext().getResources().getColor(R.color.msg_item_normal));
        }
        // Every event goes to the gesture detector, and its result decides whether this view keeps
        // the gesture.
        return mDetector.onTouchEvent(event);
    }
    
    @Override
    public boolean onClick(MotionEvent event) {
        if(mListener != null){
            mListener.onClick(this, notify);
        }
        // The listener is told of the tap, but the event is still reported as unhandled.
        return false;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View target = findViewById(R.id.item_root);
        // Returns toward rest from either side at 40 px per frame; e.g. from 130 it goes 90, 50,
        // 10, 0, then switches to ready.
        if(mState == STATE_BACK_SLIDING){
            int currentPosition = target.getScrollX();
            if (currentPosition < mInitScrollX) {
                target.scrollTo(Math.min(currentPosition + 40, mInitScrollX), 0);
                invalidate();
            } else if(currentPosition > mInitScrollX){
                target.scrollTo(Math.max(currentPosition - 40, mInitScrollX), 0);
                invalidate();
            } else {
                mState = STATE_READY;
            }
        }
        // Drawing is switched off once the row is back at scroll 0, until the next release enables
        // it.
        if(target.getScrollX() == 0){
            setWillNotDraw(true);
        }
    }
    
    
    @Override
    protected void onRecycle() {
    }
    
    @Override
    public void onMove(int startX, int startY) {
    }
    
    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int pointerCount) {
        boolean handle = false;
        View target = findViewById(R.id.item_root);
        View view = findViewById(R.id.item_inner_container);
        switch (e2.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handle = true;
                // The new scroll is this step plus the current scroll. The negative side is
                // clamped at getRightest() and the positive side at getLeftest(). E.g. width 300
                // gives limits -200 and 200, so 180 + 50 = 230 becomes 200.
                float distance = distanceX + target.getScrollX();
                int rightest = getRightest();
                if (distance <= mInitScrollX) {
                    if (distance < rightest) {
                        distance = rightest;
                    }
                    view.setBackgroundResource(R.drawable.msg_box_item_pressed_left);
                } else if (distance > mInitScrollX) {
                    if (distance > getLeftest()) {
                        distance = getLeftest();
                    }
                    view.setBackgroundResource(R.drawable.msg_box_item_pressed_left);
                } else {
                    distance = mInitScrollX;
                }
                target.scrollTo((int) distance, 0);
                break;
            case MotionEvent.ACTION_UP:
                handle = true;
                // Only a release at or beyond a limit fires a callback: scroll -200 or less gives
                // onMoveRightest, 200 or more gives onMoveLeftest. The row slides back in every
                // case.
                if(target.getScrollX() <= getRightest()){
                    if(mListener != null){
                        mListener.onMoveRightest(this, notify);
                    }
                } else if(target.getScrollX() >= getLeftest()){
                    if(mListener != null){
                        mListener.onMoveLeftest(this, notify);
                    }
                }
                mState = STATE_BACK_SLIDING;
                setWillNotDraw(false);
                invalidate();
                // Restores the idle look that matches single or multi mode, undoing the pressed
                // look set during the drag.
                if(isSingle){
                    view.setBackgroundResource(R.drawable.msg_box_single_item_normal);
                } else {
                    view.setBackgroundResource(R.drawable.msg_box_muti_item_normal);
                }
                mTvContent.setTextColor(getContext().getResources().getColor(R.color.msg_item_normal));
                break;
        }
        return handle;
    }
    
    public void setNotify(Notification notify){
        this.notify = notify;
        mTvMsgFrom.setText(notify.getFrom());
        // type 1: missed call, 2: message
        if(notify.getType() == 1){
            // Missed calls always show a count message, and messages show one only when more than
            // one is unread. E.g. a message with count 1 shows its own content.
            String msg = getContext().getResources().getString(R.string.miss_call_count,notify.getCount());
            mTvContent.setText(msg);
        } else if(notify.getType() == 2 && notify.getCount() > 1){
            String msg = getContext().getResources().getString(R.string.unread_sms_count,notify.getCount());
            mTvContent.setText(msg);
        } else {
            mTvContent.setText(notify.getContent());
        }
        mTvTime.setText(TimeUtils.formatDisplayWithTime(getContext(), notify.getTime()));
        // Types 3, 2 and 1 choose the email, SMS and phone icons; any other type keeps the icon
        // from the layout.
        setMessageType(notify.getType());
    }
    
    @Override
    protected void onTimeChanged() {
        super.onTimeChanged();
        mTvTime.setText(TimeUtils.formatDisplayWithTime(getContext(), notify.getTime()));
    }
    
    private void setMessageType(int type){
        switch (type) {
        case 3:
            mIvType.setImageResource(R.drawable.msg_box_email);
            break;
        case 2:
            mIvType.setImageResource(R.drawable.msg_box_sms);
            break;
        case 1:
            mIvType.setImageResource(R.drawable.msg_box_tel);
            break;
        }
    }
    
    /**
     * Left limit of the swipe: minus two thirds of the row width, with integer division, e.g.
     * width 300 gives -(300 - 100) = -200 and width 100 gives -(100 - 33) = -67.
     */
    private int getRightest(){
        View target = findViewById(R.id.item_root);
        int distanceX = target.getWidth();
        return -(distanceX - distanceX / 3);
    }
    
    /**
     * Mirror of getRightest on the positive side, e.g. width 300 gives 200.
     */
    private int getLeftest(){
        View target = findViewById(R.id.item_root);
        int distanceX = target.getWidth();
        return distanceX - distanceX / 3;
    }

    /**
     * Sets both the idle background and the content text colour, which differs between single and
     * multi mode.
     */
    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        View view = findViewById(R.id.item_inner_container);
        if(isSingle){
            mTvContent.setTextColor(Color.parseColor("#ffffff"));
            view.setBackgroundResource(R.drawable.msg_box_single_item_normal);
        } else {
            mTvContent.setTextColor(Color.parseColor("#23aaff"));
            view.setBackgroundResource(R.drawable.msg_box_muti_item_normal);
        }
    }
    
    public void setOnMoveListener(MessageBoxItemMoveListener listener){
        mListener = listener;
    }
    
    /**
     * Callbacks receive this row and the notification it shows, so one listener can serve many
     * rows.
     */
    public interface MessageBoxItemMoveListener{
        void onMoveLeftest(View view, Notification notify);
        void onMoveRightest(View view, Notification notify);
        void onClick(View view, Notification notify);
    }
}
