package com.dorvotia.countdowntime;

public final class R {

    private R() {
    }

    public static final class color {
        public static int background = 2131034141;
        public static int black = 2131034146;
        public static int ic_launcher_background = 2131034209;
        public static int on_primary = 2131034866;
        public static int primary = 2131034867;
        public static int primary_light = 2131034870;
        public static int text = 2131034889;
        public static int white = 2131034892;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165329;
        public static int ic_launcher_foreground = 2131165330;
        public static int icon_add = 2131165339;
        public static int icon_back = 2131165340;
        public static int icon_more = 2131165341;

        private drawable() {
        }
    }

    public static final class id {
        public static int add_edit_toolbar = 2131230792;
        public static int circularProgress = 2131230839;
        public static int durationInput = 2131230891;
        public static int fab = 2131230909;
        public static int hourPicker = 2131230943;
        public static int main = 2131230971;
        public static int mainLayout = 2131230972;
        public static int menu_delete = 2131230998;
        public static int menu_edit = 2131230999;
        public static int minutePicker = 2131231003;
        public static int nameInput = 2131231035;
        public static int playPauseBtn = 2131231086;
        public static int recyclerView = 2131231095;
        public static int saveBtn = 2131231104;
        public static int secondPicker = 2131231125;
        public static int timerDuration = 2131231198;
        public static int timerMenu = 2131231199;
        public static int timerName = 2131231200;
        public static int timerText = 2131231201;
        public static int timer_title = 2131231202;
        public static int timer_toolbar = 2131231203;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_edit_timer = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_timer_detail = 2131427358;
        public static int dialog_time_picker = 2131427375;
        public static int item_timer = 2131427378;

        private layout() {
        }
    }

    public static final class menu {
        public static int timer_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_CountdownTimer = 2131820633;
        public static int Theme_CountdownTimer = 2131821090;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
