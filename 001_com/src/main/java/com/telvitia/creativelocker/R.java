package com.telvitia.creativelocker;

public final class R {
    public static final class anim {
        public static final int beat_menu_in=0x7f040000;
        public static final int beat_menu_out=0x7f040001;
        public static final int bg_fade_in=0x7f040002;
        public static final int gradually=0x7f040003;
        public static final int home_res_video_gallery_in=0x7f040004;
        public static final int home_res_video_gallery_out=0x7f040005;
        public static final int my_alpha_action=0x7f040006;
        public static final int my_rotate_action=0x7f040007;
        public static final int my_scale_action=0x7f040008;
        public static final int my_translate_action=0x7f040009;
        public static final int myanim=0x7f04000a;
        public static final int rotate_left=0x7f04000b;
        public static final int setting_notice_in=0x7f04000c;
        public static final int setting_notice_out=0x7f04000d;
        public static final int slide_in_from_bottom=0x7f04000e;
        public static final int slide_in_from_top=0x7f04000f;
        public static final int slide_out_to_bottom=0x7f040010;
        public static final int slide_out_to_top=0x7f040011;
    }
    public static final class array {
        public static final int weathericons=0x7f0e0000;
        public static final int yahoo_weather_code=0x7f0e0001;
        public static final int yahoo_weather_name=0x7f0e0002;
        public static final int pref_vibrate_name=0x7f0e0003;
        public static final int pref_vibrate_value=0x7f0e0004;
        public static final int pref_security_name=0x7f0e0005;
        public static final int pref_security_value=0x7f0e0006;
        public static final int pref_random_wallpaper_name=0x7f0e0007;
        public static final int pref_random_wallpaper_value=0x7f0e0008;
        public static final int pref_weather_scale_name=0x7f0e0009;
        public static final int pref_weather_scale_value=0x7f0e000a;
        public static final int pref_weather_anim_name=0x7f0e000b;
        public static final int pref_weather_anim_value=0x7f0e000c;
        public static final int festival_date=0x7f0e000d;
        public static final int festival_name=0x7f0e000e;
        public static final int snooze_dismiss_drawables = 0x7f0e000f;
        public static final int snooze_dismiss_descriptions=0x7f0e0010;
        public static final int snooze_dismiss_direction_descriptions=0x7f0e0011;
        public static final int UMageList=0x7f0e0012;
        public static final int UMgenderList=0x7f0e0013;
    }
    public static final class attr {
        public static final int absListViewStyle=0x7f010022;
        public static final int accessibilityFocusable=0x7f01006a;
        public static final int addStatesFromChildren=0x7f010072;
        public static final int allowScaling=0x7f0100a7;
        public static final int alpha=0x7f01005a;
        public static final int alwaysDrawnWithCache=0x7f010071;
        public static final int alwaysTrackFinger=0x7f0100a4;
        public static final int animateLayoutChanges=0x7f01006b;
        public static final int animationCache=0x7f01006f;
        public static final int aspect=0x7f0100b2;
        public static final int brickPadding=0x7f0100af;
        public static final int cacheColorHint=0x7f01007b;
        public static final int centered=0x7f010007;
        public static final int choiceMode=0x7f01007e;
        public static final int clickable=0x7f01004c;
        public static final int clipChildren=0x7f01006c;
        public static final int clipPadding=0x7f010014;
        public static final int clipToPadding=0x7f01006d;
        public static final int columnWidth=0x7f0100ae;
        public static final int content=0x7f0100ac;
        public static final int contentDescription=0x7f010057;
        public static final int contentId=0x7f0100ad;
        public static final int descendantFocusability=0x7f010073;
        public static final int directionDescriptions=0x7f01009a;
        public static final int disabledAlpha=0x7f0100ab;
        public static final int dividerHeight=0x7f010080;
        public static final int drawSelectorOnTop=0x7f010076;
        public static final int drawingCacheQuality=0x7f010050;
        public static final int duplicateParentState=0x7f010052;
        public static final int fadeDelay=0x7f010020;
        public static final int fadeLength=0x7f010021;
        public static final int fadeScrollbars=0x7f01003a;
        public static final int fades=0x7f01001f;
        public static final int fadingEdge=0x7f010044;
        public static final int fadingEdgeLength=0x7f010046;
        public static final int fastScrollAlwaysVisible=0x7f01007f;
        public static final int fastScrollEnabled=0x7f01007c;
        public static final int feedbackCount=0x7f0100a3;
        public static final int fillColor=0x7f01000d;
        public static final int filterTouchesWhenObscured=0x7f01004f;
        public static final int firstItemOffset=0x7f0100a5;
        public static final int fitsSystemWindows=0x7f010036;
        public static final int focusable=0x7f010033;
        public static final int focusableInTouchMode=0x7f010034;
        public static final int footerColor=0x7f010015;
        public static final int footerDividersEnabled=0x7f010082;
        public static final int footerIndicatorHeight=0x7f010018;
        public static final int footerIndicatorStyle=0x7f010017;
        public static final int footerIndicatorUnderlinePadding=0x7f010019;
        public static final int footerLineHeight=0x7f010016;
        public static final int footerPadding=0x7f01001a;
        public static final int gapWidth=0x7f010013;
        public static final int glowRadius=0x7f0100a0;
        public static final int gravity=0x7f0100a8;
        public static final int handleDrawable=0x7f01009b;
        public static final int hapticFeedbackEnabled=0x7f010056;
        public static final int headerDividersEnabled=0x7f010081;
        public static final int id=0x7f010028;
        public static final int importantForAccessibility=0x7f010069;
        public static final int innerRadius=0x7f01009e;
        public static final int isScrollContainer=0x7f010039;
        public static final int keepScreenOn=0x7f010051;
        public static final int layerType=0x7f010065;
        public static final int layoutAnimation=0x7f01006e;
        public static final int layoutDirection=0x7f010066;
        public static final int linePosition=0x7f01001b;
        public static final int lineWidth=0x7f010012;
        public static final int listSelector=0x7f010075;
        public static final int listViewStyle=0x7f010023;
        public static final int longClickable=0x7f01004d;
        public static final int magneticTargets=0x7f0100a6;
        public static final int minHeight=0x7f010053;
        public static final int minWidth=0x7f010054;
        public static final int nextFocusDown=0x7f01004a;
        public static final int nextFocusForward=0x7f01004b;
        public static final int nextFocusLeft=0x7f010047;
        public static final int nextFocusRight=0x7f010048;
        public static final int nextFocusUp=0x7f010049;
        public static final int numColumns=0x7f0100b0;
        public static final int onClick=0x7f010058;
        public static final int outerRadius=0x7f01009f;
        public static final int outerRingDrawable=0x7f01009c;
        public static final int overScrollFooter=0x7f010084;
        public static final int overScrollHeader=0x7f010083;
        public static final int overScrollMode=0x7f010059;
        public static final int padding=0x7f01002c;
        public static final int paddingBottom=0x7f010030;
        public static final int paddingEnd=0x7f010032;
        public static final int paddingLeft=0x7f01002d;
        public static final int paddingRight=0x7f01002f;
        public static final int paddingStart=0x7f010031;
        public static final int paddingTop=0x7f01002e;
        public static final int pageColor=0x7f01000e;
        public static final int persistentDrawingCache=0x7f010070;
        public static final int plaColumnNumber=0x7f010024;
        public static final int plaColumnPaddingLeft=0x7f010026;
        public static final int plaColumnPaddingRight=0x7f010027;
        public static final int plaLandscapeColumnNumber=0x7f010025;
        public static final int pointDrawable=0x7f01009d;
        public static final int proportion=0x7f0100b1;
        public static final int ptrAdapterViewBackground=0x7f010095;
        public static final int ptrAnimationStyle=0x7f010091;
        public static final int ptrDrawable=0x7f01008b;
        public static final int ptrDrawableBottom=0x7f010097;
        public static final int ptrDrawableEnd=0x7f01008d;
        public static final int ptrDrawableStart=0x7f01008c;
        public static final int ptrDrawableTop=0x7f010096;
        public static final int ptrHeaderBackground=0x7f010086;
        public static final int ptrHeaderSubTextColor=0x7f010088;
        public static final int ptrHeaderTextAppearance=0x7f01008f;
        public static final int ptrHeaderTextColor=0x7f010087;
        public static final int ptrListViewExtrasEnabled=0x7f010093;
        public static final int ptrMode=0x7f010089;
        public static final int ptrOverScroll=0x7f01008e;
        public static final int ptrRefreshableViewBackground=0x7f010085;
        public static final int ptrRotateDrawableWhilePulling=0x7f010094;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010092;
        public static final int ptrShowIndicator=0x7f01008a;
        public static final int ptrSubHeaderTextAppearance=0x7f010090;
        public static final int radius=0x7f01000f;
        public static final int requiresFadingEdge=0x7f010045;
        public static final int rotation=0x7f01005f;
        public static final int rotationX=0x7f010060;
        public static final int rotationY=0x7f010061;
        public static final int saveEnabled=0x7f01004e;
        public static final int scaleX=0x7f010062;
        public static final int scaleY=0x7f010063;
        public static final int scrollX=0x7f01002a;
        public static final int scrollY=0x7f01002b;
        public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f010042;
        public static final int scrollbarAlwaysDrawVerticalTrack=0x7f010043;
        public static final int scrollbarDefaultDelayBeforeFade=0x7f01003c;
        public static final int scrollbarFadeDuration=0x7f01003b;
        public static final int scrollbarSize=0x7f01003d;
        public static final int scrollbarStyle=0x7f010038;
        public static final int scrollbarThumbHorizontal=0x7f01003e;
        public static final int scrollbarThumbVertical=0x7f01003f;
        public static final int scrollbarTrackHorizontal=0x7f010040;
        public static final int scrollbarTrackVertical=0x7f010041;
        public static final int scrollbars=0x7f010037;
        public static final int scrollingCache=0x7f010078;
        public static final int selectedBold=0x7f01001c;
        public static final int selectedColor=0x7f010008;
        public static final int selectedTextSize=0x7f01000b;
        public static final int smoothScrollbar=0x7f01007d;
        public static final int snap=0x7f010010;
        public static final int snapMargin=0x7f0100a2;
        public static final int soundEffectsEnabled=0x7f010055;
        public static final int splitMotionEvents=0x7f010074;
        public static final int stackFromBottom=0x7f010077;
        public static final int strokeColor=0x7f010011;
        public static final int strokeWidth=0x7f010009;
        public static final int tag=0x7f010029;
        public static final int targetDescriptions=0x7f010099;
        public static final int targetDrawables=0x7f010098;
        public static final int textAlignment=0x7f010068;
        public static final int textDirection=0x7f010067;
        public static final int textFilterEnabled=0x7f010079;
        public static final int thumb=0x7f0100a9;
        public static final int thumbOffset=0x7f0100aa;
        public static final int titlePadding=0x7f01001d;
        public static final int topPadding=0x7f01001e;
        public static final int transcriptMode=0x7f01007a;
        public static final int transformPivotX=0x7f01005d;
        public static final int transformPivotY=0x7f01005e;
        public static final int translationX=0x7f01005b;
        public static final int translationY=0x7f01005c;
        public static final int unselectedColor=0x7f01000a;
        public static final int unselectedTextSize=0x7f01000c;
        public static final int verticalScrollbarPosition=0x7f010064;
        public static final int vibrationDuration=0x7f0100a1;
        public static final int visibility=0x7f010035;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
        public static final int vpiIconPageIndicatorStyle=0x7f010001;
        public static final int vpiLinePageIndicatorStyle=0x7f010002;
        public static final int vpiTPageIndicatorStyle=0x7f010006;
        public static final int vpiTabPageIndicatorStyle=0x7f010004;
        public static final int vpiTitlePageIndicatorStyle=0x7f010003;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010005;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        public static final int default_line_indicator_centered=0x7f090002;
        public static final int default_title_indicator_selected_bold=0x7f090003;
        public static final int default_underline_indicator_fades=0x7f090004;
    }
    public static final class color {

        /**
         * ============================================= Default colors
         * =============================================
         */
        public static final int default_circle_indicator_fill_color=0x7f080008;
        public static final int default_circle_indicator_page_color=0x7f080009;
        public static final int default_circle_indicator_stroke_color=0x7f08000a;
        public static final int default_line_indicator_selected_color=0x7f08000b;
        public static final int default_line_indicator_unselected_color=0x7f08000c;
        public static final int default_title_indicator_footer_color=0x7f08000d;
        public static final int default_title_indicator_selected_color=0x7f08000e;
        public static final int default_title_indicator_text_color=0x7f08000f;
        public static final int default_underline_indicator_selected_color=0x7f080010;
        public static final int black=0x7f080014;
        public static final int button_shadow_red=0x7f08002d;
        public static final int button_text_plain=0x7f08002e;
        public static final int darkgrey=0x7f080019;
        public static final int green=0x7f080015;
        public static final int grey=0x7f080018;
        public static final int image_bg=0x7f08002b;
        public static final int image_bottom_divider=0x7f08002c;
        public static final int msg_item_normal=0x7f080016;
        public static final int msg_item_pressed=0x7f080017;
        public static final int password_background=0x7f08001a;
        public static final int shadow_inset=0x7f08002a;
        public static final int step_blue=0x7f080013;
        public static final int tab_title_mormal_color=0x7f08001c;
        public static final int tab_title_selected_color=0x7f08001b;
        public static final int text_dark=0x7f080028;
        public static final int text_light=0x7f080029;
        public static final int text_medium=0x7f08002f;
        public static final int transparent=0x7f080011;
        public static final int ui_bg_divider=0x7f080023;
        public static final int ui_bg_light=0x7f080027;
        public static final int ui_bg_medium_gray=0x7f080026;
        public static final int ui_bg_medium_light=0x7f080022;
        public static final int ui_touch=0x7f080024;
        public static final int ui_touch_black=0x7f080025;
        public static final int vpi__background_holo_dark=0x7f080000;
        public static final int vpi__background_holo_light=0x7f080001;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f080005;
        public static final int vpi__bright_foreground_holo_dark=0x7f080002;
        public static final int vpi__bright_foreground_holo_light=0x7f080003;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f080007;
        public static final int vpi__dark_theme=0x7f080030;
        public static final int vpi__light_theme=0x7f080031;
        public static final int version_dialog_btn_bg_color=0x7f080020;
        public static final int version_dialog_btn_pressed_bg_color=0x7f080021;
        public static final int version_dialog_btn_pressed_text_color=0x7f08001f;
        public static final int version_dialog_content_text_color=0x7f08001e;
        public static final int version_dialog_title_text_color=0x7f08001d;
        public static final int white=0x7f080012;
    }
    public static final class dimen {
        public static final int beauty_pic_width=0x7f0b0019;
        public static final int button_height=0x7f0b0038;
        public static final int button_side_padding=0x7f0b0035;
        public static final int button_text_size=0x7f0b003c;
        public static final int content_generic_medium_size=0x7f0b0014;
        public static final int content_generic_small_size=0x7f0b0015;
        public static final int content_generic_xsmall_size=0x7f0b0016;
        public static final int default_circle_indicator_radius=0x7f0b0000;
        public static final int default_circle_indicator_stroke_width=0x7f0b0001;
        public static final int default_line_indicator_gap_width=0x7f0b0003;
        public static final int default_line_indicator_line_width=0x7f0b0002;
        public static final int default_line_indicator_stroke_width=0x7f0b0004;
        public static final int default_title_indicator_clip_padding=0x7f0b0005;
        public static final int default_title_indicator_footer_indicator_height=0x7f0b0007;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0b0008;
        public static final int default_title_indicator_footer_line_height=0x7f0b0006;
        public static final int default_title_indicator_footer_padding=0x7f0b0009;
        public static final int default_title_indicator_text_size=0x7f0b000a;
        public static final int default_title_indicator_title_padding=0x7f0b000b;
        public static final int default_title_indicator_top_padding=0x7f0b000c;
        public static final int dialog_margin=0x7f0b0037;
        public static final int global_dialog_padding=0x7f0b0039;
        public static final int global_padding=0x7f0b0013;
        public static final int menu_height=0x7f0b0012;
        public static final int indicator_right_padding=0x7f0b000d;
        public static final int indicator_corner_radius=0x7f0b000e;
        public static final int indicator_internal_padding=0x7f0b000f;
        public static final int header_footer_left_right_padding=0x7f0b0010;
        public static final int header_footer_top_bottom_padding=0x7f0b0011;
        public static final int main_content_padding_left=0x7f0b0017;
        public static final int main_content_padding_right=0x7f0b0018;
        public static final int shadow_offset=0x7f0b003b;
        public static final int share_image_preview_height=0x7f0b001b;
        public static final int share_image_preview_width=0x7f0b001a;
        public static final int share_image_preview_gap=0x7f0b001c;
        public static final int share_image_preview_card_width=0x7f0b001d;
        public static final int share_image_preview_card_height=0x7f0b001e;
        public static final int slider_buttom_festival_right=0x7f0b001f;
        public static final int slider_buttom_festival_bottom=0x7f0b0020;
        public static final int slider_buttom_clock_right=0x7f0b0021;
        public static final int slider_buttom_clock_top=0x7f0b0022;
        public static final int slider_buttom_clock_bottom=0x7f0b0023;
        public static final int slider_buttom_date_right=0x7f0b0024;
        public static final int slider_buttom_weather_right=0x7f0b0025;
        public static final int slider_buttom_weather_top=0x7f0b0026;
        public static final int slider_buttom_menu_margin_buttom=0x7f0b0027;
        public static final int slider_buttom_menu_margin_right=0x7f0b0028;
        public static final int menu_line_left_margin_left_theme=0x7f0b0029;
        public static final int menu_line_left_margin_left_wifi=0x7f0b002a;
        public static final int menu_line_left_margin_left_ring=0x7f0b002b;
        public static final int menu_line_left_margin_left_music=0x7f0b002c;
        public static final int menu_line_left_margin_left_flashlight=0x7f0b002d;
        public static final int menu_line_left_margin_left_camera=0x7f0b002e;
        public static final int menu_line_right_margin_right_theme=0x7f0b002f;
        public static final int menu_line_right_margin_right_wifi=0x7f0b0030;
        public static final int menu_line_right_margin_right_ring=0x7f0b0031;
        public static final int menu_line_right_margin_right_music=0x7f0b0032;
        public static final int menu_line_right_margin_right_flashlight=0x7f0b0033;
        public static final int menu_line_right_margin_right_camera=0x7f0b0034;
        public static final int thumbnail_height=0x7f0b0036;
        public static final int pin_grid_cell_margin = 0x7f0b003a;
        public static final int glowpadview_target_placement_radius = 0x7f0b003e;
        public static final int glowpadview_outerring_diameter = 0x7f0b003d;
        public static final int glowpadview_glow_radius = 0x7f0b003f;
        public static final int glowpadview_snap_margin = 0x7f0b0040;
        public static final int glowpadview_inner_radius = 0x7f0b0041;
        public static final int glowpadview_margin_bottom = 0x7f0b0042;
        public static final int glowpadview_margin_right = 0x7f0b0043;
        public static final int soft_detail_gallery_picture_width=0x7f0b0044;
    }
    public static final class drawable {
        public static final int ab_selectable_background=0x7f020000;
        public static final int ab_selected_background_transition=0x7f020001;
        public static final int abs__list_focused_holo=0x7f020002;
        public static final int abs__list_selector_disabled_holo_light=0x7f020003;
        public static final int app_icon=0x7f020004;
        public static final int app_icon_large=0x7f020005;
        public static final int app_icon_loading=0x7f020006;
        public static final int app_icon_notify=0x7f020007;
        public static final int battery_bg_full=0x7f020008;
        public static final int battery_bg_full_go=0x7f020009;
        public static final int battery_bg_low=0x7f02000a;
        public static final int battery_bg_low_go_56=0x7f02000b;
        public static final int browser_bar_border=0x7f02000c;
        public static final int btn_camera_normal=0x7f02000d;
        public static final int btn_camera_pressed=0x7f02000e;
        public static final int btn_camera_selector=0x7f02000f;
        public static final int btn_code_lock_default_holo=0x7f020010;
        public static final int btn_code_lock_touched_holo=0x7f020011;
        public static final int btn_code_lock_wrong_holo=0x7f020012;
        public static final int btn_download_normal=0x7f020013;
        public static final int btn_download_pressed=0x7f020014;
        public static final int btn_download_selector=0x7f020015;
        public static final int btn_flashlight_normal=0x7f020016;
        public static final int btn_flashlight_pressed=0x7f020017;
        public static final int btn_flashlight_selector=0x7f020018;
        public static final int btn_menu_in=0x7f020019;
        public static final int btn_menu_out=0x7f02001a;
        public static final int btn_mobile_normal=0x7f02001b;
        public static final int btn_mobile_pressed=0x7f02001c;
        public static final int btn_mobile_selector=0x7f02001d;
        public static final int btn_mode_random_normal=0x7f02001e;
        public static final int btn_mode_random_pressed=0x7f02001f;
        public static final int btn_mode_random_selector=0x7f020020;
        public static final int btn_mode_repeat_all_normal=0x7f020021;
        public static final int btn_mode_repeat_all_pressed=0x7f020022;
        public static final int btn_mode_repeat_all_selector=0x7f020023;
        public static final int btn_mode_repeat_current_normal=0x7f020024;
        public static final int btn_mode_repeat_current_pressed=0x7f020025;
        public static final int btn_mode_repeat_current_selector=0x7f020026;
        public static final int btn_music_list_normal=0x7f020027;
        public static final int btn_music_list_pressed=0x7f020028;
        public static final int btn_music_list_selector=0x7f020029;
        public static final int btn_music_next_normal=0x7f02002a;
        public static final int btn_music_next_pressed=0x7f02002b;
        public static final int btn_music_next_selector=0x7f02002c;
        public static final int btn_music_normal=0x7f02002d;
        public static final int btn_music_pause_normal=0x7f02002e;
        public static final int btn_music_pause_pressed=0x7f02002f;
        public static final int btn_music_pause_selector=0x7f020030;
        public static final int btn_music_play_normal=0x7f020031;
        public static final int btn_music_play_pressed=0x7f020032;
        public static final int btn_music_play_selector=0x7f020033;
        public static final int btn_music_pre_normal=0x7f020034;
        public static final int btn_music_pre_pressed=0x7f020035;
        public static final int btn_music_pre_selector=0x7f020036;
        public static final int btn_music_pressed=0x7f020037;
        public static final int btn_music_selector=0x7f020038;
        public static final int btn_network_normal=0x7f020039;
        public static final int btn_network_pressed=0x7f02003a;
        public static final int btn_network_selector=0x7f02003b;
        public static final int btn_radio_holo_light=0x7f02003c;
        public static final int btn_radio_off_disabled_focused_holo_light=0x7f02003d;
        public static final int btn_radio_off_disabled_holo_light=0x7f02003e;
        public static final int btn_radio_off_focused_holo_light=0x7f02003f;
        public static final int btn_radio_off_holo_light=0x7f020040;
        public static final int btn_radio_off_pressed_holo_light=0x7f020041;
        public static final int btn_radio_on_disabled_focused_holo_dark=0x7f020042;
        public static final int btn_radio_on_disabled_focused_holo_light=0x7f020043;
        public static final int btn_radio_on_disabled_holo_light=0x7f020044;
        public static final int btn_radio_on_focused_holo_light=0x7f020045;
        public static final int btn_radio_on_holo_light=0x7f020046;
        public static final int btn_radio_on_pressed_holo_light=0x7f020047;
        public static final int btn_ring_normal=0x7f020048;
        public static final int btn_ring_pressed=0x7f020049;
        public static final int btn_ring_selector=0x7f02004a;
        public static final int btn_theme_normal=0x7f02004b;
        public static final int btn_theme_pressed=0x7f02004c;
        public static final int btn_theme_selector=0x7f02004d;
        public static final int btn_vibrate_normal=0x7f02004e;
        public static final int btn_vibrate_pressed=0x7f02004f;
        public static final int btn_vibrate_selector=0x7f020050;
        public static final int btn_wifi_normal=0x7f020051;
        public static final int btn_wifi_pressed=0x7f020052;
        public static final int btn_wifi_selector=0x7f020053;
        public static final int button=0x7f020054;
        public static final int button_primary=0x7f020055;
        public static final int button_primary_selected=0x7f020056;
        public static final int button_red=0x7f020057;
        public static final int button_secondary=0x7f020058;
        public static final int button_secondary_selected=0x7f020059;
        public static final int camera_crop_height=0x7f02005a;
        public static final int camera_crop_width=0x7f02005b;
        public static final int city_editbg=0x7f02005c;
        public static final int city_item_pressed=0x7f020167;
        public static final int city_item_selector=0x7f02005d;
        public static final int city_list_divier=0x7f02005e;
        public static final int clock_dial=0x7f02005f;
        public static final int clock_hand_hour=0x7f020060;
        public static final int clock_hand_minute=0x7f020061;
        public static final int default_ptr_flip=0x7f020062;
        public static final int default_ptr_rotate=0x7f020063;
        public static final int default_theme=0x7f020064;
        public static final int default_user_head=0x7f020065;
        public static final int default_wallpaper=0x7f020066;
        public static final int detail_menu_bg=0x7f020067;
        public static final int dialog_background=0x7f020068;
        public static final int dialog_btn_selector=0x7f020069;
        public static final int dialog_divider_horizontal_light=0x7f02006a;
        public static final int dialog_unlcok_bg=0x7f02006b;
        public static final int edit_layout_bg=0x7f02006c;
        public static final int edit_text_bg=0x7f02006d;
        public static final int flashlight_background=0x7f02006e;
        public static final int flashlight_light=0x7f02006f;
        public static final int flashlight_off=0x7f020070;
        public static final int flashlight_on=0x7f020071;
        public static final int footer_logo=0x7f020072;
        public static final int global_bg_tile=0x7f020073;
        public static final int global_shadow_down=0x7f020074;
        public static final int goto_tip=0x7f020075;
        public static final int grid_cell_overlay=0x7f020076;
        public static final int ic_app_right_tip=0x7f020077;
        public static final int ic_blankstate_connection_error=0x7f020078;
        public static final int ic_blankstate_pins=0x7f020079;
        public static final int ic_camera_activated=0x7f02007a;
        public static final int ic_camera_normal=0x7f02007b;
        public static final int ic_connection_error=0x7f02007c;
        public static final int ic_default_app_icon=0x7f02007d;
        public static final int ic_default_app_preview=0x7f02007e;
        public static final int ic_delete=0x7f02007f;
        public static final int ic_glowpad_alarm_alert_outerring=0x7f020080;
        public static final int ic_glowpad_alarm_alert_touch_handle=0x7f020081;
        public static final int ic_glowpad_item_camera=0x7f020082;
        public static final int ic_glowpad_item_message=0x7f020083;
        public static final int ic_glowpad_item_tell=0x7f020084;
        public static final int ic_glowpad_item_unlock=0x7f020085;
        public static final int ic_handle_normal=0x7f020086;
        public static final int ic_handle_pressed=0x7f020087;
        public static final int ic_launcher=0x7f020088;
        public static final int ic_loading=0x7f020089;
        public static final int ic_lockscreen_glowdot=0x7f02008a;
        public static final int ic_message_activated=0x7f02008b;
        public static final int ic_message_normal=0x7f02008c;
        public static final int ic_null=0x7f02008d;
        public static final int ic_tell_activated=0x7f02008e;
        public static final int ic_tell_normal=0x7f02008f;
        public static final int ic_unlock_activated=0x7f020090;
        public static final int ic_unlock_normal=0x7f020091;
        public static final int icon_free=0x7f020092;
        public static final int icon_hot=0x7f020093;
        public static final int icon_in_use=0x7f020094;
        public static final int icon_new=0x7f020095;
        public static final int icon_null=0x7f020096;
        public static final int icon_update=0x7f020097;
        public static final int image_download_bar_background=0x7f020098;
        public static final int image_download_bar_progress=0x7f020099;
        public static final int index_title=0x7f02009a;
        public static final int indicate_buttom_arrow=0x7f02009b;
        public static final int indicate_dot=0x7f02009c;
        public static final int indicator_arrow=0x7f02009d;
        public static final int indicator_autocrop=0x7f02009e;
        public static final int indicator_bg_bottom=0x7f02009f;
        public static final int indicator_bg_top=0x7f0200a0;
        public static final int indicator_code_lock_drag_direction_green_up=0x7f0200a1;
        public static final int indicator_code_lock_drag_direction_red_up=0x7f0200a2;
        public static final int indicator_code_lock_point_area_default_holo=0x7f0200a3;
        public static final int indicator_code_lock_point_area_green_holo=0x7f0200a4;
        public static final int indicator_code_lock_point_area_red_holo=0x7f0200a5;
        public static final int list_app_divider=0x7f0200a6;
        public static final int loading=0x7f0200a7;
        public static final int loading_1=0x7f0200a8;
        public static final int loading_10=0x7f0200a9;
        public static final int loading_11=0x7f0200aa;
        public static final int loading_12=0x7f0200ab;
        public static final int loading_2=0x7f0200ac;
        public static final int loading_3=0x7f0200ad;
        public static final int loading_4=0x7f0200ae;
        public static final int loading_5=0x7f0200af;
        public static final int loading_6=0x7f0200b0;
        public static final int loading_7=0x7f0200b1;
        public static final int loading_8=0x7f0200b2;
        public static final int loading_9=0x7f0200b3;
        public static final int loading_black=0x7f0200b4;
        public static final int loading_pin=0x7f0200b5;
        public static final int loading_pin2=0x7f0200b6;
        public static final int main_background=0x7f0200b7;
        public static final int menu_apply_normal=0x7f0200b8;
        public static final int menu_apply_pressed=0x7f0200b9;
        public static final int menu_apply_selector=0x7f0200ba;
        public static final int menu_camera_btn_selector=0x7f0200bb;
        public static final int menu_camera_normal=0x7f0200bc;
        public static final int menu_camera_pressed=0x7f0200bd;
        public static final int menu_comment_normal=0x7f0200be;
        public static final int menu_comment_pressed=0x7f0200bf;
        public static final int menu_comment_selector=0x7f0200c0;
        public static final int menu_cut_btn_selector=0x7f0200c1;
        public static final int menu_cut_normal=0x7f0200c2;
        public static final int menu_cut_pressed=0x7f0200c3;
        public static final int menu_delete_normal=0x7f0200c4;
        public static final int menu_delete_pressed=0x7f0200c5;
        public static final int menu_delete_selector=0x7f0200c6;
        public static final int menu_ding_normal=0x7f0200c7;
        public static final int menu_ding_pressed=0x7f0200c8;
        public static final int menu_ding_selector=0x7f0200c9;
        public static final int menu_download_normal=0x7f0200ca;
        public static final int menu_download_pressed=0x7f0200cb;
        public static final int menu_download_selector=0x7f0200cc;
        public static final int menu_favorite_normal=0x7f0200cd;
        public static final int menu_favorite_pressed=0x7f0200ce;
        public static final int menu_flashlight_btn_selector=0x7f0200cf;
        public static final int menu_flashlight_normal=0x7f0200d0;
        public static final int menu_flashlight_pressed=0x7f0200d1;
        public static final int menu_preview_normal=0x7f0200d2;
        public static final int menu_preview_pressed=0x7f0200d3;
        public static final int menu_preview_selector=0x7f0200d4;
        public static final int menu_ring_btn_selector=0x7f0200d5;
        public static final int menu_ring_normal=0x7f0200d6;
        public static final int menu_ring_pressed=0x7f0200d7;
        public static final int menu_share_normal=0x7f0200d8;
        public static final int menu_share_pressed=0x7f0200d9;
        public static final int menu_share_selector=0x7f0200da;
        public static final int menu_signature_btn_selector=0x7f0200db;
        public static final int menu_signature_normal=0x7f0200dc;
        public static final int menu_signature_pressed=0x7f0200dd;
        public static final int menu_sure_selector=0x7f0200de;
        public static final int menu_theme_btn_selector=0x7f0200df;
        public static final int menu_theme_normal=0x7f0200e0;
        public static final int menu_theme_pressed=0x7f0200e1;
        public static final int menu_tip=0x7f0200e2;
        public static final int menu_vibrate_btn_selector=0x7f0200e3;
        public static final int menu_vibrate_normal=0x7f0200e4;
        public static final int menu_vibrate_pressed=0x7f0200e5;
        public static final int middle_split_line=0x7f0200e6;
        public static final int module_app=0x7f0200e7;
        public static final int module_bg=0x7f0200e8;
        public static final int module_black_bg=0x7f0200e9;
        public static final int module_setting=0x7f0200ea;
        public static final int msg_box_email=0x7f0200eb;
        public static final int msg_box_item_pressed=0x7f0200ec;
        public static final int msg_box_item_pressed_left=0x7f0200ed;
        public static final int msg_box_more=0x7f0200ee;
        public static final int msg_box_muti_item_normal=0x7f0200ef;
        public static final int msg_box_muti_item_selector=0x7f0200f0;
        public static final int msg_box_single_item_normal=0x7f0200f1;
        public static final int msg_box_single_item_selector=0x7f0200f2;
        public static final int msg_box_sms=0x7f0200f3;
        public static final int msg_box_tel=0x7f0200f4;
        public static final int news_detail_bottom=0x7f0200f5;
        public static final int news_detail_notice_bar_border=0x7f0200f6;
        public static final int news_detail_notice_bar_line=0x7f0200f7;
        public static final int news_item_bg=0x7f0200f8;
        public static final int news_item_bg_cover=0x7f0200f9;
        public static final int notice_ico_ok=0x7f0200fa;
        public static final int number_btn_selector=0x7f0200fb;
        public static final int number_normal=0x7f0200fc;
        public static final int number_pressed=0x7f0200fd;
        public static final int passowrd_edit_background=0x7f0200fe;
        public static final int password_btn_disable=0x7f0200ff;
        public static final int password_btn_normal=0x7f020100;
        public static final int password_btn_pressed=0x7f020101;
        public static final int password_btn_selector=0x7f020102;
        public static final int progress_drawable=0x7f020103;
        public static final int progressbar_style=0x7f020104;
        public static final int rate_star_app_half=0x7f020105;
        public static final int rate_star_app_off=0x7f020106;
        public static final int rate_star_app_on=0x7f020107;
        public static final int ratingbar_app=0x7f020108;
        public static final int refresh_loading=0x7f020109;
        public static final int refresh_loading_white=0x7f02010a;
        public static final int search_btn_normal=0x7f02010b;
        public static final int search_btn_pressed=0x7f02010c;
        public static final int search_btn_selector=0x7f02010d;
        public static final int setting_buttom_bg=0x7f02010e;
        public static final int setting_item_bg_normal=0x7f02010f;
        public static final int setting_item_bg_pressed=0x7f020110;
        public static final int setting_item_selector=0x7f020111;
        public static final int settings_window=0x7f020112;
        public static final int share_menu_bg=0x7f020113;
        public static final int share_menu_bg2=0x7f020114;
        public static final int share_menu_item_pressed=0x7f020166;
        public static final int share_menu_item_selector=0x7f020115;
        public static final int share_split_line=0x7f020116;
        public static final int submit_btn_normal=0x7f020117;
        public static final int submit_btn_pressed=0x7f020118;
        public static final int submit_btn_selector=0x7f020119;
        public static final int swtich_off=0x7f02011a;
        public static final int swtich_on=0x7f02011b;
        public static final int tab_slider=0x7f02011c;
        public static final int tab_slider_bg=0x7f02011d;
        public static final int test_icon=0x7f02011e;
        public static final int theme_detail_split=0x7f02011f;
        public static final int thumb=0x7f020120;
        public static final int title_album=0x7f020121;
        public static final int title_album_detail=0x7f020122;
        public static final int title_app_detail=0x7f020123;
        public static final int title_appcenter=0x7f020124;
        public static final int title_city_select=0x7f020125;
        public static final int title_download_more=0x7f020126;
        public static final int title_feedback=0x7f020127;
        public static final int title_feedback_question=0x7f020128;
        public static final int title_my_feedback=0x7f020129;
        public static final int title_setting=0x7f02012a;
        public static final int title_shield_home_key=0x7f02012b;
        public static final int title_theme=0x7f02012c;
        public static final int title_theme_online=0x7f02012d;
        public static final int title_wallpaper=0x7f02012e;
        public static final int title_wallpaper_favorite=0x7f02012f;
        public static final int title_wallpaper_love=0x7f020130;
        public static final int title_wallpaper_online=0x7f020131;
        public static final int toast_background=0x7f020132;
        public static final int top_loadmore_btn_selector=0x7f020133;
        public static final int top_loadmore_icon=0x7f020134;
        public static final int top_loadmore_normal=0x7f020135;
        public static final int top_loadmore_pressed=0x7f020136;
        public static final int transparent=0x7f020137;
        public static final int transparent_background=0x7f020165;
        public static final int transparent_bg=0x7f020138;
        public static final int umeng_fb_bar_bg=0x7f020139;
        public static final int umeng_fb_blank_selector=0x7f02013a;
        public static final int umeng_fb_bottom_banner=0x7f02013b;
        public static final int umeng_fb_dev_bubble=0x7f02013c;
        public static final int umeng_fb_edit_bg=0x7f02013d;
        public static final int umeng_fb_gradient_green=0x7f02013e;
        public static final int umeng_fb_gradient_orange=0x7f02013f;
        public static final int umeng_fb_list_item=0x7f020140;
        public static final int umeng_fb_list_item_pressed=0x7f020141;
        public static final int umeng_fb_list_item_selector=0x7f020142;
        public static final int umeng_fb_point_new=0x7f020143;
        public static final int umeng_fb_point_normal=0x7f020144;
        public static final int umeng_fb_see_list_normal=0x7f020145;
        public static final int umeng_fb_see_list_pressed=0x7f020146;
        public static final int umeng_fb_see_list_selector=0x7f020147;
        public static final int umeng_fb_submit_selector=0x7f020148;
        public static final int umeng_fb_user_bubble=0x7f020149;
        public static final int umeng_fb_write_normal=0x7f02014a;
        public static final int umeng_fb_write_pressed=0x7f02014b;
        public static final int umeng_fb_write_selector=0x7f02014c;
        public static final int unlock_weibo_btn_normal=0x7f02014d;
        public static final int unlock_weibo_btn_pressed=0x7f02014e;
        public static final int unlock_weibo_btn_selector=0x7f02014f;
        public static final int vpi__tab_indicator=0x7f020150;
        public static final int vpi__tab_selected_focused_holo=0x7f020151;
        public static final int vpi__tab_selected_holo=0x7f020152;
        public static final int vpi__tab_selected_pressed_holo=0x7f020153;
        public static final int vpi__tab_unselected_focused_holo=0x7f020154;
        public static final int vpi__tab_unselected_holo=0x7f020155;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020156;
        public static final int wallpaper_custom=0x7f020157;
        public static final int week_bg=0x7f020158;
        public static final int white_loading_1=0x7f020159;
        public static final int white_loading_10=0x7f02015a;
        public static final int white_loading_11=0x7f02015b;
        public static final int white_loading_12=0x7f02015c;
        public static final int white_loading_2=0x7f02015d;
        public static final int white_loading_3=0x7f02015e;
        public static final int white_loading_4=0x7f02015f;
        public static final int white_loading_5=0x7f020160;
        public static final int white_loading_6=0x7f020161;
        public static final int white_loading_7=0x7f020162;
        public static final int white_loading_8=0x7f020163;
        public static final int white_loading_9=0x7f020164;
    }
    public static final class id {
        public static final int action_bt=0x7f07011f;
        public static final int action_tv=0x7f0701b1;
        public static final int afterDescendants=0x7f07002c;
        public static final int all=0x7f07002a;
        public static final int always=0x7f070012;
        public static final int alwaysScroll=0x7f070030;
        public static final int analog_clock=0x7f070125;
        public static final int analog_clock_root=0x7f070124;
        public static final int animation=0x7f070028;
        public static final int anyRtl=0x7f07001f;
        public static final int auto=0x7f07000f;
        public static final int background=0x7f0700e8;
        public static final int battery_view=0x7f07012e;
        public static final int beforeDescendants=0x7f07002b;
        public static final int black=0x7f070111;
        public static final int blocksDescendants=0x7f07002d;
        public static final int both=0x7f070036;
        public static final int bottom=0x7f070003;
        public static final int btn_auto_update=0x7f07009a;
        public static final int btn_camera=0x7f07013c;
        public static final int btn_delete=0x7f0700f7;
        public static final int btn_disable_volume_button=0x7f07008e;
        public static final int btn_download=0x7f07004e;
        public static final int btn_flashlight=0x7f07013d;
        public static final int btn_local_menu_apply=0x7f0700d3;
        public static final int btn_local_menu_delete=0x7f0700cf;
        public static final int btn_local_menu_preview=0x7f0700d1;
        public static final int btn_local_menu_share=0x7f0700d2;
        public static final int btn_lock_during_call=0x7f07008c;
        public static final int btn_lock_switch=0x7f070075;
        public static final int btn_menu=0x7f070142;
        public static final int btn_menu_camera=0x7f070137;
        public static final int btn_menu_comment=0x7f0700cc;
        public static final int btn_menu_ding=0x7f0700b4;
        public static final int btn_menu_download=0x7f0700ce;
        public static final int btn_menu_flashlight=0x7f070135;
        public static final int btn_menu_preview=0x7f0700cb;
        public static final int btn_menu_ringer_mode=0x7f070139;
        public static final int btn_menu_share=0x7f0700cd;
        public static final int btn_menu_theme=0x7f070133;
        public static final int btn_music=0x7f07013e;
        public static final int btn_music_list=0x7f070152;
        public static final int btn_music_mode=0x7f070151;
        public static final int btn_music_next=0x7f070155;
        public static final int btn_music_play=0x7f070154;
        public static final int btn_music_pre=0x7f070153;
        public static final int btn_next=0x7f0700f8;
        public static final int btn_notify=0x7f070087;
        public static final int btn_notifycation_bar=0x7f070090;
        public static final int btn_num_0=0x7f0700f6;
        public static final int btn_num_1=0x7f0700ec;
        public static final int btn_num_2=0x7f0700ed;
        public static final int btn_num_3=0x7f0700ee;
        public static final int btn_num_4=0x7f0700ef;
        public static final int btn_num_5=0x7f0700f0;
        public static final int btn_num_6=0x7f0700f1;
        public static final int btn_num_7=0x7f0700f2;
        public static final int btn_num_8=0x7f0700f3;
        public static final int btn_num_9=0x7f0700f4;
        public static final int btn_reset=0x7f0700f5;
        public static final int btn_ring=0x7f07013f;
        public static final int btn_soft_lock=0x7f070096;
        public static final int btn_switch=0x7f070064;
        public static final int btn_theme=0x7f070141;
        public static final int btn_unlock_sound=0x7f070079;
        public static final int btn_weather_enable=0x7f07007c;
        public static final int btn_wifi=0x7f070140;
        public static final int buttom_slider=0x7f07016c;
        public static final int buttom_slider_bg=0x7f07016a;
        public static final int buttom_slider_bg_outer=0x7f070169;
        public static final int buttom_slider_outer=0x7f07016b;
        public static final int button_bar=0x7f0700e4;
        public static final int button_bar_divider=0x7f0700e3;
        public static final int button_divder=0x7f0700e6;
        public static final int button_well=0x7f0701ab;
        public static final int cache_arrow_image_view=0x7f0700a0;
        public static final int cache_size_text_view=0x7f07009f;
        public static final int card_list=0x7f07010a;
        public static final int center=0x7f070023;
        public static final int center_horizontal=0x7f070041;
        public static final int center_vertical=0x7f07003f;
        public static final int check_iv=0x7f070114;
        public static final int city_qbtn=0x7f07005e;
        public static final int city_search_frame=0x7f07005d;
        public static final int clip_horizontal=0x7f070045;
        public static final int clip_vertical=0x7f070044;
        public static final int container=0x7f07011c;
        public static final int container_panel=0x7f07005c;
        public static final int content_container=0x7f0700e2;
        public static final int contian_music=0x7f070150;
        public static final int custom_notification=0x7f0700fc;
        public static final int defaultPosition=0x7f070015;
        public static final int detail_root=0x7f0700b0;
        public static final int dialog_header=0x7f0700e1;
        public static final int digit_clock=0x7f07016e;
        public static final int digit_root=0x7f07012c;
        public static final int digital_clock_root=0x7f07012b;
        public static final int disabled=0x7f07002e;
        public static final int dropshadow=0x7f070123;
        public static final int empty_vw=0x7f070058;
        public static final int empty_wrapper=0x7f07011d;
        public static final int et_city_input=0x7f07005f;
        public static final int et_pwd=0x7f0700eb;
        public static final int fill=0x7f070043;
        public static final int fill_horizontal=0x7f070042;
        public static final int fill_vertical=0x7f070040;
        public static final int firstStrong=0x7f07001e;
        public static final int fl_bottom_outer=0x7f070176;
        public static final int fl_inner=0x7f070163;
        public static final int fl_left_outer=0x7f070170;
        public static final int fl_right_outer=0x7f070174;
        public static final int fl_top_outer=0x7f070172;
        public static final int flip=0x7f07003b;
        public static final int footer=0x7f070106;
        public static final int frame_parent=0x7f070053;
        public static final int gone=0x7f070008;
        public static final int gravity=0x7f070020;
        public static final int grid_parent=0x7f070055;
        public static final int gridview=0x7f07003c;
        public static final int gy_theme=0x7f070068;
        public static final int gy_wallpaper=0x7f070067;
        public static final int hardware=0x7f070019;
        public static final int high=0x7f070011;
        public static final int horizontal=0x7f070009;
        public static final int icon=0x7f0700dc;
        public static final int icon_iv=0x7f070112;
        public static final int ifContentScrolls=0x7f070013;
        public static final int image=0x7f0700d9;
        public static final int imageview=0x7f0701a4;
        public static final int imageview2=0x7f0701aa;
        public static final int indicator=0x7f07005a;
        public static final int inherit=0x7f07001c;
        public static final int insideInset=0x7f07000c;
        public static final int insideOverlay=0x7f07000b;
        public static final int invisible=0x7f070007;
        public static final int iphone_slider=0x7f07017d;
        public static final int iphone_slider_bg=0x7f07017b;
        public static final int iphone_slider_bg_outer=0x7f07017a;
        public static final int iphone_slider_outer=0x7f07017c;
        public static final int iphone_slider_root=0x7f070179;
        public static final int item_image=0x7f070110;
        public static final int item_inner_container=0x7f07014b;
        public static final int item_root=0x7f07014a;
        public static final int item_screen_shot_gridview=0x7f070056;
        public static final int iv_album=0x7f0700c1;
        public static final int iv_app_icon=0x7f07004b;
        public static final int iv_bottom=0x7f070177;
        public static final int iv_city_querytip=0x7f070081;
        public static final int iv_clear_cache_gotip=0x7f07009e;
        public static final int iv_download_more=0x7f0700bd;
        public static final int iv_left=0x7f070171;
        public static final int iv_light=0x7f070063;
        public static final int iv_load_fail=0x7f0700db;
        public static final int iv_main_logo=0x7f070048;
        public static final int iv_menu_tip=0x7f070130;
        public static final int iv_middle_split=0x7f0700c7;
        public static final int iv_msg_type_icon=0x7f07014d;
        public static final int iv_notify_icon=0x7f0700fd;
        public static final int iv_pic=0x7f070107;
        public static final int iv_pic2=0x7f070109;
        public static final int iv_random_wallpaper_querytip=0x7f07006e;
        public static final int iv_right=0x7f070175;
        public static final int iv_scale_querytip=0x7f070084;
        public static final int iv_security_gotip=0x7f070089;
        public static final int iv_slider=0x7f070049;
        public static final int iv_soft_update_gotip=0x7f07009b;
        public static final int iv_split=0x7f0700ae;
        public static final int iv_split_line=0x7f07006b;
        public static final int iv_tab_slider=0x7f0700ab;
        public static final int iv_thumb=0x7f07011a;
        public static final int iv_time_one=0x7f0701b2;
        public static final int iv_time_two=0x7f0701b3;
        public static final int iv_tip=0x7f07010e;
        public static final int iv_title=0x7f07005b;
        public static final int iv_top=0x7f070173;
        public static final int iv_top_split=0x7f0700bf;
        public static final int iv_vibrate_gotip=0x7f070092;
        public static final int iv_wallpaper_favorite_title=0x7f0700d6;
        public static final int iv_wallpaper_logo=0x7f0700a6;
        public static final int iv_weather_anim=0x7f07007e;
        public static final int left=0x7f070016;
        public static final int like=0x7f07010c;
        public static final int linear_parent=0x7f070054;
        public static final int list=0x7f070046;
        public static final int list2=0x7f070047;
        public static final int list_divider=0x7f070115;
        public static final int loading=0x7f070061;
        public static final int loading_pb=0x7f07011b;
        public static final int locale=0x7f07001d;
        public static final int lockPattern=0x7f0700f9;
        public static final int low=0x7f070010;
        public static final int ltr=0x7f07001a;
        public static final int lv_city_list=0x7f070060;
        public static final int ly_album_content=0x7f0700c0;
        public static final int ly_download_album=0x7f0700be;
        public static final int ly_download_more=0x7f0700a7;
        public static final int ly_local_menu=0x7f0700b9;
        public static final int ly_local_menu_apply=0x7f0700bc;
        public static final int ly_local_menu_delete=0x7f0700ba;
        public static final int ly_local_menu_preview=0x7f0700d0;
        public static final int ly_local_menu_share=0x7f0700bb;
        public static final int ly_menu_apply=0x7f0700b8;
        public static final int ly_menu_btn_container=0x7f070131;
        public static final int ly_menu_camera=0x7f070136;
        public static final int ly_menu_comment=0x7f0700b5;
        public static final int ly_menu_container=0x7f07012f;
        public static final int ly_menu_cut=0x7f0700df;
        public static final int ly_menu_cut_and_apply=0x7f0700e0;
        public static final int ly_menu_ding=0x7f0700b3;
        public static final int ly_menu_download=0x7f0700b7;
        public static final int ly_menu_flashlight=0x7f070134;
        public static final int ly_menu_preview=0x7f0700ca;
        public static final int ly_menu_ringer_mode=0x7f070138;
        public static final int ly_menu_share=0x7f0700b6;
        public static final int ly_menu_theme=0x7f070132;
        public static final int ly_msg_item_container=0x7f070149;
        public static final int ly_msg_top_bar=0x7f070144;
        public static final int ly_online_menu=0x7f0700b2;
        public static final int ly_setting_buttom=0x7f0700a3;
        public static final int ly_single_msg_container=0x7f070147;
        public static final int ly_tab_title=0x7f0700a8;
        public static final int ly_title_container=0x7f0700ac;
        public static final int ly_wallpaper=0x7f070065;
        public static final int ly_wallpaper_container=0x7f070066;
        public static final int ly_week_bg=0x7f070188;
        public static final int mContainer=0x7f0700e9;
        public static final int main=0x7f07010d;
        public static final int main_root=0x7f070073;
        public static final int manualOnly=0x7f070037;
        public static final int menu_bar=0x7f0700de;
        public static final int menu_root=0x7f07012d;
        public static final int message_container=0x7f070122;
        public static final int message_tv=0x7f07011e;
        public static final int msg_box_root=0x7f070143;
        public static final int multipleChoice=0x7f070032;
        public static final int multipleChoiceModal=0x7f070033;
        public static final int music_layout=0x7f070148;
        public static final int negative_bt=0x7f0700e5;
        public static final int never=0x7f070014;
        public static final int newtip=0x7f0701a9;
        public static final int newtip_area=0x7f0701a5;
        public static final int newtip_iv=0x7f0701a6;
        public static final int newtip_tv=0x7f0701a7;
        public static final int next=0x7f070186;
        public static final int no=0x7f070027;
        public static final int no_internet=0x7f070120;
        public static final int none=0x7f070000;
        public static final int normal=0x7f07002f;
        public static final int notice_bar=0x7f0700a5;
        public static final int notice_bar_line=0x7f0701ae;
        public static final int notice_tip_text_view=0x7f0701b0;
        public static final int outsideInset=0x7f07000e;
        public static final int outsideOverlay=0x7f07000d;
        public static final int pager=0x7f070059;
        public static final int parent=0x7f0701a1;
        public static final int pb_notify_download=0x7f070101;
        public static final int pingridview=0x7f070105;
        public static final int pinscroll=0x7f070104;
        public static final int play=0x7f070185;
        public static final int positive_bt=0x7f0700e7;
        public static final int pre=0x7f070184;
        public static final int preview_root=0x7f0700d5;
        public static final int progressbar=0x7f070117;
        public static final int ps=0x7f0700da;
        public static final int ptr_id_header=0x7f07015d;
        public static final int ptr_id_image=0x7f07015e;
        public static final int ptr_id_last_updated=0x7f070162;
        public static final int ptr_id_spinner=0x7f07015f;
        public static final int ptr_id_text=0x7f070161;
        public static final int ptr_id_textwrapper=0x7f070160;
        public static final int pullDownFromTop=0x7f070038;
        public static final int pullFromEnd=0x7f070035;
        public static final int pullFromStart=0x7f070034;
        public static final int pullUpFromBottom=0x7f070039;
        public static final int pull_to_refresh_image=0x7f070164;
        public static final int pull_to_refresh_progress=0x7f070165;
        public static final int pull_to_refresh_sub_text=0x7f070167;
        public static final int pull_to_refresh_text=0x7f070166;
        public static final int pullrefresh_gridview=0x7f070103;
        public static final int radio=0x7f070116;
        public static final int rb_grade=0x7f07004d;
        public static final int refresh_bt=0x7f070121;
        public static final int right=0x7f070017;
        public static final int right_image_view=0x7f0701af;
        public static final int rl_advice=0x7f0700a2;
        public static final int rl_auto_update=0x7f070099;
        public static final int rl_clear_cache=0x7f07009d;
        public static final int rl_comment=0x7f0700a1;
        public static final int rl_disable_volume_button=0x7f07008d;
        public static final int rl_dynamic_weather=0x7f07007d;
        public static final int rl_lock_during_call=0x7f07008b;
        public static final int rl_lock_switch=0x7f070074;
        public static final int rl_memu_container=0x7f07013b;
        public static final int rl_module_app=0x7f070069;
        public static final int rl_module_setting=0x7f07006a;
        public static final int rl_notify=0x7f070086;
        public static final int rl_notify_bar=0x7f0700ff;
        public static final int rl_notifycation_bar=0x7f07008f;
        public static final int rl_random_wallpaper=0x7f070076;
        public static final int rl_root=0x7f0700c9;
        public static final int rl_security_lock=0x7f070088;
        public static final int rl_setting_cityitem=0x7f070080;
        public static final int rl_setting_temperature_scale_item=0x7f070083;
        public static final int rl_shield_home_key=0x7f070097;
        public static final int rl_signature=0x7f07007a;
        public static final int rl_soft_lock=0x7f070094;
        public static final int rl_step_one=0x7f07006c;
        public static final int rl_step_three=0x7f070071;
        public static final int rl_step_two=0x7f07006f;
        public static final int rl_unlock_sound=0x7f070078;
        public static final int rl_vibrate=0x7f070091;
        public static final int rl_weather_enable=0x7f07007b;
        public static final int rlayout1=0x7f0701a3;
        public static final int rlayout2=0x7f0701a8;
        public static final int rotate=0x7f07003a;
        public static final int rtl=0x7f07001b;
        public static final int sb_music=0x7f070157;
        public static final int sc_container=0x7f07004a;
        public static final int scrapped_view=0x7f070005;
        public static final int scrolling=0x7f070029;
        public static final int scrollview=0x7f07003e;
        public static final int signature_cotainer_root=0x7f07015b;
        public static final int signature_root=0x7f07015a;
        public static final int silder_bg_outer=0x7f070180;
        public static final int singleChoice=0x7f070031;
        public static final int slider_container=0x7f07017f;
        public static final int slider_root=0x7f07017e;
        public static final int software=0x7f070018;
        public static final int subtitle_tv=0x7f0701ac;
        public static final int text=0x7f070118;
        public static final int textEnd=0x7f070022;
        public static final int textStart=0x7f070021;
        public static final int textView=0x7f0701a2;
        public static final int theme_online_fragment=0x7f0700af;
        public static final int thumbnail=0x7f07010b;
        public static final int title_divder=0x7f0701ad;
        public static final int title_tv=0x7f070113;
        public static final int top=0x7f070004;
        public static final int triangle=0x7f070001;
        public static final int tv_album=0x7f0700d8;
        public static final int tv_all=0x7f0700d7;
        public static final int tv_app_desc=0x7f07010f;
        public static final int tv_app_name=0x7f07004c;
        public static final int tv_app_version_name=0x7f0700a4;
        public static final int tv_category=0x7f070051;
        public static final int tv_category_name=0x7f0700ad;
        public static final int tv_city_name=0x7f070119;
        public static final int tv_citylabelTv=0x7f070082;
        public static final int tv_content=0x7f070057;
        public static final int tv_count=0x7f0700c5;
        public static final int tv_count_name=0x7f070108;
        public static final int tv_date=0x7f070050;
        public static final int tv_desc=0x7f0700c3;
        public static final int tv_dot=0x7f070128;
        public static final int tv_download_count=0x7f0700c6;
        public static final int tv_duration=0x7f070159;
        public static final int tv_festival=0x7f07016d;
        public static final int tv_file_size=0x7f070052;
        public static final int tv_hour_one=0x7f070126;
        public static final int tv_hour_two=0x7f070127;
        public static final int tv_local=0x7f0700aa;
        public static final int tv_local_menu_apply=0x7f0700d4;
        public static final int tv_minute_one=0x7f070129;
        public static final int tv_minute_two=0x7f07012a;
        public static final int tv_month_day=0x7f07018a;
        public static final int tv_msg_content=0x7f07014f;
        public static final int tv_msg_from=0x7f07014e;
        public static final int tv_msg_time=0x7f07014c;
        public static final int tv_music_artist_song=0x7f070156;
        public static final int tv_name=0x7f0700c2;
        public static final int tv_notify_done=0x7f070102;
        public static final int tv_notify_name=0x7f0700fe;
        public static final int tv_notify_percent=0x7f070100;
        public static final int tv_online=0x7f0700a9;
        public static final int tv_random_wallpaper=0x7f070077;
        public static final int tv_ring_mode=0x7f07013a;
        public static final int tv_scalelabelTv=0x7f070085;
        public static final int tv_security=0x7f07008a;
        public static final int tv_shield_home_key=0x7f070098;
        public static final int tv_sig=0x7f07015c;
        public static final int tv_size=0x7f0700c4;
        public static final int tv_soft_lock=0x7f070095;
        public static final int tv_step_1=0x7f07006d;
        public static final int tv_step_2=0x7f070070;
        public static final int tv_step_3=0x7f070072;
        public static final int tv_time=0x7f070158;
        public static final int tv_title=0x7f0700ea;
        public static final int tv_unsms=0x7f070146;
        public static final int tv_untel=0x7f070145;
        public static final int tv_version_name=0x7f07004f;
        public static final int tv_vibrate=0x7f070093;
        public static final int tv_weather=0x7f07016f;
        public static final int tv_weather_anim=0x7f07007f;
        public static final int tv_week=0x7f070189;
        public static final int tv_year_month_day=0x7f070187;
        public static final int txt=0x7f0700dd;
        public static final int umeng_fb_age_spinner=0x7f07019e;
        public static final int umeng_fb_atomLinearLayout=0x7f07018b;
        public static final int umeng_fb_atom_left_margin=0x7f07018c;
        public static final int umeng_fb_atom_right_margin=0x7f070190;
        public static final int umeng_fb_atomtxt=0x7f07018e;
        public static final int umeng_fb_bottom_sub=0x7f070192;
        public static final int umeng_fb_btnSendFb=0x7f070194;
        public static final int umeng_fb_bubble=0x7f07018d;
        public static final int umeng_fb_content=0x7f07019d;
        public static final int umeng_fb_conversation_title=0x7f070191;
        public static final int umeng_fb_dev_reply=0x7f070198;
        public static final int umeng_fb_editTxtFb=0x7f070193;
        public static final int umeng_fb_feedbackpreview=0x7f070197;
        public static final int umeng_fb_gender_spinner=0x7f07019f;
        public static final int umeng_fb_goback_btn=0x7f07019b;
        public static final int umeng_fb_imgBtn_submitFb=0x7f070195;
        public static final int umeng_fb_new_reply_notifier=0x7f070196;
        public static final int umeng_fb_rootId=0x7f07019a;
        public static final int umeng_fb_see_list_btn=0x7f07019c;
        public static final int umeng_fb_stateOrTime=0x7f07018f;
        public static final int umeng_fb_state_or_date=0x7f070199;
        public static final int umeng_fb_submit=0x7f0701a0;
        public static final int underline=0x7f070002;
        public static final int unlock_widget=0x7f070178;
        public static final int version_arrow_image_view=0x7f07009c;
        public static final int vertical=0x7f07000a;
        public static final int vertical_slider=0x7f070181;
        public static final int vertical_slider_root=0x7f070168;
        public static final int viewEnd=0x7f070025;
        public static final int viewStart=0x7f070024;
        public static final int view_pager=0x7f0700b1;
        public static final int visible=0x7f070006;
        public static final int waiting_pb=0x7f0700fa;
        public static final int waiting_tv=0x7f0700fb;
        public static final int wallpaper_online_fragment=0x7f0700c8;
        public static final int webview=0x7f07003d;
        public static final int window=0x7f070062;
        public static final int winphone_slider=0x7f070183;
        public static final int winphone_slider_root=0x7f070182;
        public static final int yes=0x7f070026;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0a0001;
        public static final int default_title_indicator_line_position=0x7f0a0002;
        public static final int default_underline_indicator_fade_delay=0x7f0a0003;
        public static final int default_underline_indicator_fade_length=0x7f0a0004;
        public static final int  width_weight_sum=0x7f0a0005;
        public static final int  pin_grid_cols=0x7f0a0006;
    }
    public static final class layout {
        public static final int act_pull_to_refresh_sample=0x7f030000;
        public static final int act_sample=0x7f030001;
        public static final int activity_app_detail=0x7f030002;
        public static final int activity_appcenter=0x7f030003;
        public static final int activity_attachment_preview=0x7f030004;
        public static final int activity_city_setting=0x7f030005;
        public static final int activity_flashlight_by_screen=0x7f030006;
        public static final int activity_home=0x7f030007;
        public static final int activity_home_key_view=0x7f030008;
        public static final int activity_lock=0x7f030009;
        public static final int activity_settting=0x7f03000a;
        public static final int activity_theme=0x7f03000b;
        public static final int activity_theme_category=0x7f03000c;
        public static final int activity_theme_detail=0x7f03000d;
        public static final int activity_theme_more=0x7f03000e;
        public static final int activity_wallpaper=0x7f03000f;
        public static final int activity_wallpaper_album_detail=0x7f030010;
        public static final int activity_wallpaper_category=0x7f030011;
        public static final int activity_wallpaper_detail=0x7f030012;
        public static final int activity_wallpaper_local_detail=0x7f030013;
        public static final int activity_wallpaper_more=0x7f030014;
        public static final int attachment_preview=0x7f030015;
        public static final int close_other_list_item=0x7f030016;
        public static final int cropimage=0x7f030017;
        public static final int dialog_pinterest=0x7f030018;
        public static final int dialog_set_password=0x7f030019;
        public static final int dialog_set_pattern=0x7f03001a;
        public static final int dialog_unlock_password=0x7f03001b;
        public static final int dialog_unlock_pattern=0x7f03001c;
        public static final int dialog_wait=0x7f03001d;
        public static final int download_apk_notfiy=0x7f03001e;
        public static final int download_notfiy=0x7f03001f;
        public static final int fragment_category=0x7f030020;
        public static final int fragment_column=0x7f030021;
        public static final int fragment_gridview=0x7f030022;
        public static final int grid_item_category=0x7f030023;
        public static final int image_preview_pager=0x7f030024;
        public static final int image_wallpaper_preview_pager=0x7f030025;
        public static final int index_pic_gallery_item=0x7f030026;
        public static final int item_sample=0x7f030027;
        public static final int list_cell_app=0x7f030028;
        public static final int list_cell_app_preview=0x7f030029;
        public static final int list_cell_dialog=0x7f03002a;
        public static final int list_cell_footer=0x7f03002b;
        public static final int list_city_item=0x7f03002c;
        public static final int list_column_view=0x7f03002d;
        public static final int list_empty=0x7f03002e;
        public static final int list_footer=0x7f03002f;
        public static final int lock_analog_clock_layout=0x7f030030;
        public static final int lock_digit_clock=0x7f030031;
        public static final int lock_digital_clock_layout=0x7f030032;
        public static final int lock_mark_background=0x7f030033;
        public static final int lock_menu_box=0x7f030034;
        public static final int lock_menu_type_1=0x7f030035;
        public static final int lock_menu_type_left=0x7f030036;
        public static final int lock_menu_type_line_left=0x7f030037;
        public static final int lock_menu_type_line_right=0x7f030038;
        public static final int lock_menu_type_right=0x7f030039;
        public static final int lock_message_box=0x7f03003a;
        public static final int lock_message_box_item=0x7f03003b;
        public static final int lock_music_play_view=0x7f03003c;
        public static final int lock_signature=0x7f03003d;
        public static final int ptr_header=0x7f03003e;
        public static final int pull_to_refresh_header_horizontal=0x7f03003f;
        public static final int pull_to_refresh_header_vertical=0x7f030040;
        public static final int slider_buttom=0x7f030041;
        public static final int slider_clover=0x7f030042;
        public static final int slider_glow_pad=0x7f030043;
        public static final int slider_iphone=0x7f030044;
        public static final int slider_vertical=0x7f030045;
        public static final int slider_winphone=0x7f030046;
        public static final int t=0x7f030047;
        public static final int time_type_1=0x7f030048;
        public static final int time_type_10=0x7f030049;
        public static final int time_type_3=0x7f03004a;
        public static final int time_type_4=0x7f03004b;
        public static final int time_type_8=0x7f03004c;
        public static final int time_type_9=0x7f03004d;
        public static final int umeng_fb_atom=0x7f03004e;
        public static final int umeng_fb_conversation=0x7f03004f;
        public static final int umeng_fb_conversation_item=0x7f030050;
        public static final int umeng_fb_conversations=0x7f030051;
        public static final int umeng_fb_conversations_item=0x7f030052;
        public static final int umeng_fb_list_item=0x7f030053;
        public static final int umeng_fb_send_feedback=0x7f030054;
        public static final int umeng_xp_banner_activity=0x7f030055;
        public static final int view_btn_red=0x7f030056;
        public static final int view_dialog_header=0x7f030057;
        public static final int view_notice_bar=0x7f030058;
        public static final int view_pinterest_toast=0x7f030059;
        public static final int view_time_num=0x7f03005a;
        public static final int view_toast=0x7f03005b;
    }
    public static final class raw {
        public static final int background_56=0x7f060000;
        public static final int background_60=0x7f060001;
        public static final int preview_56=0x7f060002;
        public static final int preview_60=0x7f060003;
        public static final int pull_event=0x7f060004;
        public static final int refreshing_sound=0x7f060005;
        public static final int reset_sound=0x7f060006;
        public static final int slider_buttom_56=0x7f060007;
        public static final int slider_buttom_60=0x7f060008;
        public static final int sound=0x7f060009;
        public static final int thumbnail_56=0x7f06000a;
        public static final int thumbnail_60=0x7f06000b;
        public static final int time_0_56=0x7f06000c;
        public static final int time_0_60=0x7f06000d;
        public static final int time_1_56=0x7f06000e;
        public static final int time_1_60=0x7f06000f;
        public static final int time_2_56=0x7f060010;
        public static final int time_2_60=0x7f060011;
        public static final int time_3_56=0x7f060012;
        public static final int time_3_60=0x7f060013;
        public static final int time_4_56=0x7f060014;
        public static final int time_4_60=0x7f060015;
        public static final int time_5_56=0x7f060016;
        public static final int time_5_60=0x7f060017;
        public static final int time_6_56=0x7f060018;
        public static final int time_6_60=0x7f060019;
        public static final int time_7_56=0x7f06001a;
        public static final int time_7_60=0x7f06001b;
        public static final int time_8_56=0x7f06001c;
        public static final int time_8_60=0x7f06001d;
        public static final int time_9_56=0x7f06001e;
        public static final int time_9_60=0x7f06001f;
        public static final int time_dot_56=0x7f060020;
        public static final int time_dot_60=0x7f060021;
    }
    public static final class string {
        public static final int TAG_INDEX=0x7f0d0017;
        public static final int UMContentTooLong=0x7f0d0103;
        public static final int UMDeleteFeedback=0x7f0d0118;
        public static final int UMDeleteMsg=0x7f0d011a;
        public static final int UMDeleteThread=0x7f0d0116;
        public static final int UMEmptyFbNotAllowed=0x7f0d0102;
        public static final int UMFbList_ListItem_State_Fail=0x7f0d0107;
        public static final int UMFbList_ListItem_State_ReSend=0x7f0d0104;
        public static final int UMFbList_ListItem_State_Resending=0x7f0d0106;
        public static final int UMFbList_ListItem_State_Sending=0x7f0d0105;
        public static final int UMFb_Atom_State_Fail=0x7f0d0108;
        public static final int UMFb_Atom_State_Resend=0x7f0d010a;
        public static final int UMFb_Atom_State_Resending=0x7f0d011e;
        public static final int UMFb_Atom_State_Sending=0x7f0d0109;
        public static final int UMFeedbackContent=0x7f0d010f;
        public static final int UMFeedbackConversationTitle=0x7f0d010d;
        public static final int UMFeedbackGoBack=0x7f0d0111;
        public static final int UMFeedbackGotIt=0x7f0d0112;
        public static final int UMFeedbackListTitle=0x7f0d010c;
        public static final int UMFeedbackSeeDetail=0x7f0d0113;
        public static final int UMFeedbackSummit=0x7f0d0110;
        public static final int UMFeedbackTitle=0x7f0d010e;
        public static final int UMFeedbackUmengTitle=0x7f0d010b;
        public static final int UMNewReplyAlertTitle=0x7f0d0115;
        public static final int UMNewReplyFlick=0x7f0d011b;
        public static final int UMNewReplyHint=0x7f0d011d;
        public static final int UMNewReplyTitle=0x7f0d011c;
        public static final int UMResendFeedback=0x7f0d0119;
        public static final int UMViewFeedback=0x7f0d0117;
        public static final int UMViewThread=0x7f0d0114;
        public static final int album=0x7f0d002d;
        public static final int all=0x7f0d002b;
        public static final int app_begin_download=0x7f0d009a;
        public static final int app_company=0x7f0d000b;
        public static final int app_download_error=0x7f0d009b;
        public static final int app_download_suc=0x7f0d009c;
        public static final int app_name=0x7f0d0000;
        public static final int application=0x7f0d0026;
        public static final int apply=0x7f0d0037;
        public static final int begin_download_apk=0x7f0d0087;
        public static final int begin_download_weather_widget_apk=0x7f0d0088;
        public static final int cancel=0x7f0d0036;
        public static final int category=0x7f0d002c;
        public static final int city_input_hint=0x7f0d00e6;
        public static final int city_name_can_not_be_empty=0x7f0d00e7;
        public static final int close=0x7f0d0035;
        public static final int comming_soon=0x7f0d001f;
        public static final int count_value=0x7f0d0050;
        public static final int delete=0x7f0d0038;
        public static final int delete_wallpaper_done=0x7f0d006c;
        public static final int deleting_wallpaper=0x7f0d006b;
        public static final int dialog_apply_theme_content=0x7f0d0070;
        public static final int dialog_apply_theme_title=0x7f0d006f;
        public static final int dialog_comment_cancel=0x7f0d0073;
        public static final int dialog_comment_message=0x7f0d0072;
        public static final int dialog_comment_ok=0x7f0d0074;
        public static final int dialog_comment_title=0x7f0d0071;
        public static final int dialog_delete_theme_content=0x7f0d006e;
        public static final int dialog_delete_theme_title=0x7f0d006d;
        public static final int dialog_delete_wallpaper_prompt=0x7f0d006a;
        public static final int dialog_delete_wallpaper_title=0x7f0d0069;
        public static final int dialog_weather_anim_tip=0x7f0d00d9;
        public static final int dialog_weather_title=0x7f0d00d8;
        public static final int download=0x7f0d0039;
        public static final int download_album=0x7f0d0029;
        public static final int download_more=0x7f0d0028;
        public static final int downloading_weather_widget=0x7f0d0089;
        public static final int ellipsis=0x7f0d0015;
        public static final int empting_cache_success_label=0x7f0d00a8;
        public static final int empty_cache_success_fail=0x7f0d00aa;
        public static final int empty_cache_success_label=0x7f0d00a9;
        public static final int empty_message=0x7f0d0019;
        public static final int empty_prompt_text_view=0x7f0d00e5;
        public static final int empty_title=0x7f0d0018;
        public static final int flashlight_tip=0x7f0d009d;
        public static final int flashlight_turn_off=0x7f0d009e;
        public static final int flashlight_turn_on=0x7f0d009f;
        public static final int free_download=0x7f0d00fb;
        public static final int free_uninstall=0x7f0d00fd;
        public static final int free_update=0x7f0d00fc;
        public static final int has_no_data=0x7f0d00e4;
        public static final int has_nomore_data=0x7f0d00e3;
        public static final int label_app_desc=0x7f0d00fa;
        public static final int label_app_download_count=0x7f0d00f9;
        public static final int label_app_version=0x7f0d00f8;
        public static final int label_count=0x7f0d004f;
        public static final int label_download_count=0x7f0d0051;
        public static final int label_size=0x7f0d004e;
        public static final int load_city_error=0x7f0d00e8;
        public static final int load_fail=0x7f0d00e2;
        public static final int loading=0x7f0d00df;
        public static final int loadmore=0x7f0d00e0;
        public static final int lock_menu_camera=0x7f0d004a;
        public static final int lock_menu_flashlight=0x7f0d0049;
        public static final int lock_menu_ringer_normal=0x7f0d004c;
        public static final int lock_menu_ringer_vibrate=0x7f0d004d;
        public static final int lock_menu_signature=0x7f0d004b;
        public static final int lock_menu_theme=0x7f0d0048;
        public static final int lockscreen_access_pattern_cell_added=0x7f0d0100;
        public static final int lockscreen_access_pattern_cleared=0x7f0d00ff;
        public static final int lockscreen_access_pattern_detected=0x7f0d0101;
        public static final int lockscreen_access_pattern_start=0x7f0d00fe;
        public static final int login_generic_fail=0x7f0d001a;
        public static final int long_date_format=0x7f0d0010;
        public static final int menu_apply=0x7f0d0044;
        public static final int menu_comment=0x7f0d0040;
        public static final int menu_cut=0x7f0d0045;
        public static final int menu_cut_and_apply=0x7f0d0046;
        public static final int menu_delete=0x7f0d0047;
        public static final int menu_ding=0x7f0d003e;
        public static final int menu_download=0x7f0d0042;
        public static final int menu_preview=0x7f0d003f;
        public static final int menu_share=0x7f0d0041;
        public static final int menu_sure=0x7f0d0043;
        public static final int miss_call_count=0x7f0d000e;
        public static final int month_day_format=0x7f0d0012;
        public static final int music_artist_song=0x7f0d00f7;
        public static final int my_favorite=0x7f0d0030;
        public static final int my_favorite_en=0x7f0d0031;
        public static final int my_love=0x7f0d002e;
        public static final int my_love_en=0x7f0d002f;
        public static final int my_theme=0x7f0d0024;
        public static final int my_wallpaper=0x7f0d0022;
        public static final int network_error=0x7f0d00db;
        public static final int network_exception=0x7f0d00dd;
        public static final int network_retry=0x7f0d00da;
        public static final int no_description=0x7f0d0014;
        public static final int no_internet=0x7f0d001e;
        public static final int no_internet_title=0x7f0d001d;
        public static final int notify_download_album_done=0x7f0d008f;
        public static final int notify_download_album_done_ticker=0x7f0d008c;
        public static final int notify_download_album_error=0x7f0d008e;
        public static final int notify_download_album_error_ticker=0x7f0d008d;
        public static final int notify_download_album_ticker=0x7f0d008b;
        public static final int notify_download_album_title=0x7f0d008a;
        public static final int notify_download_app_done=0x7f0d0099;
        public static final int notify_download_app_done_ticker=0x7f0d0096;
        public static final int notify_download_app_error=0x7f0d0098;
        public static final int notify_download_app_error_ticker=0x7f0d0097;
        public static final int notify_download_app_ticker=0x7f0d0095;
        public static final int notify_download_app_title=0x7f0d0094;
        public static final int notify_download_theme_done=0x7f0d0086;
        public static final int notify_download_theme_done_ticker=0x7f0d0083;
        public static final int notify_download_theme_error=0x7f0d0085;
        public static final int notify_download_theme_error_ticker=0x7f0d0084;
        public static final int notify_download_theme_ticker=0x7f0d0082;
        public static final int notify_download_theme_title=0x7f0d0081;
        public static final int notify_download_wallpaper_done=0x7f0d007f;
        public static final int notify_download_wallpaper_done_ticker=0x7f0d007d;
        public static final int notify_download_wallpaper_error=0x7f0d0080;
        public static final int notify_download_wallpaper_error_ticker=0x7f0d007e;
        public static final int notify_download_wallpaper_ticker=0x7f0d007c;
        public static final int notify_download_wallpaper_title=0x7f0d007b;
        public static final int ok=0x7f0d0034;
        public static final int pins=0x7f0d0016;
        public static final int ptr_last_updated=0x7f0d0004;
        public static final int ptr_pull_to_refresh=0x7f0d0001;
        public static final int ptr_refreshing=0x7f0d0003;
        public static final int ptr_release_to_refresh=0x7f0d0002;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0d0008;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0d000a;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0d0009;
        public static final int pull_to_refresh_pull_label=0x7f0d0005;
        public static final int pull_to_refresh_refreshing_label=0x7f0d0007;
        public static final int pull_to_refresh_release_label=0x7f0d0006;
        public static final int pull_up_load_more=0x7f0d00e1;
        public static final int recommend_theme=0x7f0d0023;
        public static final int recommend_wallpaper=0x7f0d0021;
        public static final int refresh=0x7f0d00de;
        public static final int search_label=0x7f0d00e9;
        public static final int search_nodata=0x7f0d00ea;
        public static final int security=0x7f0d00ac;
        public static final int security_password=0x7f0d00ae;
        public static final int security_pattern=0x7f0d00ad;
        public static final int select_city_suc=0x7f0d00eb;
        public static final int serach=0x7f0d002a;
        public static final int set_password_error=0x7f0d00ee;
        public static final int set_password_not_match=0x7f0d00ef;
        public static final int set_password_title=0x7f0d00ec;
        public static final int set_password_title2=0x7f0d00ed;
        public static final int set_pattern_less_than_4=0x7f0d00f3;
        public static final int set_pattern_record=0x7f0d00f2;
        public static final int set_pattern_title=0x7f0d00f0;
        public static final int set_pattern_title2=0x7f0d00f1;
        public static final int set_pattern_try_again=0x7f0d00f4;
        public static final int setting=0x7f0d0027;
        public static final int setting_advance=0x7f0d00bd;
        public static final int setting_advice=0x7f0d00c7;
        public static final int setting_auto_update=0x7f0d00c3;
        public static final int setting_clear_cache=0x7f0d00c4;
        public static final int setting_comment=0x7f0d00c6;
        public static final int setting_disable_volume_button=0x7f0d00d7;
        public static final int setting_dynamic_weather=0x7f0d00b4;
        public static final int setting_home_key_cancel_default=0x7f0d00cc;
        public static final int setting_home_key_choose_app=0x7f0d00d0;
        public static final int setting_home_key_home_lauch=0x7f0d00d3;
        public static final int setting_home_key_home_lauch_curr=0x7f0d00d2;
        public static final int setting_home_key_msg_already_clear=0x7f0d00d4;
        public static final int setting_home_key_msg_clear_default_first=0x7f0d00d5;
        public static final int setting_home_key_msg_set_default=0x7f0d00d6;
        public static final int setting_home_key_set_default=0x7f0d00ce;
        public static final int setting_home_key_step_one=0x7f0d00cb;
        public static final int setting_home_key_step_three=0x7f0d00cf;
        public static final int setting_home_key_step_two=0x7f0d00cd;
        public static final int setting_home_key_tip=0x7f0d00d1;
        public static final int setting_lock_during_call=0x7f0d00ba;
        public static final int setting_lock_during_call_desc=0x7f0d00bb;
        public static final int setting_lock_sound=0x7f0d00b7;
        public static final int setting_lock_swtich=0x7f0d00af;
        public static final int setting_notification=0x7f0d00b9;
        public static final int setting_notify_sms_tel=0x7f0d00bc;
        public static final int setting_notifycation_bar=0x7f0d00bf;
        public static final int setting_personality=0x7f0d00b0;
        public static final int setting_random_wallpaper=0x7f0d00b1;
        public static final int setting_security_lock=0x7f0d00be;
        public static final int setting_share=0x7f0d00c8;
        public static final int setting_shield_home_key=0x7f0d00c9;
        public static final int setting_shield_home_key_desc=0x7f0d00ca;
        public static final int setting_signature=0x7f0d00b8;
        public static final int setting_soft_lock=0x7f0d00c1;
        public static final int setting_soft_lock_desc=0x7f0d00c2;
        public static final int setting_support=0x7f0d00c5;
        public static final int setting_vibrate=0x7f0d00c0;
        public static final int setting_weather=0x7f0d00b2;
        public static final int setting_weather_city=0x7f0d00b5;
        public static final int setting_weather_enable=0x7f0d00b3;
        public static final int setting_weather_scale=0x7f0d00b6;
        public static final int share_subject=0x7f0d0078;
        public static final int share_theme_content=0x7f0d007a;
        public static final int share_wallpaper_content=0x7f0d0079;
        public static final int sorry=0x7f0d001c;
        public static final int sorry_parser_theme_error=0x7f0d0068;
        public static final int theme=0x7f0d0025;
        public static final int theme_apk_exist=0x7f0d0076;
        public static final int theme_apk_install=0x7f0d0077;
        public static final int theme_begin_download=0x7f0d0091;
        public static final int theme_download_confim_title=0x7f0d0075;
        public static final int theme_download_error=0x7f0d0092;
        public static final int theme_download_suc=0x7f0d0093;
        public static final int theme_unmatch_main_app=0x7f0d0090;
        public static final int time_format_error=0x7f0d003d;
        public static final int time_format_hour_ago=0x7f0d003b;
        public static final int time_format_just_now=0x7f0d003a;
        public static final int time_format_minute_ago=0x7f0d003c;
        public static final int timeout_error=0x7f0d00dc;
        public static final int toast_album_is_downloading=0x7f0d0055;
        public static final int toast_album_is_exist=0x7f0d0054;
        public static final int toast_app_downloading=0x7f0d005b;
        public static final int toast_app_exist=0x7f0d005a;
        public static final int toast_app_is_loading=0x7f0d0059;
        public static final int toast_apply_fail=0x7f0d0062;
        public static final int toast_apply_success=0x7f0d0063;
        public static final int toast_can_not_delete_default_theme=0x7f0d005c;
        public static final int toast_cannot_open_googlemarket=0x7f0d005d;
        public static final int toast_cut_success=0x7f0d0064;
        public static final int toast_ding_fail=0x7f0d0060;
        public static final int toast_ding_suc=0x7f0d0061;
        public static final int toast_download_weather_plugin_fail=0x7f0d0067;
        public static final int toast_has_ding_theme=0x7f0d005f;
        public static final int toast_has_ding_wallpaper=0x7f0d005e;
        public static final int toast_insert_sdcard=0x7f0d0052;
        public static final int toast_insert_sdcard_and_try_again=0x7f0d0053;
        public static final int toast_picutre_not_found=0x7f0d0065;
        public static final int toast_wallpaper_downloading=0x7f0d0058;
        public static final int toast_wallpaper_exist=0x7f0d0057;
        public static final int toast_wallpaper_is_loading=0x7f0d0056;
        public static final int toast_weather_widget_downloading=0x7f0d0066;
        public static final int try_again=0x7f0d001b;
        public static final int umeng_xp_action_browse=0x7f0d0121;
        public static final int umeng_xp_action_callphone=0x7f0d0123;
        public static final int umeng_xp_action_download=0x7f0d0122;
        public static final int umeng_xp_action_open=0x7f0d0120;
        public static final int umeng_xp_back=0x7f0d0127;
        public static final int umeng_xp_back_to_top=0x7f0d0125;
        public static final int umeng_xp_dowloadOrNot=0x7f0d012b;
        public static final int umeng_xp_dowload_dialog_cinfo=0x7f0d012a;
        public static final int umeng_xp_dowload_dialog_dinfo=0x7f0d0129;
        public static final int umeng_xp_failed_loading=0x7f0d012d;
        public static final int umeng_xp_info_banner_deprecated=0x7f0d012f;
        public static final int umeng_xp_more=0x7f0d0126;
        public static final int umeng_xp_network_break_alert=0x7f0d0124;
        public static final int umeng_xp_no_browser_tips=0x7f0d012c;
        public static final int umeng_xp_size=0x7f0d011f;
        public static final int umeng_xp_tip_download_pre=0x7f0d012e;
        public static final int umeng_xp_title_info=0x7f0d0128;
        public static final int unlock=0x7f0d0033;
        public static final int unlock_pattern_confirm=0x7f0d00f6;
        public static final int unlock_pattern_continue=0x7f0d00f5;
        public static final int unread_sms_count=0x7f0d000f;
        public static final int version_dialog_default_title=0x7f0d00a0;
        public static final int version_dialog_latest_prompt=0x7f0d00a3;
        public static final int version_dialog_net_fail_prompt=0x7f0d00a2;
        public static final int version_dialog_not_update_label=0x7f0d00a4;
        public static final int version_dialog_ok_label=0x7f0d00a6;
        public static final int version_dialog_update_now_label=0x7f0d00a5;
        public static final int version_dialog_version_title=0x7f0d00a1;
        public static final int version_progress_downloading_prompt=0x7f0d00a7;
        public static final int vibrate=0x7f0d00ab;
        public static final int wallpaper=0x7f0d0020;
        public static final int wallpaper_custom=0x7f0d0032;
        public static final int weather_def_unit=0x7f0d000c;
        public static final int weather_def_unit_t=0x7f0d000d;
        public static final int week_format=0x7f0d0011;
        public static final int year_month_day_format=0x7f0d0013;
    }
    public static final class style {

        /** Application theme. */
        public static final int AppTheme=0x7f0c000c;
        public static final int BaseText=0x7f0c000d;
        public static final int DialogStyle=0x7f0c0010;
        public static final int DialogTransparentWithNoTitle=0x7f0c0011;
        public static final int DialogWindowTitle=0x7f0c001b;
        public static final int DialogWindowTitle_Light=0x7f0c001c;
        public static final int Dialog_Fullscreen=0x7f0c000f;
        public static final int PanelBackground=0x7f0c0019;
        public static final int SettingItem=0x7f0c000e;
        public static final int SpecialText=0x7f0c0018;
        public static final int TextAppearance_TabPageIndicator=0x7f0c0003;
        public static final int Theme=0x7f0c0012;
        public static final int Theme_FullLockScreen=0x7f0c0014;
        public static final int Theme_HeroLockScreen=0x7f0c0013;
        public static final int Theme_LockScreen=0x7f0c0015;
        public static final int Theme_LockScreen_Wallpaper=0x7f0c0016;
        public static final int Theme_PageIndicatorDefaults=0x7f0c0000;
        public static final int Theme_Sherlock_Light_Dialog=0x7f0c001d;
        public static final int Theme_Transparent=0x7f0c0017;
        public static final int Widget=0x7f0c0001;
        public static final int Widget_IconPageIndicator=0x7f0c0004;
        public static final int Widget_TabPageIndicator=0x7f0c0002;
        public static final int base_listview=0x7f0c0035;
        public static final int button_plain=0x7f0c002d;
        public static final int button_pwd_number=0x7f0c0033;
        public static final int button_red=0x7f0c002e;
        public static final int dialog_button=0x7f0c0021;
        public static final int dialog_divider=0x7f0c002c;
        public static final int dialog_pinterest=0x7f0c001f;
        public static final int dialog_pinterest_text=0x7f0c0023;
        public static final int dialog_subtitle=0x7f0c002b;
        public static final int dialog_title=0x7f0c002a;
        public static final int dialog_waiting=0x7f0c001e;
        public static final int dialog_well_button=0x7f0c002f;
        public static final int dropshadow_down=0x7f0c0029;
        public static final int list_cell_divider=0x7f0c0032;
        public static final int list_cell_text=0x7f0c0030;
        public static final int list_cell_text_dialog=0x7f0c0031;
        public static final int list_empty_base=0x7f0c0024;
        public static final int list_empty_message=0x7f0c0025;
        public static final int list_empty_title=0x7f0c0026;
        public static final int listviewStyle=0x7f0c0027;
        public static final int ly_pwd_item=0x7f0c0034;
        public static final int pin_grid_view=0x7f0c0028;
        public static final int ptr_arrow=0x7f0c0007;
        public static final int ptr_header=0x7f0c0006;
        public static final int ptr_headerContainer=0x7f0c0005;
        public static final int ptr_last_updated=0x7f0c000b;
        public static final int ptr_spinner=0x7f0c0008;
        public static final int ptr_text=0x7f0c000a;
        public static final int ptr_textwrapper=0x7f0c0009;
        public static final int section_item_divider=0x7f0c0020;
        public static final int section_item_divider_vertical=0x7f0c0022;
        public static final int shadowText=0x7f0c001a;
    }
    public static final class styleable {
        public static final int[] AbsListView=
      {
         com.telvitia.creativelocker.R.attr.listSelector
        ,com.telvitia.creativelocker.R.attr.drawSelectorOnTop
        ,com.telvitia.creativelocker.R.attr.stackFromBottom
        ,com.telvitia.creativelocker.R.attr.scrollingCache
        ,com.telvitia.creativelocker.R.attr.textFilterEnabled
        ,com.telvitia.creativelocker.R.attr.transcriptMode
        ,com.telvitia.creativelocker.R.attr.cacheColorHint
        ,com.telvitia.creativelocker.R.attr.fastScrollEnabled
        ,com.telvitia.creativelocker.R.attr.smoothScrollbar
        ,com.telvitia.creativelocker.R.attr.choiceMode
        ,com.telvitia.creativelocker.R.attr.fastScrollAlwaysVisible
      };
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] CirclePageIndicator=
      {
         16842948
        ,16842964
        ,com.telvitia.creativelocker.R.attr.centered
        ,com.telvitia.creativelocker.R.attr.strokeWidth
        ,com.telvitia.creativelocker.R.attr.fillColor
        ,com.telvitia.creativelocker.R.attr.pageColor
        ,com.telvitia.creativelocker.R.attr.radius
        ,com.telvitia.creativelocker.R.attr.snap
        ,com.telvitia.creativelocker.R.attr.strokeColor
      };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;

        /**
         * Attributes that can be used with a ContentFrame
         */
        public static final int[] ContentFrame=
      {
         com.telvitia.creativelocker.R.attr.content
        ,com.telvitia.creativelocker.R.attr.contentId
      }
        ;
        public static final int ContentFrame_content = 0;
        public static final int ContentFrame_contentId = 1;
        public static final int[] GlowPadView=
      {
         com.telvitia.creativelocker.R.attr.targetDrawables
        ,com.telvitia.creativelocker.R.attr.targetDescriptions
        ,com.telvitia.creativelocker.R.attr.directionDescriptions
        ,com.telvitia.creativelocker.R.attr.handleDrawable
        ,com.telvitia.creativelocker.R.attr.outerRingDrawable
        ,com.telvitia.creativelocker.R.attr.pointDrawable
        ,com.telvitia.creativelocker.R.attr.innerRadius
        ,com.telvitia.creativelocker.R.attr.outerRadius
        ,com.telvitia.creativelocker.R.attr.glowRadius
        ,com.telvitia.creativelocker.R.attr.vibrationDuration
        ,com.telvitia.creativelocker.R.attr.snapMargin
        ,com.telvitia.creativelocker.R.attr.feedbackCount
        ,com.telvitia.creativelocker.R.attr.alwaysTrackFinger
        ,com.telvitia.creativelocker.R.attr.firstItemOffset
        ,com.telvitia.creativelocker.R.attr.magneticTargets
        ,com.telvitia.creativelocker.R.attr.allowScaling
        ,com.telvitia.creativelocker.R.attr.gravity
      };
        public static final int GlowPadView_allowScaling = 15;
        public static final int GlowPadView_alwaysTrackFinger = 12;
        public static final int GlowPadView_directionDescriptions = 2;
        public static final int GlowPadView_feedbackCount = 11;
        public static final int GlowPadView_firstItemOffset = 13;
        public static final int GlowPadView_glowRadius = 8;
        public static final int GlowPadView_gravity = 16;
        public static final int GlowPadView_handleDrawable = 3;
        public static final int GlowPadView_innerRadius = 6;
        public static final int GlowPadView_magneticTargets = 14;
        public static final int GlowPadView_outerRadius = 7;
        public static final int GlowPadView_outerRingDrawable = 4;
        public static final int GlowPadView_pointDrawable = 5;
        public static final int GlowPadView_snapMargin = 10;
        public static final int GlowPadView_targetDescriptions = 1;
        public static final int GlowPadView_targetDrawables = 0;
        public static final int GlowPadView_vibrationDuration = 9;
        public static final int[] LinePageIndicator=
      {
         16842964
        ,com.telvitia.creativelocker.R.attr.centered
        ,com.telvitia.creativelocker.R.attr.selectedColor
        ,com.telvitia.creativelocker.R.attr.strokeWidth
        ,com.telvitia.creativelocker.R.attr.unselectedColor
        ,com.telvitia.creativelocker.R.attr.lineWidth
        ,com.telvitia.creativelocker.R.attr.gapWidth
      };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int[] LinearLayout=
      {
         com.telvitia.creativelocker.R.attr.gravity
      }
        ;
        public static final int LinearLayout_gravity = 0;
        public static final int[] ListView=
      {
         com.telvitia.creativelocker.R.attr.dividerHeight
        ,com.telvitia.creativelocker.R.attr.headerDividersEnabled
        ,com.telvitia.creativelocker.R.attr.footerDividersEnabled
        ,com.telvitia.creativelocker.R.attr.overScrollHeader
        ,com.telvitia.creativelocker.R.attr.overScrollFooter
      }
        ;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] LockPatternView=
      {
         com.telvitia.creativelocker.R.attr.aspect
      }
        ;
        public static final int LockPatternView_aspect = 0;
        public static final int[] Pinterest=
      {
         com.telvitia.creativelocker.R.attr.columnWidth
        ,com.telvitia.creativelocker.R.attr.brickPadding
        ,com.telvitia.creativelocker.R.attr.numColumns
        ,com.telvitia.creativelocker.R.attr.proportion
      }
        ;
        public static final int Pinterest_brickPadding = 1;
        public static final int Pinterest_columnWidth = 0;
        public static final int Pinterest_numColumns = 2;
        public static final int Pinterest_proportion = 3;
        public static final int[] PinterestLikeAdapterView=
      {
         com.telvitia.creativelocker.R.attr.plaColumnNumber
        ,com.telvitia.creativelocker.R.attr.plaLandscapeColumnNumber
        ,com.telvitia.creativelocker.R.attr.plaColumnPaddingLeft
        ,com.telvitia.creativelocker.R.attr.plaColumnPaddingRight
      }
        ;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] ProgressBar=
        {

        };
        public static final int[] PullToRefresh=
      {
         com.telvitia.creativelocker.R.attr.ptrRefreshableViewBackground
        ,com.telvitia.creativelocker.R.attr.ptrHeaderBackground
        ,com.telvitia.creativelocker.R.attr.ptrHeaderTextColor
        ,com.telvitia.creativelocker.R.attr.ptrHeaderSubTextColor
        ,com.telvitia.creativelocker.R.attr.ptrMode
        ,com.telvitia.creativelocker.R.attr.ptrShowIndicator
        ,com.telvitia.creativelocker.R.attr.ptrDrawable
        ,com.telvitia.creativelocker.R.attr.ptrDrawableStart
        ,com.telvitia.creativelocker.R.attr.ptrDrawableEnd
        ,com.telvitia.creativelocker.R.attr.ptrOverScroll
        ,com.telvitia.creativelocker.R.attr.ptrHeaderTextAppearance
        ,com.telvitia.creativelocker.R.attr.ptrSubHeaderTextAppearance
        ,com.telvitia.creativelocker.R.attr.ptrAnimationStyle
        ,com.telvitia.creativelocker.R.attr.ptrScrollingWhileRefreshingEnabled
        ,com.telvitia.creativelocker.R.attr.ptrListViewExtrasEnabled
        ,com.telvitia.creativelocker.R.attr.ptrRotateDrawableWhilePulling
        ,com.telvitia.creativelocker.R.attr.ptrAdapterViewBackground
        ,com.telvitia.creativelocker.R.attr.ptrDrawableTop
        ,com.telvitia.creativelocker.R.attr.ptrDrawableBottom
      }
        ;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] SeekBar=
      {
         com.telvitia.creativelocker.R.attr.thumb
        ,com.telvitia.creativelocker.R.attr.thumbOffset
      }
        ;
        public static final int SeekBar_thumb = 0;
        public static final int SeekBar_thumbOffset = 1;
        public static final int[] Theme=
      {
         com.telvitia.creativelocker.R.attr.disabledAlpha
      }
        ;
        public static final int Theme_disabledAlpha = 0;
        public static final int[] TitlePageIndicator=
      {
         16842901
        ,16842904
        ,16842964
        ,com.telvitia.creativelocker.R.attr.selectedColor
        ,com.telvitia.creativelocker.R.attr.clipPadding
        ,com.telvitia.creativelocker.R.attr.footerColor
        ,com.telvitia.creativelocker.R.attr.footerLineHeight
        ,com.telvitia.creativelocker.R.attr.footerIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.footerIndicatorHeight
        ,com.telvitia.creativelocker.R.attr.footerIndicatorUnderlinePadding
        ,com.telvitia.creativelocker.R.attr.footerPadding
        ,com.telvitia.creativelocker.R.attr.linePosition
        ,com.telvitia.creativelocker.R.attr.selectedBold
        ,com.telvitia.creativelocker.R.attr.titlePadding
        ,com.telvitia.creativelocker.R.attr.topPadding
      }
        ;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int[] UnderlinePageIndicator=
      {
         16842964
        ,com.telvitia.creativelocker.R.attr.selectedColor
        ,com.telvitia.creativelocker.R.attr.fades
        ,com.telvitia.creativelocker.R.attr.fadeDelay
        ,com.telvitia.creativelocker.R.attr.fadeLength
      }
        ;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int[] View=
      {
         com.telvitia.creativelocker.R.attr.id
        ,com.telvitia.creativelocker.R.attr.tag
        ,com.telvitia.creativelocker.R.attr.scrollX
        ,com.telvitia.creativelocker.R.attr.scrollY
        ,com.telvitia.creativelocker.R.attr.padding
        ,com.telvitia.creativelocker.R.attr.paddingLeft
        ,com.telvitia.creativelocker.R.attr.paddingTop
        ,com.telvitia.creativelocker.R.attr.paddingRight
        ,com.telvitia.creativelocker.R.attr.paddingBottom
        ,com.telvitia.creativelocker.R.attr.paddingStart
        ,com.telvitia.creativelocker.R.attr.paddingEnd
        ,com.telvitia.creativelocker.R.attr.focusable
        ,com.telvitia.creativelocker.R.attr.focusableInTouchMode
        ,com.telvitia.creativelocker.R.attr.visibility
        ,com.telvitia.creativelocker.R.attr.fitsSystemWindows
        ,com.telvitia.creativelocker.R.attr.scrollbars
        ,com.telvitia.creativelocker.R.attr.scrollbarStyle
        ,com.telvitia.creativelocker.R.attr.isScrollContainer
        ,com.telvitia.creativelocker.R.attr.fadeScrollbars
        ,com.telvitia.creativelocker.R.attr.scrollbarFadeDuration
        ,com.telvitia.creativelocker.R.attr.scrollbarDefaultDelayBeforeFade
        ,com.telvitia.creativelocker.R.attr.scrollbarSize
        ,com.telvitia.creativelocker.R.attr.scrollbarThumbHorizontal
        ,com.telvitia.creativelocker.R.attr.scrollbarThumbVertical
        ,com.telvitia.creativelocker.R.attr.scrollbarTrackHorizontal
        ,com.telvitia.creativelocker.R.attr.scrollbarTrackVertical
        ,com.telvitia.creativelocker.R.attr.scrollbarAlwaysDrawHorizontalTrack
        ,com.telvitia.creativelocker.R.attr.scrollbarAlwaysDrawVerticalTrack
        ,com.telvitia.creativelocker.R.attr.fadingEdge
        ,com.telvitia.creativelocker.R.attr.requiresFadingEdge
        ,com.telvitia.creativelocker.R.attr.fadingEdgeLength
        ,com.telvitia.creativelocker.R.attr.nextFocusLeft
        ,com.telvitia.creativelocker.R.attr.nextFocusRight
        ,com.telvitia.creativelocker.R.attr.nextFocusUp
        ,com.telvitia.creativelocker.R.attr.nextFocusDown
        ,com.telvitia.creativelocker.R.attr.nextFocusForward
        ,com.telvitia.creativelocker.R.attr.clickable
        ,com.telvitia.creativelocker.R.attr.longClickable
        ,com.telvitia.creativelocker.R.attr.saveEnabled
        ,com.telvitia.creativelocker.R.attr.filterTouchesWhenObscured
        ,com.telvitia.creativelocker.R.attr.drawingCacheQuality
        ,com.telvitia.creativelocker.R.attr.keepScreenOn
        ,com.telvitia.creativelocker.R.attr.duplicateParentState
        ,com.telvitia.creativelocker.R.attr.minHeight
        ,com.telvitia.creativelocker.R.attr.minWidth
        ,com.telvitia.creativelocker.R.attr.soundEffectsEnabled
        ,com.telvitia.creativelocker.R.attr.hapticFeedbackEnabled
        ,com.telvitia.creativelocker.R.attr.contentDescription
        ,com.telvitia.creativelocker.R.attr.onClick
        ,com.telvitia.creativelocker.R.attr.overScrollMode
        ,com.telvitia.creativelocker.R.attr.alpha
        ,com.telvitia.creativelocker.R.attr.translationX
        ,com.telvitia.creativelocker.R.attr.translationY
        ,com.telvitia.creativelocker.R.attr.transformPivotX
        ,com.telvitia.creativelocker.R.attr.transformPivotY
        ,com.telvitia.creativelocker.R.attr.rotation
        ,com.telvitia.creativelocker.R.attr.rotationX
        ,com.telvitia.creativelocker.R.attr.rotationY
        ,com.telvitia.creativelocker.R.attr.scaleX
        ,com.telvitia.creativelocker.R.attr.scaleY
        ,com.telvitia.creativelocker.R.attr.verticalScrollbarPosition
        ,com.telvitia.creativelocker.R.attr.layerType
        ,com.telvitia.creativelocker.R.attr.layoutDirection
        ,com.telvitia.creativelocker.R.attr.textDirection
        ,com.telvitia.creativelocker.R.attr.textAlignment
        ,com.telvitia.creativelocker.R.attr.importantForAccessibility
        ,com.telvitia.creativelocker.R.attr.accessibilityFocusable
      }
        ;
        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;
        public static final int[] ViewGroup=
      {
         com.telvitia.creativelocker.R.attr.animateLayoutChanges
        ,com.telvitia.creativelocker.R.attr.clipChildren
        ,com.telvitia.creativelocker.R.attr.clipToPadding
        ,com.telvitia.creativelocker.R.attr.layoutAnimation
        ,com.telvitia.creativelocker.R.attr.animationCache
        ,com.telvitia.creativelocker.R.attr.persistentDrawingCache
        ,com.telvitia.creativelocker.R.attr.alwaysDrawnWithCache
        ,com.telvitia.creativelocker.R.attr.addStatesFromChildren
        ,com.telvitia.creativelocker.R.attr.descendantFocusability
        ,com.telvitia.creativelocker.R.attr.splitMotionEvents
      }
        ;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] ViewPagerIndicator=
      {
         com.telvitia.creativelocker.R.attr.vpiCirclePageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiIconPageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiLinePageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiTitlePageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiTabPageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiUnderlinePageIndicatorStyle
        ,com.telvitia.creativelocker.R.attr.vpiTPageIndicatorStyle
      }
        ;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTPageIndicatorStyle = 6;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] vpiTPageIndicatorStyle=
      {
         com.telvitia.creativelocker.R.attr.selectedTextSize
        ,com.telvitia.creativelocker.R.attr.unselectedTextSize
      }
        ;
        public static final int vpiTPageIndicatorStyle_selectedTextSize = 0;
        public static final int vpiTPageIndicatorStyle_unselectedTextSize = 1;
    }
    public static final class xml {
        public static final int progress_drawable=0x7f050000;
    }
}
