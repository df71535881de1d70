package com.telvitia.creativelocker.pluginsdk;

public final class R {
    public static final class drawable {
        /** drawable/battery_bg_full */
        public static final int battery_bg_full = 0x7f020071;
        /** drawable/battery_bg_full_go */
        public static final int battery_bg_full_go = 0x7f020072;
        /** drawable/battery_bg_low */
        public static final int battery_bg_low = 0x7f020073;
        /** drawable/battery_bg_low_go_56 */
        public static final int battery_bg_low_go_56 = 0x7f020074;
        /** drawable/clock_dial */
        public static final int clock_dial = 0x7f02013d;
        /** drawable/clock_hand_hour */
        public static final int clock_hand_hour = 0x7f02013e;
        /** drawable/clock_hand_minute */
        public static final int clock_hand_minute = 0x7f02013f;
        /** drawable/time_0 */
        public static final int time_0 = 0x7f020241;
        /** drawable/time_1 */
        public static final int time_1 = 0x7f020242;
        /** drawable/time_2 */
        public static final int time_2 = 0x7f020243;
        /** drawable/time_3 */
        public static final int time_3 = 0x7f020244;
        /** drawable/time_4 */
        public static final int time_4 = 0x7f020245;
        /** drawable/time_5 */
        public static final int time_5 = 0x7f020246;
        /** drawable/time_6 */
        public static final int time_6 = 0x7f020247;
        /** drawable/time_7 */
        public static final int time_7 = 0x7f020248;
        /** drawable/time_8 */
        public static final int time_8 = 0x7f020249;
        /** drawable/time_9 */
        public static final int time_9 = 0x7f02024a;
        /** drawable/time_dot */
        public static final int time_dot = 0x7f02024b;
        /** drawable/time_dot2 */
        public static final int time_dot2 = 0x7f02024c;
    }

    public static final class id {
        public static final int bg = 0x7f0600fe;
        /** id/iv_time_one */
        public static final int iv_time_one = 0x7f060223;
        /** id/iv_time_two */
        public static final int iv_time_two = 0x7f060224;
        public static final int root = 0x7f0600fd;
        /** id/tv_dot */
        public static final int tv_dot = 0x7f060201;
        /** id/tv_hour_one */
        public static final int tv_hour_one = 0x7f0601ff;
        /** id/tv_hour_two */
        public static final int tv_hour_two = 0x7f060200;
        /** id/tv_minute_one */
        public static final int tv_minute_one = 0x7f060202;
        /** id/tv_minute_two */
        public static final int tv_minute_two = 0x7f060203;
    }

    public static final class layout {
        public static final int base_background_plugin = 0x7f03002d;
        /** layout/view_digit_clock */
        public static final int view_digit_clock = 0x7f030086;
        /** layout/view_time_num */
        public static final int view_time_num = 0x7f03008e;
    }
}
