/*
 * Builds a lock-screen layout that holds two menus: a bottom strip inflated in init, whose tip
 * label opens a sliding row of theme, flashlight, camera and ringer rows, and a themed menu
 * inflated by setTheme, whose menu button expands or collapses a button group with one of four
 * animation styles chosen by the menu type code. Button clicks are forwarded as numeric codes to
 * the inherited mHandler, while this class updates the ringer, network and menu-button icons from
 * system state and theme drawables. The UI handler's auto-hide message and the close broadcast
 * both collapse the two menus. updateRingMenu and updateNetworkState check for a missing button,
 * so calls made before setTheme inflates the themed menu change nothing. onRecycle unregisters the
 * receiver and hands the theme drawables back to the base layout.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.MenuComponent;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.anim.SimpleAnimListener;
import com.telvitia.creativelocker.ui.menu.InOutImageButton;
import com.telvitia.creativelocker.ui.menu.animation.InOutAnimation;
import com.telvitia.creativelocker.ui.menu.animation.LeftMenuAnimation;
import com.telvitia.creativelocker.ui.menu.animation.LineLeftMenuAnimation;
import com.telvitia.creativelocker.ui.menu.animation.LineRightMenuAnimation;
import com.telvitia.creativelocker.ui.menu.animation.RightMenuAnimation;

import java.lang.reflect.Method;

/**
 * 底部Menu
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class MenuBoxLayout extends BaseStyleLayout {
	/**
	 * Theme drawables loaded by setMenuIcon; each stays null when the theme gives no url for it,
	 * and the update methods then fall back to the stock selector resources. iconIn and iconOut
	 * dress the menu button for its expanded and collapsed states.
	 */
	private Drawable iconIn;
	private Drawable iconOut;
	private Drawable iconWifi;
	private Drawable iconNetwork;
	private Drawable iconMobile;
	private Drawable iconFlashLightD;
	private Drawable iconMusic;
	private Drawable iconRing;
	private Drawable iconVibrate;
	private Drawable iconCamera;
	private Drawable iconTheme;

	/** 上下文变量 */
	private Context mContext;
	/** Menu容器父VIew，全屏 */
	private FrameLayout mMenuRoot;
	/** Menu视图容器 */
	private ViewGroup menuContainer;
	/** 菜单是否展开 */
	private boolean isMenuShowing;
	/** 菜单按钮 */
	private ImageButton btnMenu;

	/**
	 * Battery indicator from the inflated strip layout; onRecycle calls its recycle.
	 */
	private BatteryView mBatteryView;
	/**
	 * Registered on the context in init and unregistered in onRecycle, so the same object must be
	 * kept here; on receipt it closes both menus.
	 */
	private CloseMenuReciver mColseMenuReciver;

    private ImageView mIvMenuTip; // 菜单提示标签， 实现展开按钮收缩时的过渡效果
    private LinearLayout mLyMenuBtnContainer; // 菜单按钮区
    private LinearLayout mLyContainer; // 菜单容器
    /**
     * isOpen tracks only the bottom strip, while isMenuShowing tracks the themed menu, so the two
     * flags change independently.
     */
    private boolean isOpen; // 是否已打开菜单

    private TextView mTvRingMode; // 提醒模式，文字描述

	/** 菜单类型 */
	private String menuType;

	/** 菜单主题组建 */
	private MenuComponent comp;

    /**
     * These four rows belong to the bottom strip and all share menuItemListener, which dispatches
     * on the clicked view's id.
     */
    private LinearLayout btnMenuTheme; // 主题按钮
    private LinearLayout btnMenuFlashLight; // 手电筒按钮
    private LinearLayout btnMenuCamera; // 相机按钮
    private LinearLayout btnMenuToggleRingerMode; // 提醒模式切换按钮

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MenuBoxLayout(Context context) {
		// Every constructor runs init right after super, so the strip layout exists before any
		// caller can set a theme.
		super(context);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public MenuBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MenuBoxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the bottom strip into this view, wires its listeners and leaves it collapsed: the
	 * tip label shows and the button row is gone until the container is tapped. The themed menu is
	 * not built here; setTheme does that later.
	 */
	protected void init(Context context) {
		super.init();
		
		mContext = context;
		// 加载布局xml
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating must come first, because every findViewById below looks up views of this
		// layout, attached to this view by the true argument.
		inflater.inflate(R.layout.lock_menu_box, this, true);
		
		mMenuRoot = (FrameLayout) findViewById(R.id.menu_root);
		
		IntentFilter filter = new IntentFilter(
				"com.telvitia.idealocker.wallpaperclick");
		mColseMenuReciver = new CloseMenuReciver();
		context.registerReceiver(mColseMenuReciver, filter);

		mBatteryView = (BatteryView) findViewById(R.id.battery_view);
		enableConnectNotify();

        mLyContainer = (LinearLayout)findViewById(R.id.ly_menu_container);
        // Tapping anywhere on the strip container opens it; the open listener removes itself while
        // open and closeMenu puts it back.
        mLyContainer.setOnClickListener(menuOpenListener);

        mIvMenuTip = (ImageView)findViewById(R.id.iv_menu_tip);
        mIvMenuTip.setVisibility(View.VISIBLE);

        mLyMenuBtnContainer = (LinearLayout)findViewById(R.id.ly_menu_btn_container);
        mLyMenuBtnContainer.setVisibility(View.GONE);

        btnMenuTheme = (LinearLayout)findViewById(R.id.ly_menu_theme);
        btnMenuTheme.setOnClickListener(menuItemListener);

        btnMenuFlashLight = (LinearLayout)findViewById(R.id.ly_menu_flashlight);
        btnMenuFlashLight.setOnClickListener(menuItemListener);

        btnMenuCamera = (LinearLayout)findViewById(R.id.ly_menu_camera);
        btnMenuCamera.setOnClickListener(menuItemListener);

        btnMenuToggleRingerMode = (LinearLayout)findViewById(R.id.ly_menu_ringer_mode);
        btnMenuToggleRingerMode.setOnClickListener(menuItemListener);

        mTvRingMode = (TextView)findViewById(R.id.tv_ring_mode);

        // Sets the ringer icon and label to the current mode so they are right before any change
        // is reported.
        AudioManager audioMgr = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioMgr != null) {
            int ringMode = audioMgr.getRingerMode();
            updateRingMenuOld(ringMode);
        }
	}

    // 打开菜单监听事件
    private OnClickListener menuOpenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marked open first so that closeMenu, from the timer or the broadcast, will animate
            // the row shut.
            isOpen = true;
            mIvMenuTip.setVisibility(View.GONE);
            mLyMenuBtnContainer.setVisibility(View.VISIBLE);
            // Slides the button row up from one full parent height below its place (y from 1 to 0)
            // over 300 ms; the row is made visible just before so the slide can be seen.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            animation.setDuration(300);

            mLyMenuBtnContainer.startAnimation(animation);

            // Clearing the listener keeps a second tap from restarting the open animation while
            // the row is out.
            mLyContainer.setOnClickListener(null);

            // Any pending auto-hide is dropped before a fresh 3000 ms one is queued, so only the
            // newest open sets the deadline.
            mUIHandler.removeMessages(MSG_AUTO_HIDE_MENU);
            mUIHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_MENU, 3000);
        }
    };

    // 菜单按钮点击事件
    private OnClickListener menuItemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mUIHandler.removeMessages(MSG_AUTO_HIDE_MENU); // 有操作后，移除自动隐藏菜单消息
            // The ly_menu ids are rows of the bottom strip and only forward a code to mHandler;
            // the btn ids are buttons of the themed menu wired in setTheme. Camera and flashlight
            // use the same codes in both menus.
            switch (v.getId()) {
                case R.id.ly_menu_theme:
                    mHandler.sendEmptyMessage(16);
                    break;
                case R.id.ly_menu_flashlight:
                    mHandler.sendEmptyMessage(7);
                    break;
                case R.id.ly_menu_camera:
                    mHandler.sendEmptyMessage(8);
                    break;
                case R.id.ly_menu_ringer_mode:
                    mHandler.sendEmptyMessage(9);
                    break;
                // Camera, flashlight, music and theme collapse the themed menu after acting; ring
                // and wifi leave it open.
                case R.id.btn_camera:
				mHandler.sendEmptyMessage(8);
				unExpandMenu();
				break;

                case R.id.btn_flashlight:
                    mHandler.sendEmptyMessage(7);
                    unExpandMenu();
                    break;

                case R.id.btn_music:
                    // Music is toggled by a broadcast with this action string, sent before the
                    // collapse and the code 17 message.
                    Intent toggle = new Intent("com.telvitia.creativelocker.music.musicservicecommand.togglepause");
                    MenuBoxLayout.this.getContext().sendBroadcast(toggle);
                    unExpandMenu();
                    mHandler.sendEmptyMessage(17);
                    break;

                case R.id.btn_ring:
                    mHandler.sendEmptyMessage(9);
                    break;

                case R.id.btn_wifi:
                    mHandler.sendEmptyMessage(18);
                    // The code goes out before the network cycle; the wifi icon itself is not
                    // changed here but in updateNetworkState, run by onConnectChanged.
                    changeNetworkState();
                    break;

                case R.id.btn_theme:
                    mHandler.sendEmptyMessage(16);
                    unExpandMenu();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Updates the bottom strip's ringer icon and text. Only normal and vibrate are handled, so in
     * silent mode the previous icon and text remain. Called from init and on every ringer change.
     */
    private void updateRingMenuOld(int ringMode) {
        ImageView ivRingIcon = (ImageView)findViewById(R.id.btn_menu_ringer_mode);
        if (ringMode == AudioManager.RINGER_MODE_NORMAL) {
            ivRingIcon.setBackgroundResource(R.drawable.menu_ring_btn_selector);
            mTvRingMode.setText(mContext.getString(R.string.lock_menu_ringer_normal));
        } else if (ringMode == AudioManager.RINGER_MODE_VIBRATE) {
            ivRingIcon.setBackgroundResource(R.drawable.menu_vibrate_btn_selector);
            mTvRingMode.setText(mContext.getString(R.string.lock_menu_ringer_vibrate));
        }

    }

    /**
     * Closes both the bottom strip and the themed menu on the broadcast matched by the filter in
     * init; the intent's contents are not read.
     */
    class CloseMenuReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            closeMenu();
            unExpandMenu();
        }

    }

	/** 菜单展开、收缩切换 */
	private void toggleMenu() {
		// Chooses by isMenuShowing, which expandMenu and unExpandMenu flip at once rather than at
		// animation end, so quick repeated taps alternate direction.
		if (!isMenuShowing)
			expandMenu();
		else
			unExpandMenu();
	}

	/** 按钮、菜单展开 */
	private void expandMenu() {
		// The guard makes a second expand while shown a no-op. The type code picks the animation
		// class that matches the layout inflated in setTheme: 04 right, 03 left, 01 line left, 02
		// line right. An unknown code plays nothing but still sets the flag.
		if (!isMenuShowing) {
			if ( "04".equals(menuType)) {
				RightMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.IN, menuListener);
			} else if ("03".equals(menuType)) {
				LeftMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.IN, menuListener);
			} else if ("01".equals(menuType)) {
				LineLeftMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.IN, menuListener);
			} else if ("02".equals(menuType)) {
				LineRightMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.IN, menuListener);
			}
			// Set before the animation finishes, so menuListener's updateMenuIcon, run at
			// animation end, already sees the new state.
			isMenuShowing = true;
		}
	}

	/** 按钮、菜单收缩 */
	private void unExpandMenu() {
		// Mirrors expandMenu with the OUT direction; when the menu is already hidden, for example
		// on a close broadcast with it collapsed, nothing happens.
		if (isMenuShowing) {
			if ("04".equals(menuType)) {
				RightMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.OUT, menuListener);
			} else if ("03".equals(menuType)) {
				LeftMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.OUT, menuListener);
			} else if ("01".equals(menuType)) {
				LineLeftMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.OUT, menuListener);
			} else if ("02".equals(menuType)) {
				LineRightMenuAnimation.startAnimations(menuContainer,
						InOutAnimation.Direction.OUT, menuListener);
			}
			isMenuShowing = false;
		}
	}

	/**
	 * 动画监听
	 */
	private SimpleAnimListener menuListener = new SimpleAnimListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs at the end of each in or out animation and swaps the menu button between its in
			// and out icons.
			updateMenuIcon();
		}
	};

	/**
	 * 更新声音按钮属性
	 * 
	 * @param ringMode
	 *            震动或铃声
	 */
	private void updateRingMenu(int ringMode) {
		// The cast relies on btn_ring being an InOutImageButton in the themed layout. The lookup
		// is null until setTheme has inflated that layout, which makes early calls no-ops.
		InOutImageButton btnRing = (InOutImageButton) findViewById(R.id.btn_ring);
		if (btnRing == null) {
			return;
		}
		// Without a theme component the stock selectors are used; with one, the theme drawable
		// wins when it loaded and the stock selector is the fallback. Modes other than normal and
		// vibrate leave the background unchanged.
		if (comp == null) {
			if (ringMode == AudioManager.RINGER_MODE_NORMAL) {
				btnRing.setBackgroundResource(R.drawable.btn_ring_selector);
			} else if (ringMode == AudioManager.RINGER_MODE_VIBRATE) {
				btnRing.setBackgroundResource(R.drawable.btn_vibrate_selector);
			}
		} else {
			if (ringMode == AudioManager.RINGER_MODE_NORMAL) {
				if (iconRing != null) {
					btnRing.setBackgroundDrawable(iconRing);
				} else {
					btnRing.setBackgroundResource(R.drawable.btn_ring_selector);
				}
			} else if (ringMode == AudioManager.RINGER_MODE_VIBRATE) {
				if (iconVibrate != null) {
					btnRing.setBackgroundDrawable(iconVibrate);
				} else {
					btnRing.setBackgroundResource(R.drawable.btn_vibrate_selector);
				}
			}
		}
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void setTouchState(int mTouchState) {
		super.setTouchState(mTouchState);
	}

	/**
	 * These touch overrides do no work: clicks and moves return false and the offset variant is
	 * empty, so the menus react only through their own view listeners.
	 */
	@Override
	public boolean onClick(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent firstEvent,MotionEvent preEvent,float x,float y,int event) {
		return false;
	}

	@Override
	public void onMove(int offsetX,int offsetY) {
		
	}

	@Override
	protected void onRecycle() {
		// Balances the registerReceiver in init; mContext is the context the receiver was
		// registered on.
		if (mColseMenuReciver != null) {
			mContext.unregisterReceiver(mColseMenuReciver);
		}
		mBatteryView.recycle();

		// Every theme drawable field is passed to the inherited recyleDrawable, whether or not
		// setMenuIcon loaded it.
		recyleDrawable(iconIn);
		recyleDrawable(iconOut);

		recyleDrawable(iconWifi);
		recyleDrawable(iconNetwork);
		recyleDrawable(iconMobile);

		recyleDrawable(iconFlashLightD);
		recyleDrawable(iconMusic);

		recyleDrawable(iconRing);
		recyleDrawable(iconVibrate);
		recyleDrawable(iconCamera);
		recyleDrawable(iconTheme);
		
	}

	@Override
	protected void onSave() {

	}

	@Override
	public void setTheme(Theme theme) {
		// Builds the themed menu from the theme's Menu component. The order matters: the layout is
		// inflated and added before any button lookup, setMenuIcon loads drawables before
		// updateNetworkState and updateMenuIcon read them, and the bottom strip is hidden last.
		super.setTheme(theme);

		comp = (MenuComponent) mTheme.getComponent("Menu");
		// A theme without a Menu component is accepted only if it is the system default; otherwise
		// the method returns here, nothing is inflated and the bottom strip stays visible.
		if (comp == null && !LockUtils.isSysDefaultTheme(mTheme)) {
			return;
		}
		// The default theme with no component gets type 04, the right-side layout with stock
		// icons.
		menuType = comp != null ? comp.getType() : "04";
		
		// Height follows the type: 220 dp for the right and left panels and 50 dp for the
		// single-line types, converted to pixels by PDevice.
		int height = 0;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		// 加载Menu布局xml
		if ( "04".equals(menuType)) { 
			menuContainer = (ViewGroup) inflater.inflate(
                    R.layout.lock_menu_type_right, null);
			height = (int) PDevice.dpToPixel(220);
		} else if ("03".equals(menuType)) {
			menuContainer = (ViewGroup) inflater.inflate(R.layout.lock_menu_type_left, null);
			height = (int) PDevice.dpToPixel(220);
		} else if ("01".equals(menuType)) {
			menuContainer = (ViewGroup) inflater.inflate(
                    R.layout.lock_menu_type_line_left, null);
			height = (int) PDevice.dpToPixel(50);
		} else if ("02".equals(menuType)) {
			menuContainer = (ViewGroup) inflater.inflate(
                    R.layout.lock_menu_type_line_right, null);
			height = (int) PDevice.dpToPixel(50);
		}
		
		// The freshly inflated view is added to mMenuRoot here; the btn lookups below only succeed
		// after this.
		setupLocation(comp,height);

		AudioManager audioMgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioMgr != null) {
			int ringMode = audioMgr.getRingerMode();
			// On a first call the theme ring and vibrate drawables are not yet loaded, so the
			// stock selector is set here.
			updateRingMenu(ringMode);
		}

		findViewById(R.id.btn_camera).setOnClickListener(menuItemListener);
		findViewById(R.id.btn_flashlight).setOnClickListener(menuItemListener);
		findViewById(R.id.btn_music).setOnClickListener(menuItemListener);
		findViewById(R.id.btn_ring).setOnClickListener(menuItemListener);
		findViewById(R.id.btn_wifi).setOnClickListener(menuItemListener);
		findViewById(R.id.btn_theme).setOnClickListener(menuItemListener);
		
		// menuContainer is rebound from the inflated root to its inner container, which is the
		// view handed to the menu animations.
		menuContainer = (ViewGroup) findViewById(R.id.rl_memu_container);
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Every menu-button tap restarts the 3000 ms auto-hide, which then closes both
                // menus.
                mUIHandler.removeMessages(MSG_AUTO_HIDE_MENU);
                mUIHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_MENU, 3000);
				toggleMenu();
			}
		});

		setMenuIcon(comp);
		updateNetworkState();
		updateMenuIcon();
		enableRingerNotify();

        // The themed menu takes the place of the bottom strip, which is hidden only once the
        // themed menu is fully set up.
        mLyContainer.setVisibility(View.GONE);
	}

	/**
	 * Loads each theme icon whose url is non-empty. The wifi, flashlight, music, ring, camera and
	 * theme icons are applied to their buttons at once when both drawable and button exist; in,
	 * out, mobile, network and vibrate are only stored, for updateMenuIcon, updateNetworkState and
	 * updateRingMenu to choose by state. An empty url, or a null comp, leaves a field at its
	 * previous value.
	 */
	private void setMenuIcon(MenuComponent comp) {

		// 以下为手机附件区域各图标,如果主题配了的话，优先使用主题配置的图标
		if (comp != null) {
			String iconInUrl = comp.getIconIn();
			if (!TextUtils.isEmpty(iconInUrl)) {
				iconIn = comp.getDrawable(getContext(), iconInUrl);
			}

			String iconOutUrl = comp.getIconOut();
			if (!TextUtils.isEmpty(iconOutUrl)) {
				iconOut = comp.getDrawable(getContext(), iconOutUrl);
			}

			String iconWifiUrl = comp.getIconWifi();
			if (!TextUtils.isEmpty(iconWifiUrl)) {
				iconWifi = comp.getDrawable(getContext(), iconWifiUrl);
				ImageButton btnWifi = (ImageButton) findViewById(R.id.btn_wifi);
				if (iconWifi != null && btnWifi != null) {
					// In setTheme this background is replaced right after by updateNetworkState,
					// which picks the icon by connectivity.
					btnWifi.setBackgroundDrawable(iconWifi);
				}
			}

			String iconMobileUrl = comp.getIconMobile();
			if (!TextUtils.isEmpty(iconMobileUrl)) {
				iconMobile = comp.getDrawable(getContext(), iconMobileUrl);
			}

			String iconNetworkUrl = comp.getIconNetwork();
			if (!TextUtils.isEmpty(iconNetworkUrl)) {
				iconNetwork = comp.getDrawable(getContext(), iconNetworkUrl);
			}

			String iconFlashLightUrl = comp.getIconFlashLight();
			if (!TextUtils.isEmpty(iconFlashLightUrl)) {
				iconFlashLightD = comp.getDrawable(getContext(),iconFlashLightUrl);
				ImageButton btnFlashLight = (ImageButton) findViewById(R.id.btn_flashlight);
				if (iconFlashLightD != null && btnFlashLight != null) {
					btnFlashLight.setBackgroundDrawable(iconFlashLightD);
				}
			}

			String iconMusicUrl = comp.getIconMusic();
			if (!TextUtils.isEmpty(iconMusicUrl)) {
				iconMusic = comp.getDrawable(getContext(), iconMusicUrl);
				ImageButton btnMusic = (ImageButton) findViewById(R.id.btn_music);
				if (iconMusic != null && btnMusic != null) {
					btnMusic.setBackgroundDrawable(iconMusic);
				}
			}

			String iconRingUrl = comp.getIconRing();
			if (!TextUtils.isEmpty(iconRingUrl)) {
				iconRing = comp.getDrawable(getContext(), iconRingUrl);
				ImageButton btnRing = (ImageButton) findViewById(R.id.btn_ring);
				if (iconRing != null && btnRing != null) {
					btnRing.setBackgroundDrawable(iconRing);
				}
			}

			String iconvibrateUrl = comp.getIconVibrate();
			if (!TextUtils.isEmpty(iconvibrateUrl)) {
				iconVibrate = comp.getDrawable(getContext(), iconvibrateUrl);
			}

			String iconCameraUrl = comp.getIconCarmera();
			if (!TextUtils.isEmpty(iconCameraUrl)) {
				iconCamera = comp.getDrawable(getContext(), iconCameraUrl);
				ImageButton btnCamera = (ImageButton) findViewById(R.id.btn_camera);
				if (iconCamera != null && btnCamera != null) {
					btnCamera.setBackgroundDrawable(iconCamera);
				}
			}

			String iconThemeUrl = comp.getIconTheme();
			if (!TextUtils.isEmpty(iconThemeUrl)) {
				iconTheme = comp.getDrawable(getContext(), iconThemeUrl);
				ImageButton btnTheme = (ImageButton) findViewById(R.id.btn_theme);
				if (iconTheme != null && btnTheme != null) {
					btnTheme.setBackgroundDrawable(iconTheme);
				}
			}
		}
	}

	/** 更新菜单按钮icon */
	private void updateMenuIcon() {
		// Picks the menu button background from isMenuShowing: the in icon while expanded and the
		// out icon while collapsed; theme drawables override the stock ones only when a component
		// exists and the drawable loaded. Example: component present, menu shown, iconIn null
		// gives btn_menu_in.
		if (comp == null) {
			if (isMenuShowing)
				btnMenu.setBackgroundResource(R.drawable.btn_menu_in);
			else
				btnMenu.setBackgroundResource(R.drawable.btn_menu_out);
		} else {
			if (isMenuShowing) {
				if (iconIn != null)
					btnMenu.setBackgroundDrawable(iconIn);
				else {
					btnMenu.setBackgroundResource(R.drawable.btn_menu_in);
				}
			} else {
				if (iconOut != null)
					btnMenu.setBackgroundDrawable(iconOut);
				else
					btnMenu.setBackgroundResource(R.drawable.btn_menu_out);
			}
		}
	}

	@Override
	protected void onConnectChanged() {
		// Connectivity callback from the base layout; only the wifi button icon is refreshed.
		updateNetworkState();
	}

	private void updateNetworkState() {
		// Shows one of three states on the wifi button, with wifi tested first: wifi CONNECTED
		// gives the wifi icon even if mobile data is also up, otherwise mobile CONNECTED gives the
		// mobile icon, otherwise the network icon. Any other state, such as CONNECTING, counts as
		// not connected.
		ConnectivityManager conMan = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null for a missing network type, for example on a wifi-only
		// device; a null result is treated here as not connected.
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		ImageButton btnWifi = (ImageButton) findViewById(R.id.btn_wifi);
		// Null until setTheme inflates the themed menu, so earlier callbacks do nothing.
		if (btnWifi != null) {
			if (comp == null) {
				if (NetworkInfo.State.CONNECTED == wifi) {
					btnWifi.setBackgroundResource(R.drawable.btn_wifi_selector);
				} else if (NetworkInfo.State.CONNECTED == mobile) {
					btnWifi.setBackgroundResource(R.drawable.btn_mobile_selector);
				} else {
					btnWifi.setBackgroundResource(R.drawable.btn_network_selector);
				}
			} else {
				if (NetworkInfo.State.CONNECTED == wifi) {
					if (iconWifi != null)
						btnWifi.setBackgroundDrawable(iconWifi);
					else {
						btnWifi.setBackgroundResource(R.drawable.btn_wifi_selector);
					}
				} else if (NetworkInfo.State.CONNECTED == mobile) {
					if (iconMobile != null)
						btnWifi.setBackgroundDrawable(iconMobile);
					else {
						btnWifi.setBackgroundResource(R.drawable.btn_mobile_selector);
					}
				} else {
					if (iconNetwork != null)
						btnWifi.setBackgroundDrawable(iconNetwork);
					else {
						btnWifi.setBackgroundResource(R.drawable.btn_network_selector);
					}
				}
			}
		}
	}

	private void changeNetworkState() {
		try {
			WifiManager wifiMgr = (WifiManager) getContext().getSystemService(
					Context.WIFI_SERVICE);

			ConnectivityManager conMgr = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			// This cycles the network: wifi connected goes to mobile data, mobile connected turns
			// both off, and neither connected turns wifi on. A network type the device lacks
			// counts as not connected; any other failure is caught and only printed.
			if (NetworkInfo.State.CONNECTED == wifi) {
				wifiMgr.setWifiEnabled(false);
				setMobileDataEnable(conMgr, true);
			} else if (NetworkInfo.State.CONNECTED == mobile) {
				wifiMgr.setWifiEnabled(false);
				setMobileDataEnable(conMgr, false);
			} else {
				wifiMgr.setWifiEnabled(true);
				setMobileDataEnable(conMgr, false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a public method named setMobileDataEnabled taking one boolean on the runtime class
	 * of conManager and invokes it with enable. If getMethod finds none or invoke throws, the
	 * exception is printed and nothing else happens.
	 */
	private void setMobileDataEnable(ConnectivityManager conManager, boolean enable) {
		try {
			Class ownerClass = conManager.getClass();
			Class[] argsClass = new Class[1];
			argsClass[0] = boolean.class;
			Method method = ownerClass.getMethod("setMobileDataEnabled", argsClass);
			method.invoke(conManager, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置菜单对齐方式
	 * 
	 * @param comp
	 */
	private void setupLocation(MenuComponent comp,int height) {
		// Width fills the parent and height comes from setTheme. The params are RelativeLayout
		// ones, but a FrameLayout converts params of another type when the view is added, so
		// reading them back as FrameLayout.LayoutParams below holds.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,height);
		mMenuRoot.addView(menuContainer,params);
		
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
		if (comp != null) {
			if (!TextUtils.isEmpty(comp.getAlgin())) {
				String align = comp.getAlgin();
				// Flags are ORed from zero, so an align string may combine keywords. Because
				// "horizontal_center" and "vertical_center" both contain "center", either one also
				// sets CENTER. "vertical_center" maps to CENTER_VERTICAL.
				p.gravity = Gravity.NO_GRAVITY;
				if (align.contains("left")) {
					p.gravity |= Gravity.LEFT;
				}
				if (align.contains("top")) {
					p.gravity |= Gravity.TOP;
				}
				if (align.contains("right")) {
					p.gravity |= Gravity.RIGHT;
				}
				// Example: "right_buttom" sets RIGHT and BOTTOM, placing the menu at the lower
				// right. Keywords are matched exactly as spelled here, so "bottom" sets nothing.
				if (align.contains("buttom")) {
					p.gravity |= Gravity.BOTTOM;
				}
				if (align.contains("horizontal_center")) {
					p.gravity |= Gravity.CENTER_HORIZONTAL;
				}
				if (align.contains("vertical_center")) {
					p.gravity |= Gravity.CENTER_VERTICAL;
				}
				if (align.contains("center")) {
					p.gravity |= Gravity.CENTER;
				}
			}
			// Margins are copied from the component as given; on the default branch, dimension
			// values are read in pixels.
			p.leftMargin = comp.getLeft();
			p.topMargin = comp.getTop();
			p.rightMargin = comp.getRight();
			p.bottomMargin = comp.getButtom();
		} else {
			// Without a component the menu sits at the bottom; only its bottom and right margins
			// are set, and left and top stay at zero from the new params.
			p.gravity = Gravity.NO_GRAVITY;
			p.gravity |= Gravity.BOTTOM;
			p.bottomMargin = (int) getResources().getDimension(
							R.dimen.slider_buttom_menu_margin_buttom);
			p.rightMargin = (int) getResources().getDimension(
							R.dimen.slider_buttom_menu_margin_right);
		}
		// Setting the params again makes the parent lay the view out with the changed gravity and
		// margins.
		menuContainer.setLayoutParams(p);
	}

	@Override
	protected void onRingerModeChanged(int ringerMode) {
		// Both menus show the ringer mode, so both update methods run on every change.
		super.onRingerModeChanged(ringerMode);
		updateRingMenu(ringerMode);
        updateRingMenuOld(ringerMode);
	}

    /**
     * Closes the bottom strip. The auto-hide message is removed even when the strip is already
     * closed, so a pending timer cannot fire after a close by broadcast.
     */
    private void closeMenu() {
        mUIHandler.removeMessages(MSG_AUTO_HIDE_MENU);
        if (isOpen) {
            isOpen = false;

            // Slides the row down from its place to one parent height below in 100 ms, shorter
            // than the 300 ms opening.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f);
            animation.setDuration(100);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility is switched only at animation end, so the row stays drawn while
                    // it slides out and the tip label returns afterwards.
                    mIvMenuTip.setVisibility(View.VISIBLE);
                    mLyMenuBtnContainer.setVisibility(View.GONE);
                }
            });

            mLyMenuBtnContainer.startAnimation(animation);

            // Restoring the listener lets the next tap on the strip open it again.
            mLyContainer.setOnClickListener(menuOpenListener);
        }
    }

    // 自动隐藏菜单消息
    private static final int MSG_AUTO_HIDE_MENU = 0;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view. Its one message, queued 3000 ms after a strip open or menu-button tap, closes
     * both menus just as the broadcast does.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_HIDE_MENU:
                    closeMenu();
                    unExpandMenu();
                    break;
                default:
                    break;
            }
        }

    };



}
