/*
 * Defines the intent action strings for lock-screen commands such as unlocking, opening the camera
 * or dialer, and sharing the current theme. Thirteen of them are built by appending a suffix to
 * one private prefix. The last four, plugin actions for text tips, butterflies, saving the
 * wallpaper and wallpaper clicks, are written out in full, though each starts with the same text
 * as the prefix.
 */
package com.telvitia.creativelocker.pluginsdk;

/**
 * 常量
 * 
 */

@SuppressWarnings("unused")
public final class Const {

    /**
     * Private, so callers only ever see the finished action strings. Changing it changes all
     * thirteen derived actions at once but leaves the four fully spelled-out plugin actions below
     * as they are.
     */
    private static final String INTENT_ACTION_PREFIX = "com.telvitia.mixlocker.action.";

    /**
     * 开启12580拨号
     */
    public final static String INTENT_ACTION_OPEN_12580 = INTENT_ACTION_PREFIX
            + "open_12580";

    /**
     * 开启我的奖
     */
    public final static String INTENT_ACTION_OPEN_AWARD = INTENT_ACTION_PREFIX
            + "open_award";

    /**
     * 开启摄像头
     */
    public final static String INTENT_ACTION_OPEN_CAMERA = INTENT_ACTION_PREFIX
            + "open_camera";

    /**
     * 开启拨号
     */
    public final static String INTENT_ACTION_OPEN_DAIL = INTENT_ACTION_PREFIX
            + "open_dail";

    /**
     * 开启手电
     */
    public final static String INTENT_ACTION_OPEN_FLASHLIGHT = INTENT_ACTION_PREFIX
            + "open_flashlight";

    /**
     * 开启信息
     */
    public final static String INTENT_ACTION_OPEN_MESSAGE = INTENT_ACTION_PREFIX
            + "open_message";

    /**
     * 开启个人中心.
     */
    public final static String INTENT_ACTION_OPEN_MY = INTENT_ACTION_PREFIX
            + "open_my";

    /**
     * 开启扫描二维码界面
     */
    public final static String INTENT_ACTION_OPEN_QRCODE = INTENT_ACTION_PREFIX
            + "open_qrcode";

    /**
     * 开启设置.
     */
    public final static String INTENT_ACTION_OPEN_SETTING = INTENT_ACTION_PREFIX
            + "open_setting";

    /**
     * 开启主题
     */
    public final static String INTENT_ACTION_OPEN_THEME = INTENT_ACTION_PREFIX
            + "open_theme";

    /**
     * 开启壁纸
     */
    public final static String INTENT_ACTION_OPEN_WALLPAPER = INTENT_ACTION_PREFIX
            + "open_wallpaper";

    /**
     * 分享当前主题.
     */
    public final static String INTENT_ACTION_SHARE_CURRENT_THEME = INTENT_ACTION_PREFIX
            + "share_current_theme";

    /**
     * 解锁
     */
    public final static String INTENT_ACTION_UNLOCK = INTENT_ACTION_PREFIX
            + "unlock";

    /**
     * 文字提示插件的Action.
     */
    public final static String INTENT_ACTION_PLUGIN_TEXTTIP_CLICK = "com.telvitia.mixlocker.action.plugin.texttip.action_click";

    /**
     * 蝴蝶插件的Action.
     */
    public final static String INTENT_ACTION_PLUGIN_BUTTERFLY_CLICK = "com.telvitia.mixlocker.action.plugin.butterfly.action_click";

    /**
     * Written as a complete literal rather than built from the prefix, so it does not follow
     * changes to INTENT_ACTION_PREFIX.
     */
    public final static String INTENT_ACTION_PLUGIN_SAVE_WALLPAPER = "com.telvitia.mixlocker.action.plugin.save.wallpaper";

    /**
     * Also a complete literal with its own plugin.wallpaper segment, kept apart from the derived
     * INTENT_ACTION_OPEN_WALLPAPER.
     */
    public final static String INTENT_ACTION_PLUGIN_WALLPAPER_CLICK = "com.telvitia.mixlocker.action.plugin.wallpaper.action_click";
}
