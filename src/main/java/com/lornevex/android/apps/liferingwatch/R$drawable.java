/*
 * Maps each drawable name to a fixed int resource ID in the form Android's resource APIs take,
 * such as Resources.getDrawable or ContextCompat.getDrawable. The class holds only static final
 * int constants and a private constructor, so it has no state and no required call order; callers
 * read a field and pass the number on. The 552 IDs run from 0x7f08003f to 0x7f080266, one apart in
 * ascending name order, so a field's value is 0x7f08003f plus its zero-based position in the list.
 * Because each is a compile-time constant, javac copies the number into every class that reads it,
 * and those classes must be rebuilt whenever a value here changes.
 */
package com.lornevex.android.apps.liferingwatch;

/**
 * Declared final and given only a private constructor below, so it can be neither subclassed nor
 * instantiated from outside; all access goes through the static fields, and there is no
 * per-instance state to keep in step.
 */
public final class R$drawable {
	/**
	 * First and lowest ID, at position zero, so it equals the base 0x7f08003f itself. Under the
	 * Android resource ID layout, 0x7f is the package byte, 0x08 the type byte and 0x003f the
	 * 16-bit entry, 63 in decimal, and every field below shares that upper 0x7f08 half.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08003f;
	public static final int abc_action_bar_item_background_material = 0x7f080040;
	public static final int abc_btn_borderless_material = 0x7f080041;
	public static final int abc_btn_check_material = 0x7f080042;
	public static final int abc_btn_check_material_anim = 0x7f080043;
	/**
	 * The _000 and _015 suffixes play no part in the numbers: these two names sit at positions 5
	 * and 6, giving 0x7f08003f + 5 = 0x7f080044 and 0x7f08003f + 6 = 0x7f080045.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080044;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080045;
	public static final int abc_btn_colored_material = 0x7f080046;
	public static final int abc_btn_default_mtrl_shape = 0x7f080047;
	public static final int abc_btn_radio_material = 0x7f080048;
	public static final int abc_btn_radio_material_anim = 0x7f080049;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08004a;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08004b;
	/**
	 * Ordering compares characters, not the numeric value of a suffix: _00001 comes before _00012
	 * because '0' sorts before '1' at the first digit that differs, giving 0x7f08004c and
	 * 0x7f08004d.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08004c;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08004d;
	public static final int abc_cab_background_internal_bg = 0x7f08004e;
	public static final int abc_cab_background_top_material = 0x7f08004f;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080050;
	public static final int abc_control_background_material = 0x7f080051;
	public static final int abc_dialog_material_background = 0x7f080052;
	public static final int abc_edit_text_material = 0x7f080053;
	public static final int abc_ic_ab_back_material = 0x7f080054;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080055;
	public static final int abc_ic_clear_material = 0x7f080056;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080057;
	public static final int abc_ic_go_search_api_material = 0x7f080058;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080059;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08005a;
	public static final int abc_ic_menu_overflow_material = 0x7f08005b;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08005c;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08005d;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08005e;
	public static final int abc_ic_search_api_material = 0x7f08005f;
	/**
	 * Sizes written into names such as 16dp, 36dp and 48dp do not change the arithmetic; the three
	 * full-star names take consecutive entries 0x60, 0x61 and 0x62, ordered by the digit that
	 * first differs, '1' < '3' < '4'.
	 */
	public static final int abc_ic_star_black_16dp = 0x7f080060;
	public static final int abc_ic_star_black_36dp = 0x7f080061;
	public static final int abc_ic_star_black_48dp = 0x7f080062;
	public static final int abc_ic_star_half_black_16dp = 0x7f080063;
	public static final int abc_ic_star_half_black_36dp = 0x7f080064;
	public static final int abc_ic_star_half_black_48dp = 0x7f080065;
	public static final int abc_ic_voice_search_api_material = 0x7f080066;
	/**
	 * Every value is a positive int because 0x7f leaves the sign bit clear, so sorting these
	 * fields by value gives the same order as sorting them by name, with no signed-comparison
	 * surprises.
	 */
	public static final int abc_item_background_holo_dark = 0x7f080067;
	public static final int abc_item_background_holo_light = 0x7f080068;
	public static final int abc_list_divider_material = 0x7f080069;
	public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;
	public static final int abc_list_focused_holo = 0x7f08006b;
	public static final int abc_list_longpressed_holo = 0x7f08006c;
	public static final int abc_list_pressed_holo_dark = 0x7f08006d;
	public static final int abc_list_pressed_holo_light = 0x7f08006e;
	/**
	 * At position 48 this field is 0x7f08003f + 48 = 0x7f08006f, one below its _light twin at
	 * 0x7f080070, because 'd' sorts before 'l'; the same dark-before-light step repeats for the
	 * other holo_dark and holo_light pairs nearby.
	 */
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006f;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080070;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080071;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080072;
	public static final int abc_list_selector_holo_dark = 0x7f080073;
	public static final int abc_list_selector_holo_light = 0x7f080074;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080075;
	public static final int abc_popup_background_mtrl_mult = 0x7f080076;
	public static final int abc_ratingbar_indicator_material = 0x7f080077;
	public static final int abc_ratingbar_material = 0x7f080078;
	public static final int abc_ratingbar_small_material = 0x7f080079;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007a;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007b;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007c;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007d;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007e;
	public static final int abc_seekbar_thumb_material = 0x7f08007f;
	public static final int abc_seekbar_tick_mark_material = 0x7f080080;
	public static final int abc_seekbar_track_material = 0x7f080081;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080082;
	public static final int abc_spinner_textfield_background_material = 0x7f080083;
	public static final int abc_switch_thumb_material = 0x7f080084;
	public static final int abc_switch_track_mtrl_alpha = 0x7f080085;
	public static final int abc_tab_indicator_material = 0x7f080086;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f080087;
	public static final int abc_text_cursor_material = 0x7f080088;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080089;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f08008a;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08008b;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08008c;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08008d;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f08008e;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008f;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080090;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080091;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080092;
	public static final int abc_textfield_search_material = 0x7f080093;
	/**
	 * abc_vector_test at position 85 is 0x7f080094 and abduct at position 86 is 0x7f080095; the
	 * third character, 'c' against 'd', settles the order whatever follows it.
	 */
	public static final int abc_vector_test = 0x7f080094;
	public static final int abduct = 0x7f080095;
	public static final int above_shadow = 0x7f080096;
	public static final int accept_deny_dialog_negative_bg = 0x7f080097;
	public static final int accept_deny_dialog_positive_bg = 0x7f080098;
	public static final int accident = 0x7f080099;
	public static final int action_item_background = 0x7f08009a;
	public static final int action_item_icon_background = 0x7f08009b;
	public static final int activeshooter = 0x7f08009c;
	public static final int addressicon = 0x7f08009d;
	public static final int admingroupsicon = 0x7f08009e;
	/**
	 * The names no longer share one prefix from here, yet the step stays one: air_emergency at
	 * position 96 is 63 + 96 = 159 = 0x9f in the low half, that is 0x7f08009f.
	 */
	public static final int air_emergency = 0x7f08009f;
	public static final int airfrnd = 0x7f0800a0;
	public static final int airhstl = 0x7f0800a1;
	public static final int airplane = 0x7f0800a2;
	public static final int airunkn = 0x7f0800a3;
	public static final int alert = 0x7f0800a4;
	public static final int ambulance = 0x7f0800a5;
	public static final int animated_walk = 0x7f0800a6;
	public static final int arrow = 0x7f0800a7;
	public static final int audio = 0x7f0800a8;
	public static final int avd_hide_password = 0x7f0800a9;
	public static final int avd_show_password = 0x7f0800aa;
	public static final int balloon_incoming_normal = 0x7f0800ab;
	public static final int basketball = 0x7f0800ac;
	public static final int beach = 0x7f0800ad;
	public static final int below_shadow = 0x7f0800ae;
	public static final int big_green_btn = 0x7f0800af;
	public static final int blankicon = 0x7f0800b0;
	public static final int blink = 0x7f0800b1;
	public static final int blue_btn = 0x7f0800b2;
	public static final int blue_light = 0x7f0800b3;
	public static final int bluepushpin = 0x7f0800b4;
	public static final int bluetoothicon = 0x7f0800b5;
	/**
	 * The four checkbox names split on 'c' < 'u' after btn_checkbox_, so both checked forms take
	 * 0x7f0800b6 and 0x7f0800b7 before the unchecked forms at 0x7f0800b8 and 0x7f0800b9; the radio
	 * names below split on 'f' < 'n' the same way.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f0800b6;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b7;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b8;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b9;
	public static final int btn_radio_off_mtrl = 0x7f0800ba;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800bb;
	public static final int btn_radio_on_mtrl = 0x7f0800bc;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800bd;
	public static final int bus = 0x7f0800be;
	public static final int call_for_fire = 0x7f0800bf;
	public static final int camera = 0x7f0800c0;
	public static final int camping = 0x7f0800c1;
	public static final int card_background = 0x7f0800c2;
	public static final int card_frame = 0x7f0800c3;
	public static final int card_frame_pressed = 0x7f0800c4;
	/**
	 * A name that is a prefix of another sorts first, so center gets 0x7f0800c5 and centericon
	 * 0x7f0800c6.
	 */
	public static final int center = 0x7f0800c5;
	public static final int centericon = 0x7f0800c6;
	public static final int chaticon = 0x7f0800c7;
	public static final int circular_vignette_bottom = 0x7f0800c8;
	public static final int circular_vignette_top = 0x7f0800c9;
	public static final int civil = 0x7f0800ca;
	public static final int civil_green = 0x7f0800cb;
	public static final int clearpushpin = 0x7f0800cc;
	public static final int close_button = 0x7f0800cd;
	public static final int coastguard = 0x7f0800ce;
	public static final int command = 0x7f0800cf;
	public static final int common_full_open_on_phone = 0x7f0800d0;
	/**
	 * This run of 18 common_google_signin_btn_ fields spans 0x7f0800d1 to 0x7f0800e2 (0xe2 - 0xd1
	 * + 1 = 18); icon comes before text, and within each dark before disabled before light, purely
	 * by character order.
	 */
	public static final int common_google_signin_btn_icon_dark = 0x7f0800d1;
	public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800d2;
	public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800d3;
	public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800d4;
	public static final int common_google_signin_btn_icon_disabled = 0x7f0800d5;
	public static final int common_google_signin_btn_icon_light = 0x7f0800d6;
	public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d7;
	public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d8;
	public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d9;
	public static final int common_google_signin_btn_text_dark = 0x7f0800da;
	public static final int common_google_signin_btn_text_dark_focused = 0x7f0800db;
	public static final int common_google_signin_btn_text_dark_normal = 0x7f0800dc;
	public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800dd;
	public static final int common_google_signin_btn_text_disabled = 0x7f0800de;
	public static final int common_google_signin_btn_text_light = 0x7f0800df;
	public static final int common_google_signin_btn_text_light_focused = 0x7f0800e0;
	public static final int common_google_signin_btn_text_light_normal = 0x7f0800e1;
	public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800e2;
	/**
	 * The bare name sorts ahead of its numbered variants, so compass, compass2 and compass3 take
	 * 0x7f0800e3, 0x7f0800e4 and 0x7f0800e5.
	 */
	public static final int compass = 0x7f0800e3;
	public static final int compass2 = 0x7f0800e4;
	public static final int compass3 = 0x7f0800e5;
	public static final int computer = 0x7f0800e6;
	public static final int confirm = 0x7f0800e7;
	public static final int construction = 0x7f0800e8;
	public static final int custom_info_bubble = 0x7f0800e9;
	public static final int custom_menu_header = 0x7f0800ea;
	public static final int danger = 0x7f0800eb;
	public static final int dbquery = 0x7f0800ec;
	public static final int design_fab_background = 0x7f0800ed;
	public static final int design_ic_visibility = 0x7f0800ee;
	public static final int design_ic_visibility_off = 0x7f0800ef;
	public static final int design_password_eye = 0x7f0800f0;
	public static final int design_snackbar_background = 0x7f0800f1;
	public static final int detail = 0x7f0800f2;
	public static final int detailicon = 0x7f0800f3;
	/**
	 * Digits and underscore both sort before lowercase letters, and '2' (0x32) before '_' (0x5f),
	 * so dial, dial2, dial2_old and dial_dark run from 0x7f0800f4 to 0x7f0800f7 in that order.
	 */
	public static final int dial = 0x7f0800f4;
	public static final int dial2 = 0x7f0800f5;
	public static final int dial2_old = 0x7f0800f6;
	public static final int dial_dark = 0x7f0800f7;
	public static final int dial_light = 0x7f0800f8;
	public static final int dial_light_red_n = 0x7f0800f9;
	public static final int dining = 0x7f0800fa;
	public static final int direction_arrow = 0x7f0800fb;
	public static final int directions = 0x7f0800fc;
	public static final int directionsicon = 0x7f0800fd;
	public static final int dkgrey = 0x7f0800fe;
	public static final int drinks = 0x7f0800ff;
	public static final int drone = 0x7f080100;
	public static final int drop_point = 0x7f080101;
	public static final int droplist_bg = 0x7f080102;
	public static final int efuav = 0x7f080103;
	public static final int ehuav = 0x7f080104;
	public static final int elint = 0x7f080105;
	public static final int elintfrnd = 0x7f080106;
	public static final int elinthstl = 0x7f080107;
	public static final int elintunkn = 0x7f080108;
	public static final int emergencyicon = 0x7f080109;
	public static final int employok = 0x7f08010a;
	public static final int ems = 0x7f08010b;
	public static final int ems2 = 0x7f08010c;
	public static final int ems3 = 0x7f08010d;
	public static final int emt = 0x7f08010e;
	public static final int eplot = 0x7f08010f;
	public static final int ertoffduty = 0x7f080110;
	public static final int ertoncall = 0x7f080111;
	public static final int euuav = 0x7f080112;
	public static final int ewuav = 0x7f080113;
	public static final int ewuavunkn = 0x7f080114;
	public static final int extrap_plot = 0x7f080115;
	/**
	 * f_a, f_g and f_s take 0x7f080116 to 0x7f080118; because '_' (0x5f) is below 'a' (0x61), all
	 * three come before facilityemer at 0x7f080119.
	 */
	public static final int f_a = 0x7f080116;
	public static final int f_g = 0x7f080117;
	public static final int f_s = 0x7f080118;
	public static final int facilityemer = 0x7f080119;
	public static final int facilityok = 0x7f08011a;
	public static final int facilityun = 0x7f08011b;
	public static final int facunavail = 0x7f08011c;
	public static final int famera = 0x7f08011d;
	public static final int fax = 0x7f08011e;
	public static final int file = 0x7f08011f;
	public static final int file_open = 0x7f080120;
	public static final int fire = 0x7f080121;
	public static final int fireman = 0x7f080122;
	public static final int firetrk = 0x7f080123;
	public static final int fixfrnd = 0x7f080124;
	public static final int fixhstl = 0x7f080125;
	public static final int fixunkn = 0x7f080126;
	public static final int flag = 0x7f080127;
	public static final int forceinavicon = 0x7f080128;
	public static final int gas = 0x7f080129;
	public static final int gateway = 0x7f08012a;
	public static final int generic_confirmation = 0x7f08012b;
	public static final int generic_confirmation_animation = 0x7f08012c;
	public static final int golf = 0x7f08012d;
	public static final int googleg_disabled_color_18 = 0x7f08012e;
	public static final int googleg_standard_color_18 = 0x7f08012f;
	public static final int grdgood = 0x7f080130;
	public static final int grdhstl = 0x7f080131;
	public static final int grdunkn = 0x7f080132;
	public static final int green_btn = 0x7f080133;
	public static final int green_light = 0x7f080134;
	public static final int greenpushpin = 0x7f080135;
	public static final int grill = 0x7f080136;
	public static final int grnd_emergency = 0x7f080137;
	public static final int group = 0x7f080138;
	public static final int gym = 0x7f080139;
	/**
	 * The same underscore rule as the f_ group applies: h_s at 0x7f08013c comes directly before
	 * hands at 0x7f08013d.
	 */
	public static final int h_a = 0x7f08013a;
	public static final int h_g = 0x7f08013b;
	public static final int h_s = 0x7f08013c;
	public static final int hands = 0x7f08013d;
	public static final int hands2 = 0x7f08013e;
	public static final int hands3 = 0x7f08013f;
	public static final int hands_a = 0x7f080140;
	public static final int hands_dark = 0x7f080141;
	public static final int hands_dark2 = 0x7f080142;
	public static final int hands_light = 0x7f080143;
	public static final int hands_light2 = 0x7f080144;
	public static final int hands_white_a_dot = 0x7f080145;
	public static final int heart = 0x7f080146;
	public static final int hiking = 0x7f080147;
	public static final int holdfire_6 = 0x7f080148;
	public static final int hooked_circle_dotted = 0x7f080149;
	public static final int hooked_circled_dark = 0x7f08014a;
	public static final int hospital = 0x7f08014b;
	public static final int hotel = 0x7f08014c;
	public static final int hurricane = 0x7f08014d;
	/**
	 * The ic_ names begin at position 271, so 63 + 271 = 334 = 0x14e gives 0x7f08014e. Any two
	 * fields in this class differ in value, which lets them stand as distinct case labels in one
	 * switch; javac rejects a switch whose constant labels repeat.
	 */
	public static final int ic_add_white_24dp = 0x7f08014e;
	public static final int ic_arrow_down_24dp = 0x7f08014f;
	public static final int ic_calories_burned = 0x7f080150;
	public static final int ic_cancel = 0x7f080151;
	/**
	 * The four ic_cc_settings_button_ names sort bottom, center, e, top by first letter (b < c < e
	 * < t) and take 0x7f080154 to 0x7f080157.
	 */
	public static final int ic_cc_checkmark = 0x7f080152;
	public static final int ic_cc_clear = 0x7f080153;
	public static final int ic_cc_settings_button_bottom = 0x7f080154;
	public static final int ic_cc_settings_button_center = 0x7f080155;
	public static final int ic_cc_settings_button_e = 0x7f080156;
	public static final int ic_cc_settings_button_top = 0x7f080157;
	public static final int ic_check = 0x7f080158;
	public static final int ic_clock = 0x7f080159;
	public static final int ic_clock_black_24dp = 0x7f08015a;
	public static final int ic_distance = 0x7f08015b;
	public static final int ic_expand_less_white_22 = 0x7f08015c;
	public static final int ic_expand_more_white_22 = 0x7f08015d;
	public static final int ic_full_cancel = 0x7f08015e;
	public static final int ic_full_sad = 0x7f08015f;
	public static final int ic_heart = 0x7f080160;
	public static final int ic_heart_outline = 0x7f080161;
	public static final int ic_import_export_black = 0x7f080162;
	public static final int ic_keyboard_black_24dp = 0x7f080163;
	public static final int ic_lap = 0x7f080164;
	public static final int ic_launcher_background = 0x7f080165;
	public static final int ic_launcher_foreground = 0x7f080166;
	public static final int ic_more_horiz_24dp_wht = 0x7f080167;
	public static final int ic_more_vert_24dp_wht = 0x7f080168;
	public static final int ic_mtrl_checked_circle = 0x7f080169;
	public static final int ic_mtrl_chip_checked_black = 0x7f08016a;
	public static final int ic_mtrl_chip_checked_circle = 0x7f08016b;
	public static final int ic_mtrl_chip_close_circle = 0x7f08016c;
	public static final int ic_not_available = 0x7f08016d;
	public static final int ic_play_arrow_white = 0x7f08016e;
	public static final int ic_run = 0x7f08016f;
	public static final int ic_send_white = 0x7f080170;
	public static final int ic_up_button = 0x7f080171;
	public static final int ic_videocam_white = 0x7f080172;
	public static final int ic_volume_up_white = 0x7f080173;
	public static final int ic_walk = 0x7f080174;
	/**
	 * icon at 0x7f080175 comes after ic_walk, the last of the ic_ names, because '_' (0x5f) sorts
	 * below 'o' (0x6f) at the third character.
	 */
	public static final int icon = 0x7f080175;
	public static final int img = 0x7f080176;
	public static final int img_1 = 0x7f080177;
	public static final int inset_good = 0x7f080178;
	public static final int inset_hostile = 0x7f080179;
	public static final int inset_unknown = 0x7f08017a;
	public static final int layersicon32 = 0x7f08017b;
	/**
	 * The nine lifering_status_ fields occupy 0x7f08017c to 0x7f080184; connected precedes
	 * connecting because at the first differing letter 'e' sorts before 'i', and each numbered
	 * frame follows its stem in digit order.
	 */
	public static final int lifering_status_acquering1 = 0x7f08017c;
	public static final int lifering_status_acquering2 = 0x7f08017d;
	public static final int lifering_status_acquering3 = 0x7f08017e;
	public static final int lifering_status_connected1 = 0x7f08017f;
	public static final int lifering_status_connecting1 = 0x7f080180;
	public static final int lifering_status_connecting2 = 0x7f080181;
	public static final int lifering_status_connecting3 = 0x7f080182;
	public static final int lifering_status_emergency_red = 0x7f080183;
	public static final int lifering_status_emergency_white = 0x7f080184;
	public static final int lifesaver = 0x7f080185;
	public static final int list_selector_background_disabled = 0x7f080186;
	public static final int list_selector_background_focus = 0x7f080187;
	public static final int list_selector_background_longpress = 0x7f080188;
	public static final int list_selector_background_pressed = 0x7f080189;
	public static final int list_shadow_top = 0x7f08018a;
	public static final int locationblueicon = 0x7f08018b;
	public static final int locationbrownicon = 0x7f08018c;
	public static final int locationgpsicon = 0x7f08018d;
	public static final int locationredicon = 0x7f08018e;
	public static final int locationyellowicon = 0x7f08018f;
	public static final int logo = 0x7f080190;
	public static final int logo_dtcs = 0x7f080191;
	public static final int logo_opaque = 0x7f080192;
	public static final int lradio = 0x7f080193;
	public static final int mailbox = 0x7f080194;
	public static final int man = 0x7f080195;
	public static final int map = 0x7f080196;
	public static final int mapsicon = 0x7f080197;
	public static final int marker = 0x7f080198;
	public static final int marker_default = 0x7f080199;
	public static final int marker_default_focused_base = 0x7f08019a;
	/**
	 * material_cursor_drawable at 0x7f08019b follows marker_default_focused_base at 0x7f08019a
	 * because 'r' sorts before 't' at the third character.
	 */
	public static final int material_cursor_drawable = 0x7f08019b;
	public static final int material_ic_calendar_black_24dp = 0x7f08019c;
	public static final int material_ic_clear_black_24dp = 0x7f08019d;
	public static final int material_ic_edit_black_24dp = 0x7f08019e;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08019f;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801a0;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801a1;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801a2;
	public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801a3;
	public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801a4;
	public static final int mboxgroupsicon = 0x7f0801a5;
	/**
	 * me, me2, me_emergency and med are 0x7f0801a6 to 0x7f0801a9: the shortest name first, then
	 * '2', '_' and 'd', matching their character codes 0x32, 0x5f and 0x64.
	 */
	public static final int me = 0x7f0801a6;
	public static final int me2 = 0x7f0801a7;
	public static final int me_emergency = 0x7f0801a8;
	public static final int med = 0x7f0801a9;
	public static final int med2 = 0x7f0801aa;
	public static final int media_play = 0x7f0801ab;
	public static final int medic = 0x7f0801ac;
	public static final int medic2 = 0x7f0801ad;
	public static final int meeting = 0x7f0801ae;
	public static final int menu_button_selector = 0x7f0801af;
	public static final int menuicon = 0x7f0801b0;
	public static final int messageicon = 0x7f0801b1;
	public static final int messageicon_nav = 0x7f0801b2;
	public static final int move = 0x7f0801b3;
	/**
	 * The ten mtrl_ names start right after move at 0x7f0801b4 and end at
	 * mtrl_tabs_default_indicator, 0x7f0801bd (0x1bd - 0x1b4 + 1 = 10).
	 */
	public static final int mtrl_dialog_background = 0x7f0801b4;
	public static final int mtrl_dropdown_arrow = 0x7f0801b5;
	public static final int mtrl_ic_arrow_drop_down = 0x7f0801b6;
	public static final int mtrl_ic_arrow_drop_up = 0x7f0801b7;
	public static final int mtrl_ic_cancel = 0x7f0801b8;
	public static final int mtrl_ic_error = 0x7f0801b9;
	public static final int mtrl_navigation_bar_item_background = 0x7f0801ba;
	public static final int mtrl_popupmenu_background = 0x7f0801bb;
	public static final int mtrl_popupmenu_background_dark = 0x7f0801bc;
	public static final int mtrl_tabs_default_indicator = 0x7f0801bd;
	public static final int mva = 0x7f0801be;
	public static final int name = 0x7f0801bf;
	public static final int navigation_empty_icon = 0x7f0801c0;
	public static final int navto_small = 0x7f0801c1;
	public static final int negativeicon = 0x7f0801c2;
	public static final int neutralicon = 0x7f0801c3;
	public static final int next = 0x7f0801c4;
	public static final int no_image = 0x7f0801c5;
	public static final int no_image2 = 0x7f0801c6;
	public static final int notepad = 0x7f0801c7;
	public static final int notepad2 = 0x7f0801c8;
	public static final int notepad_medevac = 0x7f0801c9;
	public static final int notepad_spot = 0x7f0801ca;
	public static final int notepad_uxo = 0x7f0801cb;
	/**
	 * The 11 notification_ fields run from 0x7f0801cc to 0x7f0801d6, and
	 * notify_panel_notification_icon_bg follows at 0x7f0801d7 because, after the shared notif, 'i'
	 * sorts before 'y'.
	 */
	public static final int notification_action_background = 0x7f0801cc;
	public static final int notification_bg = 0x7f0801cd;
	public static final int notification_bg_low = 0x7f0801ce;
	public static final int notification_bg_low_normal = 0x7f0801cf;
	public static final int notification_bg_low_pressed = 0x7f0801d0;
	public static final int notification_bg_normal = 0x7f0801d1;
	public static final int notification_bg_normal_pressed = 0x7f0801d2;
	public static final int notification_icon_background = 0x7f0801d3;
	public static final int notification_template_icon_bg = 0x7f0801d4;
	public static final int notification_template_icon_low_bg = 0x7f0801d5;
	public static final int notification_tile_bg = 0x7f0801d6;
	public static final int notify_panel_notification_icon_bg = 0x7f0801d7;
	public static final int observer = 0x7f0801d8;
	public static final int offline = 0x7f0801d9;
	public static final int open_on_phone = 0x7f0801da;
	public static final int open_on_phone_animation = 0x7f0801db;
	/**
	 * The values are plain int, not a distinct type, so the compiler accepts any int where one of
	 * these is expected; the 0x7f08 upper half shared by every field is the only mark in the value
	 * of coming from this table.
	 */
	public static final int pallette_annotate_btn = 0x7f0801dc;
	public static final int pallette_btn = 0x7f0801dd;
	public static final int pallette_btn_lg = 0x7f0801de;
	public static final int person = 0x7f0801df;
	public static final int photo = 0x7f0801e0;
	public static final int photoicon = 0x7f0801e1;
	public static final int pic = 0x7f0801e2;
	public static final int placesicon = 0x7f0801e3;
	public static final int plane = 0x7f0801e4;
	public static final int play = 0x7f0801e5;
	public static final int plot = 0x7f0801e6;
	public static final int point = 0x7f0801e7;
	public static final int pointer = 0x7f0801e8;
	public static final int police = 0x7f0801e9;
	public static final int police2 = 0x7f0801ea;
	public static final int positiveicon = 0x7f0801eb;
	public static final int preference_list_divider_material = 0x7f0801ec;
	public static final int preference_wrapped_icon = 0x7f0801ed;
	public static final int previous = 0x7f0801ee;
	public static final int query = 0x7f0801ef;
	public static final int radar = 0x7f0801f0;
	public static final int read = 0x7f0801f1;
	public static final int readicon = 0x7f0801f2;
	public static final int readout_button_pressed = 0x7f0801f3;
	/**
	 * These two mirror circular_vignette_bottom and circular_vignette_top at 0x7f0800c8 and
	 * 0x7f0800c9: in both pairs bottom sits one below top, since 'b' sorts before 't'.
	 */
	public static final int rectangular_vignette_bottom = 0x7f0801f4;
	public static final int rectangular_vignette_top = 0x7f0801f5;
	public static final int red_light = 0x7f0801f6;
	public static final int redemergencyicon = 0x7f0801f7;
	public static final int redpushpin = 0x7f0801f8;
	public static final int report = 0x7f0801f9;
	public static final int running = 0x7f0801fa;
	public static final int sailing = 0x7f0801fb;
	public static final int sea_emergency = 0x7f0801fc;
	public static final int seafrnd = 0x7f0801fd;
	public static final int seahstl = 0x7f0801fe;
	public static final int search = 0x7f0801ff;
	public static final int seaunkn = 0x7f080200;
	public static final int sensor = 0x7f080201;
	public static final int sensorhub = 0x7f080202;
	public static final int setupgroupsicon = 0x7f080203;
	public static final int setupicon = 0x7f080204;
	public static final int setuplogsicon = 0x7f080205;
	public static final int setuplogsicon_nav = 0x7f080206;
	public static final int setuprefreshicon = 0x7f080207;
	public static final int ship = 0x7f080208;
	public static final int shooter = 0x7f080209;
	public static final int shooter_red = 0x7f08020a;
	public static final int shopping = 0x7f08020b;
	public static final int show = 0x7f08020c;
	public static final int sinkingship = 0x7f08020d;
	/**
	 * sisolate at 0x7f08020e precedes size at 0x7f08020f because 's' sorts before 'z' at the third
	 * character.
	 */
	public static final int sisolate = 0x7f08020e;
	public static final int size = 0x7f08020f;
	public static final int soccer = 0x7f080210;
	public static final int space_emergency = 0x7f080211;
	/**
	 * 'n' < 'r' at the fourth character puts both srcn names ahead of srcrt, and 'p' < 't' at the
	 * seventh orders those two, giving 0x7f080212, 0x7f080213 and 0x7f080214.
	 */
	public static final int srcnrtp = 0x7f080212;
	public static final int srcnrttn = 0x7f080213;
	public static final int srcrt = 0x7f080214;
	public static final int staff = 0x7f080215;
	public static final int stream_live_icon = 0x7f080216;
	public static final int streamicon = 0x7f080217;
	public static final int swimming = 0x7f080218;
	public static final int symbolcameraicon = 0x7f080219;
	public static final int symbolcreateicon = 0x7f08021a;
	public static final int symboldeleteicon = 0x7f08021b;
	public static final int symbolicon = 0x7f08021c;
	public static final int symbolmoveicon = 0x7f08021d;
	public static final int symboltailicon = 0x7f08021e;
	public static final int symboltailxicon = 0x7f08021f;
	public static final int symptomatic = 0x7f080220;
	public static final int talkcallicon = 0x7f080221;
	public static final int talkicon = 0x7f080222;
	public static final int talknetsicon = 0x7f080223;
	public static final int talkptt = 0x7f080224;
	public static final int talkptticon = 0x7f080225;
	public static final int taxi = 0x7f080226;
	public static final int teal_overlay = 0x7f080227;
	public static final int temphosp = 0x7f080228;
	public static final int tennis = 0x7f080229;
	/**
	 * test_custom_background at 0x7f08022a comes before testlocate at 0x7f08022b because '_' sorts
	 * below 'l' at the fifth character.
	 */
	public static final int test_custom_background = 0x7f08022a;
	public static final int testlocate = 0x7f08022b;
	public static final int text = 0x7f08022c;
	public static final int texticon = 0x7f08022d;
	public static final int tooltip_frame_dark = 0x7f08022e;
	public static final int tooltip_frame_light = 0x7f08022f;
	public static final int traffic = 0x7f080230;
	public static final int train = 0x7f080231;
	public static final int transair_compass_rose = 0x7f080232;
	public static final int transfericon = 0x7f080233;
	public static final int transparenticon = 0x7f080234;
	public static final int transparentlogo = 0x7f080235;
	public static final int trauma = 0x7f080236;
	/**
	 * u_a, u_g and u_s take 0x7f080237 to 0x7f080239, ahead of unkradio at 0x7f08023a, by the same
	 * underscore-before-letters rule as the f_ and h_ groups.
	 */
	public static final int u_a = 0x7f080237;
	public static final int u_g = 0x7f080238;
	public static final int u_s = 0x7f080239;
	public static final int unkradio = 0x7f08023a;
	public static final int unread_count_circle = 0x7f08023b;
	public static final int video = 0x7f08023c;
	public static final int video_camera = 0x7f08023d;
	public static final int view_pic = 0x7f08023e;
	public static final int vradio = 0x7f08023f;
	public static final int wboardclearicon = 0x7f080240;
	public static final int wboarddrawicon = 0x7f080241;
	public static final int wboardicon = 0x7f080242;
	public static final int wboardsaveicon = 0x7f080243;
	public static final int weather = 0x7f080244;
	public static final int white_light = 0x7f080245;
	public static final int wide_green_btn = 0x7f080246;
	public static final int wifi = 0x7f080247;
	public static final int woman = 0x7f080248;
	public static final int worker = 0x7f080249;
	/**
	 * The 15 ws_ fields take 0x7f08024a to 0x7f080258. Several share a suffix with names
	 * elsewhere, such as ws_full_sad against ic_full_sad at 0x7f08015f, but each has its own ID,
	 * so the two cannot be swapped for each other in code.
	 */
	public static final int ws_action_item_background = 0x7f08024a;
	public static final int ws_action_item_icon_background = 0x7f08024b;
	public static final int ws_full_sad = 0x7f08024c;
	public static final int ws_ic_expand_less_white_22 = 0x7f08024d;
	public static final int ws_ic_expand_more_white_22 = 0x7f08024e;
	public static final int ws_ic_more_horiz_24dp_wht = 0x7f08024f;
	public static final int ws_ic_more_vert_24dp_wht = 0x7f080250;
	public static final int ws_open_on_phone_animation = 0x7f080251;
	public static final int ws_switch_thumb_material_anim = 0x7f080252;
	/**
	 * The width suffixes 14w through 18w sort by their digits and take 0x7f080253 to 0x7f080257,
	 * one apart, so the number in the name and the entry rise together across this run.
	 */
	public static final int ws_switch_thumb_mtrl_14w = 0x7f080253;
	public static final int ws_switch_thumb_mtrl_15w = 0x7f080254;
	public static final int ws_switch_thumb_mtrl_16w = 0x7f080255;
	public static final int ws_switch_thumb_mtrl_17w = 0x7f080256;
	public static final int ws_switch_thumb_mtrl_18w = 0x7f080257;
	public static final int ws_switch_track_mtrl = 0x7f080258;
	public static final int xmitonly = 0x7f080259;
	public static final int yellow_btn = 0x7f08025a;
	public static final int yellow_light = 0x7f08025b;
	/**
	 * yellowl, yellowo, yellowp, yellowpushpin and yellowv take 0x7f08025c to 0x7f080260: single
	 * trailing letters sort l < o < p < v, yellowp precedes yellowpushpin as its prefix, and
	 * yellow_light sits just above because '_' sorts below every letter.
	 */
	public static final int yellowl = 0x7f08025c;
	public static final int yellowo = 0x7f08025d;
	public static final int yellowp = 0x7f08025e;
	public static final int yellowpushpin = 0x7f08025f;
	public static final int yellowv = 0x7f080260;
	/**
	 * zoom_in, zoom_out, zoomin, zoominicon, zoomout and zoomouticon take 0x7f080261 to
	 * 0x7f080266; the underscore forms come first, and each bare word precedes its icon form.
	 */
	public static final int zoom_in = 0x7f080261;
	public static final int zoom_out = 0x7f080262;
	public static final int zoomin = 0x7f080263;
	public static final int zoominicon = 0x7f080264;
	public static final int zoomout = 0x7f080265;
	/**
	 * Last and highest ID: position 551 gives 0x7f08003f + 551 = 0x7f080266, entry 614. The 552
	 * fields cover entries 0x3f through 0x266 one apart, so any value outside that span cannot be
	 * one of these fields.
	 */
	public static final int zoomouticon = 0x7f080266;

	/**
	 * Private and empty so no instance can be made from outside; the constants are reached only as
	 * static fields, and nothing inside the class calls this constructor.
	 */
	private R$drawable() {}
}
