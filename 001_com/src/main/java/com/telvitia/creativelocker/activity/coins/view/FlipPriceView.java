/*
 * A two-faced card that shows an image on the front and a text label on the back. When either face
 * is tapped, it flips in two 250 ms 3D rotation halves. A tap calls flip, which turns the shared
 * container edge-on; its listener then posts SwapViewsTask, which switches which face is visible
 * and rotates the container back toward the viewer. The sign of position (1 or -1), passed from
 * onClick through the listener to the task, is the only state that says which way the swap goes.
 * The setters change only the content or styling of the faces and never start a flip.
 */
package com.telvitia.creativelocker.activity.coins.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.anim.Rotate3dAnimation;
import com.telvitia.creativelocker.kit.log.TLog;

public class FlipPriceView extends FrameLayout implements View.OnClickListener {

	public static final String TAG = FlipPriceView.class.getSimpleName();
    /**
     * Parent of both faces; every rotation is applied here rather than to a face, so both faces
     * turn together.
     */
    private View container;
    private ImageView frontView;
    private TextView backView;
	
	public FlipPriceView(Context context) {
		super(context);
		initViews(context);
	}
	
	public FlipPriceView(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context);
	}
	
	public FlipPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initViews(context);
	}
	
    /**
     * Called by every constructor; the inflated layout must contain container, iv_front and
     * tv_back, or the lookups return null and setting the click listeners throws.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_flip_price, this);
        container = findViewById(R.id.container);
        frontView = (ImageView) findViewById(R.id.iv_front);
        backView = (TextView) findViewById(R.id.tv_back);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }
    

	@Override
	public void onClick(View v) {
		// Front tap rotates 0 to 90 degrees, then the task brings the back in from -90. Back tap
		// rotates 360 to 270, a quarter turn the other way, then the front comes in from 90. Taps
		// on any other view do nothing.
		switch (v.getId()) {
		case R.id.iv_front:
			flip(1, 0f, 90f);
			break;
		case R.id.tv_back:
			flip(-1, 360f, 270f);
			break;
		}
	}
	
	public void setFrontImage(int id){
		frontView.setImageResource(id);
	}
	
	public void setBackBackground(int bg){
		backView.setBackgroundResource(bg);
	}
	
	public void setBackTextColor(int color){
		backView.setTextColor(color);
	}
	
	public void setBackTextNumber(int number){
		backView.setText(String.valueOf(number));
	}
	
	public void setBackText(String text){
		backView.setText(text);
	}
	
    // First half of the flip; SwapViewsTask finishes it once this animation ends.
    private void flip(int position, float from, float to) {
        // The pivot is the container's center, read at tap time so it follows the current layout
        // size.
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;

        final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, 0.0f, true);
        rotation.setDuration(250);
        // Holds the container at its end angle, edge-on, until the second half starts; without it
        // the container would snap back to the start angle before the faces swap.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator(1.0f));
        rotation.setAnimationListener(new FlipAnimationListener(position));

        container.startAnimation(rotation);
    }

    // Swaps the visible face at the midpoint and rotates it back into view.
    private final class SwapViewsTask implements Runnable {
        private final int position;

        public SwapViewsTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // The center is read again, so a size change between the two halves is picked up.
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            TLog.log(TAG, "SwapViews position:"+position);
            // A position of 0 or more shows the back; only a negative one, -1 here, shows the
            // front.
            if (position > -1) {
                backView.setVisibility(View.VISIBLE);
                frontView.setVisibility(View.GONE);
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 0.0f, false);
            } else {
            	frontView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
            }
            rotation.setDuration(250);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator(1.0f));

            container.startAnimation(rotation);
        }
    }

    private final class FlipAnimationListener implements Animation.AnimationListener {
        private final int position;

        private FlipAnimationListener(int position) {
            this.position = position;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Queues the swap on the container's message queue instead of running it inside the
            // end callback.
            container.post(new SwapViewsTask(position));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
