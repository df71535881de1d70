// Stand-in for the GlowPadBackport library (net.sebastianopoggi.ui.GlowPadBackport), written for this project.
package net.sebastianopoggi.ui.GlowPadBackport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telvitia.creativelocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Glow-pad unlock widget: a handle in the middle and targets on a ring around it. The user
 * grabs the handle, drags it out to a target and lets go there to trigger that target; letting go
 * anywhere else sends the handle back. While the handle is held the ring and the targets show
 * and a glow follows the finger; {@link #ping()} sends a wave out from the handle as a hint.
 * <p>
 * Targets are numbered counter-clockwise from the right: 0 right, 1 top, 2 left, 3 bottom. The
 * app's layout gives the pad no attributes, so it starts with the app's four items (message,
 * camera, phone, unlock) and draws its handle, ring and glow itself until drawables are set for
 * them.
 */
public class GlowPadView extends View {

	/**
	 * Receives what the user does with the pad.
	 */
	public interface OnTriggerListener {
		/** The handle is not held. */
		int NO_HANDLE = 0;
		/** The handle is held. */
		int CENTER_HANDLE = 1;

		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		/** The pad has gone back to rest after the handle was let go. */
		void onFinishFinalAnimation();
	}

	private static final int[] DEFAULT_TARGETS = { R.drawable.ic_glowpad_item_message, R.drawable.ic_glowpad_item_camera,
			R.drawable.ic_glowpad_item_tell, R.drawable.ic_glowpad_item_unlock };
	private static final int[] STATE_ACTIVE = { android.R.attr.state_enabled, android.R.attr.state_active };
	private static final int[] STATE_INACTIVE = { android.R.attr.state_enabled, -android.R.attr.state_active };

	private static final int RETURN_DURATION = 200;
	private static final int TARGETS_DURATION = 200;
	private static final int WAVE_DURATION = 1300;

	/** A target: its drawable and the resource id it was made from. */
	private static final class Target {
		Drawable drawable;
		int resId;
	}

	private final List<Target> targets = new ArrayList<Target>();
	private Drawable handleDrawable;
	private Drawable outerRing;
	private Drawable pointCloud;
	/** Radius of the ring the targets sit on. */
	private float outerRadius;
	/** Radius of the handle: a touch inside it grabs the handle. */
	private float innerRadius;
	/** Radius of the glow around the finger. */
	private float glowRadius;
	private final float snapMargin;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnTriggerListener onTriggerListener;
	private int grabbedState = OnTriggerListener.NO_HANDLE;
	private boolean tracking;
	private int activeTarget = -1;
	/** Handle position, as an offset from the centre. */
	private float handleX;
	private float handleY;
	/** How visible the ring and targets are, 0 to 1. */
	private float targetsAlpha;
	/** How far the wave has gone, 0 to 1; negative when there is none. */
	private float wave = -1;

	private ValueAnimator returnAnimator;
	private ValueAnimator targetsAnimator;
	private ValueAnimator waveAnimator;

	public GlowPadView(Context context) {
		this(context, null);
	}

	public GlowPadView(Context context, AttributeSet attrs) {
		// Here attrs goes only to View. The library's own view reads its targets, drawables and
		// radii from its GlowPadView attributes, while this stub always starts from fixed
		// defaults.
		super(context, attrs);
		Resources res = getResources();
		outerRadius = dp(120);
		innerRadius = dp(32);
		glowRadius = dp(60);
		snapMargin = dp(20);
		for (int resId : DEFAULT_TARGETS) {
			Target target = new Target();
			target.resId = resId;
			target.drawable = load(res, resId);
			targets.add(target);
		}
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(dp(2));
		ringPaint.setColor(0xFFFFFFFF);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
		updateTargetStates();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** A drawable of its own (its alpha and state are changed), or null for id 0. */
	private static Drawable load(Resources res, int resId) {
		return resId == 0 ? null : res.getDrawable(resId).mutate();
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		onTriggerListener = listener;
	}

	/**
	 * Gives every target made from the drawable {@code existingResId} the drawable
	 * {@code newResId} of {@code res} (0 removes the target's drawable, which disables it).
	 *
	 * @return whether a target was changed
	 */
	public boolean replaceTargetDrawables(Resources res, int existingResId, int newResId) {
		boolean replaced = false;
		for (Target target : targets) {
			if (target.resId == existingResId) {
				target.drawable = load(res, newResId);
				target.resId = newResId;
				replaced = true;
			}
		}
		if (replaced) {
			updateTargetStates();
			requestLayout();
			invalidate();
		}
		return replaced;
	}

	/** Sets the handle's drawable. */
	public void replaceHandleTargetDrawables(Resources res, int resId) {
		handleDrawable = load(res, resId);
		invalidate();
	}

	/** Sets the drawable of the glow that follows the finger. */
	public void replacePonitCloud(Resources res, int resId) {
		pointCloud = load(res, resId);
		invalidate();
	}

	/** Sets the drawable of the ring the targets sit on. */
	public void replaceOuterRing(Resources res, int resId) {
		outerRing = load(res, resId);
		invalidate();
	}

	/** Sets the radius of the targets' ring from a dimension of {@code res}. */
	public void updateOuterRadius(Resources res, int dimenResId) {
		outerRadius = res.getDimension(dimenResId);
		requestLayout();
		invalidate();
	}

	/** Sets the radius of the handle from a dimension of {@code res}. */
	public void updateInnerRadius(Resources res, int dimenResId) {
		innerRadius = res.getDimension(dimenResId);
		invalidate();
	}

	/** Sets the radius of the finger's glow from a dimension of {@code res}. */
	public void updateGlowRadius(Resources res, int dimenResId) {
		glowRadius = res.getDimension(dimenResId);
		invalidate();
	}

	/**
	 * Sends a wave out from the handle to the ring, as a hint to drag it; nothing happens while
	 * the handle is held.
	 */
	public void ping() {
		if (tracking) {
			return;
		}
		stop(waveAnimator);
		waveAnimator = ValueAnimator.ofFloat(0f, 1f);
		waveAnimator.setDuration(WAVE_DURATION);
		waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				wave = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		waveAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				wave = -1;
				invalidate();
			}
		});
		waveAnimator.start();
	}

	/**
	 * Puts the pad back at rest: the handle in the middle, no target chosen, the targets hidden
	 * (fading out when {@code animate}) and no wave. An animation still running is ended first.
	 */
	public void reset(boolean animate) {
		stop(waveAnimator);
		stop(returnAnimator);
		stop(targetsAnimator);
		tracking = false;
		activeTarget = -1;
		handleX = 0;
		handleY = 0;
		updateTargetStates();
		showTargets(false, animate);
		invalidate();
	}

	private static void stop(ValueAnimator animator) {
		if (animator != null && animator.isStarted()) {
			// cancel() also runs the animator's end listener, so its follow-up still happens.
			animator.cancel();
		}
	}

	private void showTargets(boolean show, boolean animate) {
		stop(targetsAnimator);
		float end = show ? 1f : 0f;
		if (!animate) {
			targetsAlpha = end;
			invalidate();
			return;
		}
		targetsAnimator = ValueAnimator.ofFloat(targetsAlpha, end);
		targetsAnimator.setDuration(TARGETS_DURATION);
		targetsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetsAlpha = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		targetsAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float targetSize = 0;
		for (Target target : targets) {
			if (target.drawable != null) {
				targetSize = Math.max(targetSize, Math.max(target.drawable.getIntrinsicWidth(), target.drawable.getIntrinsicHeight()));
			}
		}
		int size = (int) Math.ceil(2 * outerRadius + targetSize);
		int width = resolveSize(Math.max(size + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
		int height = resolveSize(Math.max(size + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private float centerX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float centerY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	/** Angle of target {@code i}: counter-clockwise from the right, in screen coordinates. */
	private double targetAngle(int i) {
		return -2.0 * Math.PI * i / targets.size();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX() - centerX();
		float y = event.getY() - centerY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (Math.hypot(x, y) > Math.max(innerRadius, dp(24))) {
					// Not on the handle: show where to start instead.
					ping();
					return false;
				}
				stop(returnAnimator);
				stop(waveAnimator);
				tracking = true;
				activeTarget = -1;
				showTargets(true, true);
				setGrabbedState(OnTriggerListener.CENTER_HANDLE);
				moveHandle(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					moveHandle(x, y);
				}
				return tracking;
			case MotionEvent.ACTION_UP:
				if (tracking) {
					moveHandle(x, y);
					finish(activeTarget);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (tracking) {
					finish(-1);
				}
				return true;
			default:
				return tracking;
		}
	}

	/**
	 * Moves the handle under the finger, within the ring. Past the snap line near the ring the
	 * target in the finger's direction becomes active and the handle sits on it.
	 */
	private void moveHandle(float x, float y) {
		double dist = Math.hypot(x, y);
		int target = -1;
		if (dist > outerRadius - snapMargin && !targets.isEmpty()) {
			int n = targets.size();
			double angle = Math.atan2(y, x);
			int i = (int) Math.round(-angle * n / (2 * Math.PI));
			i = ((i % n) + n) % n;
			if (targets.get(i).drawable != null) {
				target = i;
			}
		}
		if (target != -1) {
			handleX = (float) (outerRadius * Math.cos(targetAngle(target)));
			handleY = (float) (outerRadius * Math.sin(targetAngle(target)));
		} else if (dist > outerRadius) {
			handleX = (float) (x * outerRadius / dist);
			handleY = (float) (y * outerRadius / dist);
		} else {
			handleX = x;
			handleY = y;
		}
		if (target != activeTarget) {
			activeTarget = target;
			updateTargetStates();
		}
		invalidate();
	}

	/**
	 * The handle was let go: on a target that target is triggered, then the handle goes back to
	 * the middle; elsewhere the targets hide, the handle goes back and a wave follows. Either way
	 * the listener hears {@link OnTriggerListener#onFinishFinalAnimation()} once the pad is at
	 * rest.
	 */
	private void finish(int target) {
		tracking = false;
		final boolean hit = target != -1;
		stop(returnAnimator);
		final float fromX = handleX;
		final float fromY = handleY;
		returnAnimator = ValueAnimator.ofFloat(1f, 0f);
		returnAnimator.setDuration(RETURN_DURATION);
		returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				handleX = fromX * f;
				handleY = fromY * f;
				invalidate();
			}
		});
		returnAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				handleX = 0;
				handleY = 0;
				activeTarget = -1;
				updateTargetStates();
				showTargets(false, false);
				if (!hit) {
					ping();
				}
				if (onTriggerListener != null) {
					onTriggerListener.onFinishFinalAnimation();
				}
			}
		});
		returnAnimator.start();
		if (hit) {
			if (onTriggerListener != null) {
				onTriggerListener.onTrigger(this, target);
			}
		} else {
			showTargets(false, true);
		}
		setGrabbedState(OnTriggerListener.NO_HANDLE);
	}

	private void setGrabbedState(int state) {
		if (state == grabbedState) {
			return;
		}
		grabbedState = state;
		if (onTriggerListener != null) {
			if (state == OnTriggerListener.NO_HANDLE) {
				onTriggerListener.onReleased(this, OnTriggerListener.CENTER_HANDLE);
			} else {
				onTriggerListener.onGrabbed(this, OnTriggerListener.CENTER_HANDLE);
			}
			onTriggerListener.onGrabbedStateChange(this, state);
		}
	}

	private void updateTargetStates() {
		for (int i = 0; i < targets.size(); i++) {
			Drawable d = targets.get(i).drawable;
			if (d != null) {
				d.setState(i == activeTarget ? STATE_ACTIVE : STATE_INACTIVE);
			}
		}
		if (handleDrawable != null) {
			handleDrawable.setState(tracking ? STATE_ACTIVE : STATE_INACTIVE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = centerX();
		float cy = centerY();
		int alpha = (int) (255 * targetsAlpha);

		if (alpha > 0) {
			if (outerRing != null) {
				drawAt(canvas, outerRing, cx, cy, (int) (2 * outerRadius), (int) (2 * outerRadius), alpha);
			} else {
				ringPaint.setAlpha(alpha / 3);
				canvas.drawCircle(cx, cy, outerRadius, ringPaint);
			}
			for (int i = 0; i < targets.size(); i++) {
				Drawable d = targets.get(i).drawable;
				if (d == null) {
					continue;
				}
				float tx = cx + (float) (outerRadius * Math.cos(targetAngle(i)));
				float ty = cy + (float) (outerRadius * Math.sin(targetAngle(i)));
				if (i == activeTarget) {
					fillPaint.setAlpha(alpha / 3);
					canvas.drawCircle(tx, ty, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()) * 0.75f, fillPaint);
				}
				drawAt(canvas, d, tx, ty, d.getIntrinsicWidth(), d.getIntrinsicHeight(), alpha);
			}
		}

		if (wave >= 0) {
			ringPaint.setAlpha((int) (255 * (1 - wave) * 0.6f));
			canvas.drawCircle(cx, cy, innerRadius + (outerRadius - innerRadius) * wave, ringPaint);
		}

		float hx = cx + handleX;
		float hy = cy + handleY;
		if (tracking) {
			if (pointCloud != null) {
				drawAt(canvas, pointCloud, hx, hy, (int) (2 * glowRadius), (int) (2 * glowRadius), 255);
			} else {
				fillPaint.setAlpha(40);
				canvas.drawCircle(hx, hy, glowRadius, fillPaint);
			}
		}
		if (handleDrawable != null) {
			drawAt(canvas, handleDrawable, hx, hy, handleDrawable.getIntrinsicWidth(), handleDrawable.getIntrinsicHeight(), 255);
		} else {
			fillPaint.setAlpha(tracking ? 160 : 90);
			canvas.drawCircle(hx, hy, innerRadius, fillPaint);
			ringPaint.setAlpha(255);
			canvas.drawCircle(hx, hy, innerRadius, ringPaint);
		}
	}

	/** Draws {@code d} centred on (x, y), at the given size (its own size when not positive). */
	private static void drawAt(Canvas canvas, Drawable d, float x, float y, int width, int height, int alpha) {
		int w = width > 0 ? width : 0;
		int h = height > 0 ? height : 0;
		int left = Math.round(x - w / 2f);
		int top = Math.round(y - h / 2f);
		d.setBounds(left, top, left + w, top + h);
		d.setAlpha(alpha);
		d.draw(canvas);
	}
}
