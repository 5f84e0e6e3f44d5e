package com.ralvenor.channel.zijiesmallgameapp;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int dyzd_gray_btn_style = 2131099732;
        public static int dyzd_main_view_bg = 2131099733;
        public static int dyzd_orange_btn_style = 2131099734;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_cfg = 2131165217;
        public static int btn_kfsd = 2131165218;
        public static int btn_log_out = 2131165219;
        public static int btn_login = 2131165220;
        public static int btn_pay = 2131165221;
        public static int btn_show_refund_page = 2131165222;
        public static int cancel_bt = 2131165224;
        public static int create_role_btn = 2131165235;
        public static int edit_text = 2131165242;
        public static int exit_bt = 2131165244;
        public static int linear = 2131165263;
        public static int parent = 2131165275;
        public static int role_upgrade_btn = 2131165283;
        public static int tv_content = 2131165325;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131296284;
        public static int dyzd_exit_view = 2131296285;

        private layout() {
        }
    }

    public static final class string {
        public static int tz_sdk_channel_ver = 2131361833;

        private string() {
        }
    }
}
