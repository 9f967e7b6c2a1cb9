package zaldalio.find.excess;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int icons_count = 0x7f030231;
        public static final int main_icon = 0x7f0302e8;
    }
    public static final class color {
        private color() {
        }

        public static final int black = 0x7f050021;
        public static final int box_stroke_color = 0x7f050022;
        public static final int chip_color = 0x7f05002f;
        public static final int purple_200 = 0x7f050300;
        public static final int purple_500 = 0x7f050301;
        public static final int purple_700 = 0x7f050302;
        public static final int teal_200 = 0x7f05030f;
        public static final int teal_700 = 0x7f050310;
        public static final int white = 0x7f050313;
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int bg_game = 0x7f07007a;
        public static final int bg_game_menu = 0x7f07007b;
        public static final int bg_settings = 0x7f07007c;
        public static final int ic_bomb = 0x7f0700a6;
        public static final int ic_info = 0x7f0700a9;
        public static final int ic_launcher_background = 0x7f0700ab;
        public static final int ic_launcher_foreground = 0x7f0700ac;
        public static final int ic_play = 0x7f0700b4;
        public static final int ic_settings = 0x7f0700b6;
        public static final int ic_smile_0 = 0x7f0700b7;
        public static final int ic_smile_1 = 0x7f0700b8;
        public static final int ic_smile_2 = 0x7f0700b9;
        public static final int ic_smile_3 = 0x7f0700ba;
        public static final int ic_smile_4 = 0x7f0700bb;
        public static final int ic_smile_5 = 0x7f0700bc;
        public static final int leaves_bottom = 0x7f0700be;
        public static final int leaves_top = 0x7f0700bf;
        public static final int logo = 0x7f0700c0;
        public static final int rounded_corner = 0x7f070109;
        public static final int rounded_corner_buttons = 0x7f07010a;
        public static final int rounded_corner_text = 0x7f07010b;
    }
    public static final class id {
        private id() {
        }

        public static final int admin_button = 0x7f080049;
        public static final int ads_switch = 0x7f08004a;
        public static final int auth_hint_text_view = 0x7f080059;
        public static final int bg_image_view = 0x7f080065;
        public static final int bomb_lottie_view = 0x7f080067;
        public static final int buttons_layout = 0x7f08006e;
        public static final int card_mode_chip = 0x7f080073;
        public static final int coin_lottie_view = 0x7f080089;
        public static final int game_bg_image_view = 0x7f0800dd;
        public static final int game_close_image_view = 0x7f0800de;
        public static final int game_layout = 0x7f0800df;
        public static final int game_result_text_view = 0x7f0800e0;
        public static final int game_time_text_view = 0x7f0800e1;
        public static final int game_top_bar = 0x7f0800e2;
        public static final int game_view = 0x7f0800e3;
        public static final int icon_image_view = 0x7f0800f5;
        public static final int info_button = 0x7f0800ff;
        public static final int logo_image_view = 0x7f080114;
        public static final int main_menu_button_image_view = 0x7f080117;
        public static final int mode_chip_group = 0x7f080134;
        public static final int money_input_edit_text = 0x7f080135;
        public static final int money_input_layout = 0x7f080136;
        public static final int music_switch = 0x7f080156;
        public static final int play_button = 0x7f080189;
        public static final int profile_gmail_text_view = 0x7f08018d;
        public static final int profile_money_text_view = 0x7f08018e;
        public static final int qiwi_mode_chip = 0x7f080194;
        public static final int qiwi_number_input_edit_text = 0x7f080195;
        public static final int qiwi_number_input_layout = 0x7f080196;
        public static final int settings_bg_image_view = 0x7f0801bb;
        public static final int settings_button = 0x7f0801bc;
        public static final int settings_hint_text_view = 0x7f0801bd;
        public static final int sound_switch = 0x7f0801cf;
        public static final int star_lottie_view = 0x7f0801dd;
        public static final int switches_layout = 0x7f0801e9;
        public static final int textView = 0x7f0801ff;
        public static final int update_user_data_button = 0x7f08021d;
        public static final int user_coins_edit_text = 0x7f08021f;
        public static final int user_data_layout = 0x7f080220;
        public static final int user_gmail_edit_text = 0x7f080221;
        public static final int user_inputted_gmail_edit_text = 0x7f080222;
        public static final int user_ref_activated_edit_text = 0x7f080223;
        public static final int user_saved_card_edit_text = 0x7f080224;
        public static final int user_saved_qiwi_edit_text = 0x7f080225;
        public static final int version_text_view = 0x7f080226;
        public static final int withdraw_button = 0x7f080235;
        public static final int withdrawal_accept_button = 0x7f080236;
        public static final int withdrawal_bg_image_view = 0x7f080237;
        public static final int withdrawal_buttons_layout = 0x7f080238;
        public static final int withdrawal_card_text_view = 0x7f080239;
        public static final int withdrawal_gmail_text_view = 0x7f08023a;
        public static final int withdrawal_loading_progress_bar = 0x7f08023b;
        public static final int withdrawal_loading_progress_text_view = 0x7f08023c;
        public static final int withdrawal_money_text_view = 0x7f08023d;
        public static final int withdrawal_progress_layout = 0x7f08023e;
        public static final int withdrawal_reject_button = 0x7f08023f;
        public static final int withdrawal_status_text_view = 0x7f080240;
    }
    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 0x7f0b001e;
        public static final int dialog_game = 0x7f0b0032;
        public static final int dialog_profile = 0x7f0b0033;
        public static final int dialog_settings = 0x7f0b0034;
        public static final int dialog_withdrawal = 0x7f0b0035;
        public static final int item_icon = 0x7f0b0038;
        public static final int item_user = 0x7f0b0039;
        public static final int item_withdrawal = 0x7f0b003a;
        public static final int main_menu_button = 0x7f0b0040;
    }
    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0d0000;

        public static final int ic_launcher_foreground = 0x7f0d0001;

        public static final int ic_launcher_round = 0x7f0d0002;
    }
    public static final class raw {
        private raw() {
        }

        public static final int click = 0x7f0f0001;
        public static final int coins = 0x7f0f0002;
        public static final int digya_loop = 0x7f0f0003;
        public static final int dubakupado = 0x7f0f0004;
        public static final int game_complete = 0x7f0f0005;
        public static final int pop_click = 0x7f0f0006;
        public static final int wrong_click = 0x7f0f0007;
    }
    public static final class string {
        private string() {
        }

        public static final int admob_app_id = 0x7f10001c;
        public static final int ads = 0x7f10001d;
        public static final int app_name = 0x7f10001f;
        public static final int coins_hint = 0x7f10002b;
        public static final int confirm = 0x7f10003e;
        public static final int finished = 0x7f100044;
        public static final int gmail = 0x7f100047;
        public static final int gmail_hint = 0x7f100048;
        public static final int in_gmail_hint = 0x7f10004b;
        public static final int input_promo_button = 0x7f10004c;
        public static final int loading = 0x7f10004e;
        public static final int money_text = 0x7f100075;
        public static final int music = 0x7f1000b4;
        public static final int ref_act_hint = 0x7f1000ba;
        public static final int reg_code = 0x7f1000bb;
        public static final int result = 0x7f1000bc;
        public static final int save = 0x7f1000bd;
        public static final int saved_card_hint = 0x7f1000be;
        public static final int saved_qiwi_hint = 0x7f1000bf;
        public static final int settings_hint = 0x7f1000c4;
        public static final int sound = 0x7f1000c7;
        public static final int users = 0x7f1000c9;
        public static final int version = 0x7f1000ca;
        public static final int welcome = 0x7f1000cb;
        public static final int withdrawal_button = 0x7f1000cc;
        public static final int withdrawals = 0x7f1000cd;
        public static final int you_promo_text = 0x7f1000ce;
    }
    public static final class style {
        private style() {
        }

        public static final int CustomDialogAnimation = 0x7f110122;
        public static final int Theme_FindExcess = 0x7f110228;
        public static final int Theme_FindExcess_CustomDialog = 0x7f110229;
        public static final int Theme_FindExcess_RoundedImageView = 0x7f11022a;
        public static final int Theme_FindExcess_TextInputLayout = 0x7f11022b;
    }
    public static final class styleable {
        private styleable() {
        }

        public static final int[] GameView = { 0x7f030231 };

        public static final int GameView_icons_count = 0;

        public static final int[] MainMenuButton = { 0x7f0302e8 };

        public static final int MainMenuButton_main_icon = 0;
    }
    public static final class anim {
        private anim() {
        }

        public static final int translate_left_side = 0x7f01002e;

        public static final int translate_right_side = 0x7f01002f;
    }
    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 0x7f130000;

        public static final int data_extraction_rules = 0x7f130001;
    }
}
