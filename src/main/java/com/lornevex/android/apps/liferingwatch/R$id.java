/*
 * Declares a fixed table of 653 named int constants, so that code elsewhere can refer to each
 * value by name instead of by its number. The file has no methods and no mutable state, so there
 * is no call order to keep. The values start at 2131361792 and rise by exactly one per constant in
 * the order the names appear, ending at 2131362444, so no two names share a value. Names are
 * ordered by character code. That puts every upper-case name before the lower-case ones, and puts
 * digits and capitals before the underscore.
 */
package com.lornevex.android.apps.liferingwatch;

/**
 * Because the class is final it cannot be subclassed, and because every member is static, callers
 * read a value as R$id.name without needing an instance.
 */
public final class R$id {
    /**
     * The private constructor stops other classes from creating instances with new. With no
     * instance fields, an object of this type would carry nothing anyway.
     */
    private R$id() {}

    /**
     * Each field is static final with a constant initializer, which makes it a compile-time
     * constant. javac copies the number into every class that uses it, and the constant may serve
     * as a case label in a switch. If a value here changes, classes already compiled against the
     * old value keep the old number until they are recompiled. ALT holds the lowest value in the
     * table.
     */
    public static final int ALT = 2131361792;
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int CIRCLE = 2131361795;
    public static final int CTRL = 2131361796;
    public static final int FLOWER = 2131361797;
    public static final int FUNCTION = 2131361798;
    public static final int META = 2131361799;
    public static final int NO_DEBUG = 2131361800;
    public static final int SHIFT = 2131361801;
    public static final int SHOW_ALL = 2131361802;
    public static final int SHOW_PATH = 2131361803;
    public static final int SHOW_PROGRESS = 2131361804;
    public static final int SYM = 2131361805;
    public static final int TOP_END = 2131361806;
    /**
     * TOP_START closes the upper-case run of 16 constants, 2131361792 to 2131361807. SYM sorts
     * before TOP_END because 'S' has a lower character code than 'T'.
     */
    public static final int TOP_START = 2131361807;
    /**
     * The lower-case names begin here at 2131361808, one above TOP_START. They come after the
     * capitals because every capital letter has a lower character code than any lower-case letter.
     */
    public static final int acc_label = 2131361808;
    public static final int acc_text = 2131361809;
    public static final int accelerate = 2131361810;
    public static final int accessibility_action_clickable_span = 2131361811;
    /**
     * Suffixes sort as text, not as numbers: _0 is 2131361812, _1 is 2131361813, _10 is
     * 2131361814, and _2 only arrives at 2131361824. So the value for action N cannot be computed
     * as the value of _0 plus N; use the named constant instead.
     */
    public static final int accessibility_custom_action_0 = 2131361812;
    public static final int accessibility_custom_action_1 = 2131361813;
    public static final int accessibility_custom_action_10 = 2131361814;
    public static final int accessibility_custom_action_11 = 2131361815;
    public static final int accessibility_custom_action_12 = 2131361816;
    public static final int accessibility_custom_action_13 = 2131361817;
    public static final int accessibility_custom_action_14 = 2131361818;
    public static final int accessibility_custom_action_15 = 2131361819;
    public static final int accessibility_custom_action_16 = 2131361820;
    public static final int accessibility_custom_action_17 = 2131361821;
    public static final int accessibility_custom_action_18 = 2131361822;
    public static final int accessibility_custom_action_19 = 2131361823;
    /**
     * Ten entries, _10 to _19, sit between _1 and _2, so _2 is eleven above _1 (2131361824 against
     * 2131361813) instead of one.
     */
    public static final int accessibility_custom_action_2 = 2131361824;
    public static final int accessibility_custom_action_20 = 2131361825;
    public static final int accessibility_custom_action_21 = 2131361826;
    public static final int accessibility_custom_action_22 = 2131361827;
    public static final int accessibility_custom_action_23 = 2131361828;
    public static final int accessibility_custom_action_24 = 2131361829;
    public static final int accessibility_custom_action_25 = 2131361830;
    public static final int accessibility_custom_action_26 = 2131361831;
    public static final int accessibility_custom_action_27 = 2131361832;
    public static final int accessibility_custom_action_28 = 2131361833;
    public static final int accessibility_custom_action_29 = 2131361834;
    public static final int accessibility_custom_action_3 = 2131361835;
    public static final int accessibility_custom_action_30 = 2131361836;
    /**
     * The 32 suffixes 0 to 31 fill the gap-free range 2131361812 to 2131361843. Any value in that
     * range matches exactly one of these names, but not in numeric suffix order.
     */
    public static final int accessibility_custom_action_31 = 2131361837;
    public static final int accessibility_custom_action_4 = 2131361838;
    public static final int accessibility_custom_action_5 = 2131361839;
    public static final int accessibility_custom_action_6 = 2131361840;
    public static final int accessibility_custom_action_7 = 2131361841;
    public static final int accessibility_custom_action_8 = 2131361842;
    public static final int accessibility_custom_action_9 = 2131361843;
    /**
     * action0 comes before actionDown, and both come before action_bar, because '0' (48) and 'D'
     * (68) have lower character codes than '_' (95).
     */
    public static final int action0 = 2131361844;
    public static final int actionDown = 2131361845;
    public static final int actionDownUp = 2131361846;
    public static final int actionUp = 2131361847;
    public static final int action_bar = 2131361848;
    public static final int action_bar_activity_content = 2131361849;
    public static final int action_bar_container = 2131361850;
    public static final int action_bar_root = 2131361851;
    public static final int action_bar_spinner = 2131361852;
    public static final int action_bar_subtitle = 2131361853;
    public static final int action_bar_title = 2131361854;
    public static final int action_container = 2131361855;
    public static final int action_context_bar = 2131361856;
    public static final int action_divider = 2131361857;
    public static final int action_image = 2131361858;
    public static final int action_list = 2131361859;
    public static final int action_menu_divider = 2131361860;
    public static final int action_menu_presenter = 2131361861;
    public static final int action_mode_bar = 2131361862;
    public static final int action_mode_bar_stub = 2131361863;
    public static final int action_mode_close_button = 2131361864;
    public static final int action_text = 2131361865;

    /**
     * actions follows action_text because '_' (95) sorts before 's' (115). Its value, 2131361866,
     * is one above action_text's 2131361865, so the blank line above leaves no gap in the
     * numbering.
     */
    public static final int actions = 2131361866;
    public static final int activity_chooser_view_content = 2131361867;
    public static final int add = 2131361868;
    public static final int adjust_height = 2131361869;
    public static final int adjust_width = 2131361870;
    public static final int alertTitle = 2131361871;
    public static final int aligned = 2131361872;
    public static final int all = 2131361873;
    public static final int allStates = 2131361874;
    public static final int always = 2131361875;
    public static final int ampTextView = 2131361876;
    public static final int anchored = 2131361877;
    /**
     * A long underscore-joined name takes its place in the same single run as every other entry.
     * Placement depends only on the characters of the name, not on what the name refers to.
     */
    public static final int androidx_compose_ui_view_composition_context = 2131361878;
    public static final int animateToEnd = 2131361879;
    public static final int animateToStart = 2131361880;
    public static final int animatedWrapperContainer = 2131361881;
    public static final int antiClockwise = 2131361882;
    public static final int anticipate = 2131361883;
    public static final int arc = 2131361884;
    public static final int asConfigured = 2131361885;
    public static final int async = 2131361886;
    public static final int auto = 2131361887;
    public static final int autoComplete = 2131361888;
    public static final int autoCompleteToEnd = 2131361889;
    public static final int autoCompleteToStart = 2131361890;
    public static final int background = 2131361891;
    public static final int badge = 2131361892;
    public static final int barrier = 2131361893;
    public static final int baseline = 2131361894;
    /**
     * Label and text constants come in adjacent pairs, such as bat_label and bat_text, whose
     * values differ by one because "_label" sorts just before "_text". The same holds for acc,
     * cell, gps, heading, lat, lon, ppgg, ppgr, speed, spo2 and temp.
     */
    public static final int bat_label = 2131361895;
    public static final int bat_text = 2131361896;
    public static final int beginOnFirstDraw = 2131361897;
    public static final int beginning = 2131361898;
    public static final int bestChoice = 2131361899;
    public static final int blocking = 2131361900;
    public static final int body_container = 2131361901;
    public static final int bottom = 2131361902;
    public static final int bounce = 2131361903;
    public static final int bounceBoth = 2131361904;
    public static final int bounceEnd = 2131361905;
    public static final int bounceStart = 2131361906;
    public static final int bpm = 2131361907;
    public static final int butt = 2131361908;
    public static final int buttonPanel = 2131361909;
    public static final int cache_measures = 2131361910;
    public static final int cancel_action = 2131361911;
    public static final int cancel_button = 2131361912;
    public static final int carryVelocity = 2131361913;
    public static final int cell_label = 2131361914;
    public static final int cell_text = 2131361915;
    public static final int center = 2131361916;
    public static final int center_horizontal = 2131361917;
    public static final int center_vertical = 2131361918;
    public static final int chain = 2131361919;
    public static final int chains = 2131361920;
    public static final int chat_list = 2131361921;
    public static final int checkbox = 2131361922;
    public static final int checked = 2131361923;
    public static final int chip = 2131361924;
    /**
     * chip, chip1, chip2 and chip3 take four consecutive values, 2131361924 to 2131361927.
     * chip_group follows directly, because digits sort before the underscore.
     */
    public static final int chip1 = 2131361925;
    public static final int chip2 = 2131361926;
    public static final int chip3 = 2131361927;
    public static final int chip_group = 2131361928;
    public static final int chronometer = 2131361929;
    public static final int circle_center = 2131361930;
    public static final int clear_text = 2131361931;
    public static final int clip_horizontal = 2131361932;
    public static final int clip_vertical = 2131361933;
    public static final int clockwise = 2131361934;
    public static final int closest = 2131361935;
    public static final int collapseActionView = 2131361936;
    public static final int collapsed = 2131361937;
    public static final int color_indicator = 2131361938;
    public static final int compose_view_saveable_id_tag = 2131361939;
    public static final int configView = 2131361940;
    public static final int confirm_button = 2131361941;
    public static final int constraint = 2131361942;
    public static final int consume_window_insets_tag = 2131361943;
    public static final int container = 2131361944;
    public static final int content = 2131361945;
    public static final int contentPanel = 2131361946;
    public static final int contentWithBg = 2131361947;
    public static final int contentWithBgHeader = 2131361948;
    public static final int contiguous = 2131361949;
    public static final int continuousVelocity = 2131361950;
    public static final int coordinator = 2131361951;
    public static final int cos = 2131361952;
    public static final int counterclockwise = 2131361953;
    public static final int currentState = 2131361954;
    public static final int custom = 2131361955;
    public static final int customPanel = 2131361956;
    public static final int cut = 2131361957;
    public static final int dark = 2131361958;
    public static final int dashed = 2131361959;
    public static final int dataBinding = 2131361960;
    public static final int date_picker_actions = 2131361961;
    public static final int decelerate = 2131361962;
    public static final int decelerateAndComplete = 2131361963;
    public static final int decor_content_parent = 2131361964;
    public static final int default_activity_button = 2131361965;
    public static final int deltaRelative = 2131361966;
    public static final int dependency_ordering = 2131361967;
    public static final int design_bottom_sheet = 2131361968;
    public static final int design_menu_item_action_area = 2131361969;
    public static final int design_menu_item_action_area_stub = 2131361970;
    public static final int design_menu_item_text = 2131361971;
    public static final int design_navigation_view = 2131361972;
    public static final int dialog_button = 2131361973;
    public static final int dimensions = 2131361974;
    public static final int direct = 2131361975;
    public static final int disableHome = 2131361976;
    public static final int disableIntraAutoTransition = 2131361977;
    public static final int disablePostScroll = 2131361978;
    public static final int disableScroll = 2131361979;
    public static final int disjoint = 2131361980;
    public static final int dismiss_overlay_button = 2131361981;
    public static final int dismiss_overlay_explain = 2131361982;
    public static final int doubleRipple = 2131361983;
    public static final int dragAnticlockwise = 2131361984;
    public static final int dragClockwise = 2131361985;
    public static final int dragDown = 2131361986;
    public static final int dragEnd = 2131361987;
    public static final int dragLeft = 2131361988;
    public static final int dragRight = 2131361989;
    public static final int dragStart = 2131361990;
    public static final int dragUp = 2131361991;
    public static final int dropdown_menu = 2131361992;
    public static final int easeIn = 2131361993;
    public static final int easeInOut = 2131361994;
    public static final int easeOut = 2131361995;
    /**
     * The four names east, north, south and west are scattered across 2131361996, 2131362190,
     * 2131362285 and 2131362414, because placement follows spelling alone. Code should not assume
     * that names related in meaning have nearby values.
     */
    public static final int east = 2131361996;
    public static final int edit_query = 2131361997;
    public static final int elastic = 2131361998;
    public static final int end = 2131361999;
    /**
     * end, endToStart and end_padder run in that order (2131361999, 2131362000, 2131362001). The
     * shortest prefix sorts first, and 'T' (84) sorts before '_' (95).
     */
    public static final int endToStart = 2131362000;
    public static final int end_padder = 2131362001;
    public static final int enterAlways = 2131362002;
    public static final int enterAlwaysCollapsed = 2131362003;
    public static final int exitUntilCollapsed = 2131362004;
    public static final int expand_activities_button = 2131362005;
    public static final int expanded = 2131362006;
    public static final int expanded_menu = 2131362007;
    public static final int fade = 2131362008;
    public static final int fill = 2131362009;
    public static final int fill_horizontal = 2131362010;
    public static final int fill_vertical = 2131362011;
    public static final int filled = 2131362012;
    public static final int fit = 2131362013;
    public static final int fitToContents = 2131362014;
    public static final int fixed = 2131362015;
    public static final int flip = 2131362016;
    public static final int floating = 2131362017;
    public static final int footerView = 2131362018;
    public static final int forever = 2131362019;
    public static final int fragment_container_view_tag = 2131362020;
    public static final int frost = 2131362021;
    public static final int ghost_view = 2131362022;
    public static final int ghost_view_holder = 2131362023;
    public static final int glide_custom_view_target_tag = 2131362024;
    public static final int gone = 2131362025;
    public static final int gps_label = 2131362026;
    public static final int gps_text = 2131362027;
    public static final int graph = 2131362028;
    public static final int graph_wrap = 2131362029;
    public static final int group_divider = 2131362030;
    public static final int grouping = 2131362031;
    public static final int groups = 2131362032;
    public static final int guide_v50pct = 2131362033;
    public static final int guideline = 2131362034;
    public static final int header_title = 2131362035;
    public static final int heading_label = 2131362036;
    public static final int heading_text = 2131362037;
    public static final int heart = 2131362038;
    public static final int height = 2131362039;
    public static final int hidden = 2131362040;
    public static final int hide_in_inspector_tag = 2131362041;
    public static final int hideable = 2131362042;
    public static final int home = 2131362043;
    public static final int homeAsUp = 2131362044;
    public static final int honorRequest = 2131362045;
    public static final int horizontal = 2131362046;
    public static final int horizontal_only = 2131362047;
    public static final int hybrid = 2131362048;
    public static final int icon = 2131362049;
    public static final int icon_frame = 2131362050;
    public static final int icon_group = 2131362051;
    public static final int icon_only = 2131362052;
    public static final int id_type_cat = 2131362053;
    public static final int ifRoom = 2131362054;
    public static final int ignore = 2131362055;
    public static final int ignoreRequest = 2131362056;
    public static final int image = 2131362057;
    public static final int imageView = 2131362058;
    public static final int image_preview = 2131362059;
    public static final int immediateStop = 2131362060;
    public static final int included = 2131362061;
    public static final int info = 2131362062;
    public static final int inner = 2131362063;
    public static final int inspection_slot_table_set = 2131362064;
    public static final int invisible = 2131362065;
    public static final int inward = 2131362066;
    public static final int is_pooling_container_tag = 2131362067;
    public static final int italic = 2131362068;
    public static final int item_touch_helper_previous_elevation = 2131362069;
    public static final int jumpToEnd = 2131362070;
    public static final int jumpToStart = 2131362071;
    public static final int labeled = 2131362072;
    public static final int lat_label = 2131362073;
    public static final int lat_text = 2131362074;
    public static final int layout = 2131362075;
    public static final int left = 2131362076;
    public static final int leftToRight = 2131362077;
    public static final int legacy = 2131362078;
    /**
     * light (2131362079) sits 121 above dark (2131361958), which again shows that values follow
     * the name's characters, not any pairing of meaning.
     */
    public static final int light = 2131362079;
    /**
     * line1 and line3 hold the adjacent values 2131362080 and 2131362081. A digit inside a name
     * does not set the value's offset.
     */
    public static final int line1 = 2131362080;
    public static final int line3 = 2131362081;
    public static final int linear = 2131362082;
    public static final int listMode = 2131362083;
    public static final int list_audio_container = 2131362084;
    public static final int list_audio_play = 2131362085;
    public static final int list_audio_seek = 2131362086;
    public static final int list_audio_seek_text = 2131362087;
    public static final int list_date_header = 2131362088;
    public static final int list_from = 2131362089;
    public static final int list_image = 2131362090;
    public static final int list_item = 2131362091;
    public static final int list_msg = 2131362092;
    public static final int list_photo = 2131362093;
    public static final int list_recieved = 2131362094;
    public static final int list_sent = 2131362095;
    public static final int list_time = 2131362096;
    public static final int list_underline_image = 2131362097;
    public static final int list_unread_count = 2131362098;
    public static final int list_video_photo_frame_container = 2131362099;
    public static final int list_video_play_button = 2131362100;
    public static final int lon_label = 2131362101;
    public static final int lon_text = 2131362102;
    public static final int main_image_dial = 2131362103;
    public static final int main_image_hands = 2131362104;
    public static final int main_image_label = 2131362105;
    public static final int map = 2131362106;
    public static final int map_container = 2131362107;
    public static final int masked = 2131362108;
    public static final int match_constraint = 2131362109;
    public static final int match_parent = 2131362110;
    public static final int material_clock_display = 2131362111;
    public static final int material_clock_face = 2131362112;
    public static final int material_clock_hand = 2131362113;
    public static final int material_clock_period_am_button = 2131362114;
    public static final int material_clock_period_pm_button = 2131362115;
    public static final int material_clock_period_toggle = 2131362116;
    public static final int material_hour_text_input = 2131362117;
    public static final int material_hour_tv = 2131362118;
    public static final int material_label = 2131362119;
    public static final int material_minute_text_input = 2131362120;
    public static final int material_minute_tv = 2131362121;
    public static final int material_textinput_timepicker = 2131362122;
    public static final int material_timepicker_cancel_button = 2131362123;
    public static final int material_timepicker_container = 2131362124;
    public static final int material_timepicker_edit_text = 2131362125;
    public static final int material_timepicker_mode_button = 2131362126;
    public static final int material_timepicker_ok_button = 2131362127;
    public static final int material_timepicker_view = 2131362128;
    public static final int material_value_index = 2131362129;
    public static final int media_actions = 2131362130;
    public static final int menu_container = 2131362131;
    public static final int menu_from_time = 2131362132;
    public static final int menu_icon = 2131362133;
    public static final int menu_item = 2131362134;
    public static final int menu_msg = 2131362135;
    public static final int menu_sub = 2131362136;
    public static final int menu_time = 2131362137;
    public static final int message = 2131362138;
    public static final int middle = 2131362139;
    public static final int mini = 2131362140;
    public static final int month_grid = 2131362141;
    public static final int month_navigation_bar = 2131362142;
    public static final int month_navigation_fragment_toggle = 2131362143;
    public static final int month_navigation_next = 2131362144;
    public static final int month_navigation_previous = 2131362145;
    public static final int month_title = 2131362146;
    public static final int motion_base = 2131362147;
    /**
     * A shared prefix keeps entries together: the mtrl_ names take 23 consecutive values,
     * 2131362148 to 2131362170.
     */
    public static final int mtrl_anchor_parent = 2131362148;
    public static final int mtrl_calendar_day_selector_frame = 2131362149;
    public static final int mtrl_calendar_days_of_week = 2131362150;
    public static final int mtrl_calendar_frame = 2131362151;
    public static final int mtrl_calendar_main_pane = 2131362152;
    public static final int mtrl_calendar_months = 2131362153;
    public static final int mtrl_calendar_selection_frame = 2131362154;
    public static final int mtrl_calendar_text_input_frame = 2131362155;
    public static final int mtrl_calendar_year_selector_frame = 2131362156;
    public static final int mtrl_card_checked_layer_id = 2131362157;
    public static final int mtrl_child_content_container = 2131362158;
    public static final int mtrl_internal_children_alpha_tag = 2131362159;
    public static final int mtrl_motion_snapshot_view = 2131362160;
    public static final int mtrl_picker_fullscreen = 2131362161;
    public static final int mtrl_picker_header = 2131362162;
    public static final int mtrl_picker_header_selection_text = 2131362163;
    public static final int mtrl_picker_header_title_and_selection = 2131362164;
    public static final int mtrl_picker_header_toggle = 2131362165;
    public static final int mtrl_picker_text_input_date = 2131362166;
    public static final int mtrl_picker_text_input_range_end = 2131362167;
    public static final int mtrl_picker_text_input_range_start = 2131362168;
    public static final int mtrl_picker_title_text = 2131362169;
    public static final int mtrl_view_tag_bottom_padding = 2131362170;
    /**
     * multiPage and multi_page are separate constants with different values (2131362171 and
     * 2131362172), so a check against one will not match the other. The same applies to singlePage
     * and single_page (2131362274 and 2131362275).
     */
    public static final int multiPage = 2131362171;
    public static final int multi_page = 2131362172;
    public static final int multiply = 2131362173;
    public static final int name = 2131362174;
    public static final int nav_controller_view_tag = 2131362175;
    public static final int nav_host_fragment_container = 2131362176;
    public static final int navigation_bar_item_icon_view = 2131362177;
    public static final int navigation_bar_item_labels_group = 2131362178;
    public static final int navigation_bar_item_large_label_view = 2131362179;
    public static final int navigation_bar_item_small_label_view = 2131362180;
    public static final int navigation_header_container = 2131362181;
    public static final int nested_icon = 2131362182;
    public static final int never = 2131362183;
    public static final int neverCompleteToEnd = 2131362184;
    public static final int neverCompleteToStart = 2131362185;
    public static final int noScroll = 2131362186;
    public static final int noState = 2131362187;
    public static final int none = 2131362188;
    public static final int normal = 2131362189;
    public static final int north = 2131362190;
    public static final int notification_background = 2131362191;
    public static final int notification_main_column = 2131362192;
    public static final int notification_main_column_container = 2131362193;
    /**
     * off (2131362194) and on (2131362195) are two separate adjacent ints. Nothing in this class
     * ties either of them to a boolean.
     */
    public static final int off = 2131362194;
    public static final int on = 2131362195;
    public static final int onAttachStateChangeListener = 2131362196;
    public static final int onDateChanged = 2131362197;
    public static final int outer = 2131362198;
    public static final int outline = 2131362199;
    public static final int outward = 2131362200;
    public static final int overshoot = 2131362201;
    public static final int packed = 2131362202;
    public static final int parallax = 2131362203;
    public static final int parent = 2131362204;
    public static final int parentPanel = 2131362205;
    public static final int parentRelative = 2131362206;
    public static final int parent_matrix = 2131362207;
    public static final int password_toggle = 2131362208;
    public static final int path = 2131362209;
    public static final int pathRelative = 2131362210;
    public static final int peekHeight = 2131362211;
    public static final int percent = 2131362212;
    public static final int pin = 2131362213;
    public static final int pooling_container_listener_holder_tag = 2131362214;
    public static final int position = 2131362215;
    public static final int postLayout = 2131362216;
    public static final int ppgg_label = 2131362217;
    public static final int ppgg_text = 2131362218;
    public static final int ppgr_label = 2131362219;
    public static final int ppgr_text = 2131362220;
    public static final int progress_circular = 2131362221;
    public static final int progress_horizontal = 2131362222;
    public static final int radio = 2131362223;
    public static final int ratio = 2131362224;
    public static final int rectangle = 2131362225;
    public static final int rectangles = 2131362226;
    public static final int recycler_view = 2131362227;
    public static final int reverseSawtooth = 2131362228;
    public static final int right = 2131362229;
    public static final int rightToLeft = 2131362230;
    public static final int right_icon = 2131362231;
    public static final int right_side = 2131362232;
    public static final int root = 2131362233;
    public static final int root_container = 2131362234;
    public static final int round = 2131362235;
    public static final int rounded = 2131362236;
    public static final int row_index_key = 2131362237;
    public static final int satellite = 2131362238;
    public static final int save_non_transition_alpha = 2131362239;
    public static final int save_overlay_view = 2131362240;
    public static final int sawtooth = 2131362241;
    public static final int scale = 2131362242;
    public static final int screen = 2131362243;
    public static final int scroll = 2131362244;
    public static final int scrollIndicatorDown = 2131362245;
    public static final int scrollIndicatorUp = 2131362246;
    /**
     * Names that differ only in case are distinct: scrollView is 2131362247 and scrollview is
     * 2131362249. scrollable falls between them because 'V' (86) sorts before 'a' (97), which
     * sorts before 'v' (118).
     */
    public static final int scrollView = 2131362247;
    public static final int scrollable = 2131362248;
    public static final int scrollview = 2131362249;
    public static final int search_badge = 2131362250;
    public static final int search_bar = 2131362251;
    public static final int search_button = 2131362252;
    public static final int search_close_btn = 2131362253;
    public static final int search_edit_frame = 2131362254;
    public static final int search_go_btn = 2131362255;
    public static final int search_mag_icon = 2131362256;
    public static final int search_plate = 2131362257;
    public static final int search_src_text = 2131362258;
    public static final int search_voice_btn = 2131362259;
    public static final int seekbar = 2131362260;
    public static final int seekbar_value = 2131362261;
    public static final int select_dialog_listview = 2131362262;
    public static final int selected = 2131362263;
    public static final int selection_type = 2131362264;
    public static final int sharedValueSet = 2131362265;
    public static final int sharedValueUnset = 2131362266;
    public static final int shortcut = 2131362267;
    public static final int showCustom = 2131362268;
    public static final int showHome = 2131362269;
    public static final int showTitle = 2131362270;
    public static final int simpleRipple = 2131362271;
    public static final int simpleVideoView = 2131362272;
    public static final int sin = 2131362273;
    public static final int singlePage = 2131362274;
    public static final int single_page = 2131362275;
    public static final int skipCollapsed = 2131362276;
    public static final int skipped = 2131362277;
    public static final int slide = 2131362278;
    public static final int snackbar_action = 2131362279;
    public static final int snackbar_text = 2131362280;
    public static final int snap = 2131362281;
    public static final int snapMargins = 2131362282;
    public static final int snippet = 2131362283;
    public static final int solid = 2131362284;
    public static final int south = 2131362285;
    public static final int spacer = 2131362286;
    public static final int special_effects_controller_view_tag = 2131362287;
    public static final int speed_label = 2131362288;
    public static final int speed_text = 2131362289;
    public static final int spinner = 2131362290;
    public static final int spline = 2131362291;
    public static final int split_action_bar = 2131362292;
    public static final int spo2_label = 2131362293;
    public static final int spo2_text = 2131362294;
    public static final int spread = 2131362295;
    public static final int spread_inside = 2131362296;
    public static final int spring = 2131362297;
    public static final int square = 2131362298;
    public static final int src_atop = 2131362299;
    public static final int src_in = 2131362300;
    public static final int src_over = 2131362301;
    public static final int standard = 2131362302;
    public static final int start = 2131362303;
    public static final int startHorizontal = 2131362304;
    public static final int startToEnd = 2131362305;
    public static final int startVertical = 2131362306;
    public static final int staticLayout = 2131362307;
    public static final int staticPostLayout = 2131362308;
    public static final int status_bar_latest_event_content = 2131362309;
    public static final int stop = 2131362310;
    public static final int stretch = 2131362311;
    public static final int submenuarrow = 2131362312;
    public static final int submit_area = 2131362313;
    public static final int supportScrollUp = 2131362314;
    public static final int switchWidget = 2131362315;
    public static final int symbol = 2131362316;
    public static final int tabMode = 2131362317;
    /**
     * The tag_ names form a run of 13 consecutive values, 2131362318 to 2131362330.
     */
    public static final int tag_accessibility_actions = 2131362318;
    public static final int tag_accessibility_clickable_spans = 2131362319;
    public static final int tag_accessibility_heading = 2131362320;
    public static final int tag_accessibility_pane_title = 2131362321;
    public static final int tag_on_apply_window_listener = 2131362322;
    public static final int tag_on_receive_content_listener = 2131362323;
    public static final int tag_on_receive_content_mime_types = 2131362324;
    public static final int tag_screen_reader_focusable = 2131362325;
    public static final int tag_state_description = 2131362326;
    public static final int tag_transition_group = 2131362327;
    public static final int tag_unhandled_key_event_manager = 2131362328;
    public static final int tag_unhandled_key_listeners = 2131362329;
    public static final int tag_window_insets_animation_callback = 2131362330;
    public static final int temp_label = 2131362331;
    public static final int temp_text = 2131362332;
    public static final int terrain = 2131362333;
    public static final int test_checkbox_android_button_tint = 2131362334;
    public static final int test_checkbox_app_button_tint = 2131362335;
    public static final int test_radiobutton_android_button_tint = 2131362336;
    public static final int test_radiobutton_app_button_tint = 2131362337;
    public static final int text = 2131362338;
    public static final int text2 = 2131362339;
    public static final int textEnd = 2131362340;
    public static final int textRecyclerView = 2131362341;
    public static final int textSpacerNoButtons = 2131362342;
    public static final int textSpacerNoTitle = 2131362343;
    public static final int textStart = 2131362344;
    public static final int textTop = 2131362345;
    public static final int textView = 2131362346;
    public static final int textWatcher = 2131362347;
    /**
     * text_input_end_icon (2131362348) comes after every "text" name followed by a capital, such
     * as textWatcher at 2131362347, because '_' sorts above all capitals. It comes before
     * textinput_counter at 2131362351, because '_' (95) is below 'i' (105).
     */
    public static final int text_input_end_icon = 2131362348;
    public static final int text_input_error_icon = 2131362349;
    public static final int text_input_start_icon = 2131362350;
    public static final int textinput_counter = 2131362351;
    public static final int textinput_error = 2131362352;
    public static final int textinput_helper_text = 2131362353;
    public static final int textinput_placeholder = 2131362354;
    public static final int textinput_prefix_text = 2131362355;
    public static final int textinput_suffix_text = 2131362356;
    public static final int time = 2131362357;
    public static final int title = 2131362358;
    public static final int titleDividerNoCustom = 2131362359;
    public static final int titleView = 2131362360;
    public static final int title_template = 2131362361;
    public static final int toggle = 2131362362;
    public static final int top = 2131362363;
    public static final int topPanel = 2131362364;
    public static final int touch_outside = 2131362365;
    public static final int transitionToEnd = 2131362366;
    public static final int transitionToStart = 2131362367;
    public static final int transition_current_scene = 2131362368;
    public static final int transition_layout_save = 2131362369;
    public static final int transition_position = 2131362370;
    public static final int transition_scene_layoutid_cache = 2131362371;
    public static final int transition_transform = 2131362372;
    public static final int triangle = 2131362373;
    public static final int unchecked = 2131362374;
    public static final int uniform = 2131362375;
    public static final int unlabeled = 2131362376;
    public static final int up = 2131362377;
    public static final int useLogo = 2131362378;
    public static final int user_start_convo_container = 2131362379;
    public static final int user_stats_container = 2131362380;
    public static final int vertical = 2131362381;
    public static final int vertical_only = 2131362382;
    public static final int view1 = 2131362383;
    public static final int view_offset_helper = 2131362384;
    public static final int view_transition = 2131362385;
    /**
     * The four view_tree_ names take the consecutive values 2131362386 to 2131362389.
     */
    public static final int view_tree_lifecycle_owner = 2131362386;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362387;
    public static final int view_tree_saved_state_registry_owner = 2131362388;
    public static final int view_tree_view_model_store_owner = 2131362389;
    public static final int visible = 2131362390;
    public static final int visible_removing_fragment_view_tag = 2131362391;
    /**
     * The wearable_support names take 22 consecutive values, from here to 2131362413. The ws names
     * further down take 19 consecutive values, 2131362423 to 2131362441. The two sets do not line
     * up at a fixed offset, so a value from one set cannot be turned into its counterpart by
     * adding a constant.
     */
    public static final int wearable_support_action_drawer_expand_icon = 2131362392;
    public static final int wearable_support_action_drawer_item_icon = 2131362393;
    public static final int wearable_support_action_drawer_item_text = 2131362394;
    public static final int wearable_support_action_drawer_peek_action_icon = 2131362395;
    public static final int wearable_support_action_drawer_title = 2131362396;
    public static final int wearable_support_confirmation_overlay_image = 2131362397;
    public static final int wearable_support_confirmation_overlay_message = 2131362398;
    public static final int wearable_support_drawer_view_peek_container = 2131362399;
    public static final int wearable_support_drawer_view_peek_icon = 2131362400;
    /**
     * Icon suffixes 0 to 6 are single digits, so here text order matches numeric order and the
     * values rise by one per index, from 2131362401 to 2131362407.
     */
    public static final int wearable_support_nav_drawer_icon_0 = 2131362401;
    public static final int wearable_support_nav_drawer_icon_1 = 2131362402;
    public static final int wearable_support_nav_drawer_icon_2 = 2131362403;
    public static final int wearable_support_nav_drawer_icon_3 = 2131362404;
    public static final int wearable_support_nav_drawer_icon_4 = 2131362405;
    public static final int wearable_support_nav_drawer_icon_5 = 2131362406;
    public static final int wearable_support_nav_drawer_icon_6 = 2131362407;
    public static final int wearable_support_nav_drawer_text = 2131362408;
    public static final int wearable_support_navigation_drawer_item_icon = 2131362409;
    public static final int wearable_support_navigation_drawer_item_text = 2131362410;
    public static final int wearable_support_navigation_drawer_page_indicator = 2131362411;
    public static final int wearable_support_navigation_drawer_view_pager = 2131362412;
    public static final int wearable_support_overlay_confirmation = 2131362413;
    public static final int west = 2131362414;
    public static final int wide = 2131362415;

    /**
     * width continues directly after wide at 2131362416, so the blank line above marks no break in
     * the sequence.
     */
    public static final int width = 2131362416;
    public static final int withText = 2131362417;
    public static final int withinBounds = 2131362418;
    public static final int wrap = 2131362419;
    public static final int wrap_content = 2131362420;
    public static final int wrap_content_constrained = 2131362421;
    public static final int wrapped_composition_tag = 2131362422;
    public static final int ws_action_drawer_expand_icon = 2131362423;
    public static final int ws_action_drawer_item_icon = 2131362424;
    public static final int ws_action_drawer_item_text = 2131362425;
    public static final int ws_action_drawer_peek_action_icon = 2131362426;
    public static final int ws_action_drawer_title = 2131362427;
    public static final int ws_drawer_view_peek_container = 2131362428;
    public static final int ws_drawer_view_peek_icon = 2131362429;
    /**
     * As with the wearable_support icons, suffixes 0 to 6 map one-to-one onto 2131362430 to
     * 2131362436 in index order.
     */
    public static final int ws_nav_drawer_icon_0 = 2131362430;
    public static final int ws_nav_drawer_icon_1 = 2131362431;
    public static final int ws_nav_drawer_icon_2 = 2131362432;
    public static final int ws_nav_drawer_icon_3 = 2131362433;
    public static final int ws_nav_drawer_icon_4 = 2131362434;
    public static final int ws_nav_drawer_icon_5 = 2131362435;
    public static final int ws_nav_drawer_icon_6 = 2131362436;
    public static final int ws_nav_drawer_text = 2131362437;
    public static final int ws_navigation_drawer_item_icon = 2131362438;
    public static final int ws_navigation_drawer_item_text = 2131362439;
    public static final int ws_navigation_drawer_page_indicator = 2131362440;
    public static final int ws_navigation_drawer_view_pager = 2131362441;
    public static final int x_left = 2131362442;
    public static final int x_right = 2131362443;
    /**
     * zero_corner_chip holds the highest value, 2131362444, which is 652 above ALT. That matches
     * 653 constants with no gaps or repeats. It stays 16121203 below Integer.MAX_VALUE
     * (2147483647), so every value in the table fits in a positive int.
     */
    public static final int zero_corner_chip = 2131362444;
}
