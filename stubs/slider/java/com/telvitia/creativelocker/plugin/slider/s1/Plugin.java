// Stand-in for a slider plug-in (pluginsdk ISliderWindowPhone), written for this project: the project
// holds none. A bar at the bottom of the theme: a drag up on it moves the wallpaper with the finger
// through the keyguard's ISliderWindowPhoneCallback; let go a third of the screen up or more, the
// wallpaper leaves by the top and the unlock intent goes out (Utils.sendUnlockIntent), else the
// wallpaper slides back.
package com.telvitia.creativelocker.plugin.slider.s1;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.slider.ISliderWindowPhone;
import com.telvitia.creativelocker.pluginsdk.slider.ISliderWindowPhoneCallback;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.pluginsdk.util.Utils;

public class Plugin implements ISliderWindowPhone {

    /** How long the wallpaper takes to leave or to slide back, in ms. */
    private static final long DURATION = 300;

    private SliderView mView;
    private Context mContext;
    private ISliderWindowPhoneCallback mCallback;

    @Override
    public String getName() {
        return "Slider S1";
    }

    @Override
    public String getPackageName() {
        return "com.telvitia.creativelocker.plugin.slider.s1";
    }

    @Override
    public String getType() {
        return "slider";
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public String getVersionName() {
        return "1.0";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public View getPluginView(Context context, Resources mainResources) {
        if (mView == null) {
            mView = new SliderView(context, this);
        }
        return mView;
    }

    @Override
    public void setScrollCallback(ISliderWindowPhoneCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    @Override
    public PluginView getPlugin() {
        return mView;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setResources(Resources resources) {
    }

    @Override
    public Resources getResources() {
        return null;
    }

    // The keyguard calls none of these: the drag is the bar's own.
    @Override
    public void onStartSlide() {
    }

    @Override
    public void onStopSlide() {
    }

    @Override
    public void onCancelSlide() {
    }

    /** The bar. A drag counts upward only, from where the finger went down. */
    static class SliderView extends PluginView {

        private final Plugin mSlider;
        private float mDownY;

        SliderView(Context context, Plugin slider) {
            super(context, slider);
            mSlider = slider;
            LayoutInflater.from(context).inflate(R.layout.slider_s1, this, true);
        }

        /** The full width of the theme's slot. */
        @Override
        public RelativeLayout.LayoutParams getRelativeLayoutParams() {
            return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dy = Math.min(0, event.getY() - mDownY);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // the keyguard takes it as the wallpaper's y
                    mSlider.mCallback.onSlideMoving(dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int height = getRootView().getHeight();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && -dy >= height / 3) {
                        mSlider.mCallback.onStarSlidingUp(-height, DURATION);
                        Utils.sendUnlockIntent(getContext());
                    } else {
                        mSlider.mCallback.onStarSlidingBack((int) dy, DURATION);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void init(Context context) {
        }

        @Override
        public void setResources(IThemePlugin theme) {
        }

        @Override
        public boolean onClick(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int touchPointCount) {
            return false;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDestory() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }
    }
}
