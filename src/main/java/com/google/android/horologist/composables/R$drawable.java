/*
 * Holds integer constants that name drawable resources, one public static final int per resource,
 * for code in this package to pass wherever an Android drawable resource id is expected. Nothing
 * is computed or shared at run time: the class has no methods and cannot be instantiated, so
 * callers only read its fields. Every value shown starts with 0x7f08, and the values rise in the
 * same order as the alphabetically listed field names, from 0x7f08003f up to 0x7f080258.
 */
package com.google.android.horologist.composables;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * the constants: it can be neither subclassed nor constructed, and it holds no instance state.
 */
public final class R$drawable {
  /**
   * Each field is a compile-time constant, so the Java compiler copies the literal into every
   * class that reads it instead of loading this class. After a value changes here, any class that
   * used the old one keeps it until it is recompiled. In the Android resource id layout the top
   * byte is the package and the next byte is the type, which leaves the low 16 bits as the entry:
   * here 0x003f, which is 63.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08003f;

  /**
   * Because every value is a constant expression and the ascending order makes all of them
   * distinct, any of these fields can serve as a case label in a single switch without a
   * duplicate-label error.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080040;

  public static final int abc_btn_borderless_material = 0x7f080041;

  public static final int abc_btn_check_material = 0x7f080042;

  public static final int abc_btn_check_material_anim = 0x7f080043;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080044;

  /**
   * Numeric suffixes in names do not track ids. The suffixes 000 and 015 differ by 15, while the
   * ids 0x7f080044 and 0x7f080045 differ by 1.
   */
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080045;

  public static final int abc_btn_colored_material = 0x7f080046;

  public static final int abc_btn_default_mtrl_shape = 0x7f080047;

  public static final int abc_btn_radio_material = 0x7f080048;

  public static final int abc_btn_radio_material_anim = 0x7f080049;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08004a;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08004b;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08004c;

  /**
   * The same holds here: the suffixes 00001 and 00012 differ by 11, while the ids 0x7f08004c and
   * 0x7f08004d are adjacent.
   */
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

  public static final int abc_ic_star_black_16dp = 0x7f080060;

  public static final int abc_ic_star_black_36dp = 0x7f080061;

  public static final int abc_ic_star_black_48dp = 0x7f080062;

  public static final int abc_ic_star_half_black_16dp = 0x7f080063;

  public static final int abc_ic_star_half_black_36dp = 0x7f080064;

  public static final int abc_ic_star_half_black_48dp = 0x7f080065;

  public static final int abc_ic_voice_search_api_material = 0x7f080066;

  public static final int abc_item_background_holo_dark = 0x7f080067;

  public static final int abc_item_background_holo_light = 0x7f080068;

  public static final int abc_list_divider_material = 0x7f080069;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;

  public static final int abc_list_focused_holo = 0x7f08006b;

  public static final int abc_list_longpressed_holo = 0x7f08006c;

  public static final int abc_list_pressed_holo_dark = 0x7f08006d;

  public static final int abc_list_pressed_holo_light = 0x7f08006e;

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
   * Ids are not contiguous across the class. This field is 0x7f080094 and the next one,
   * avd_hide_password, is 0x7f0800a9, a jump of 21. Look up each resource by its own field, and
   * never reach a neighbour by adding to or subtracting from an id.
   */
  public static final int abc_vector_test = 0x7f080094;

  /**
   * This field and avd_show_password differ by one word and hold neighbouring ids, 0x7f0800a9 and
   * 0x7f0800aa. Both are plain int, so swapping them in a call still compiles, and the mistake
   * shows only at run time.
   */
  public static final int avd_hide_password = 0x7f0800a9;

  public static final int avd_show_password = 0x7f0800aa;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800b6;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b7;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b8;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b9;

  public static final int btn_radio_off_mtrl = 0x7f0800ba;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800bb;

  public static final int btn_radio_on_mtrl = 0x7f0800bc;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800bd;

  public static final int circular_vignette_bottom = 0x7f0800c8;

  public static final int circular_vignette_top = 0x7f0800c9;

  public static final int design_fab_background = 0x7f0800ed;

  public static final int design_ic_visibility = 0x7f0800ee;

  public static final int design_ic_visibility_off = 0x7f0800ef;

  public static final int design_password_eye = 0x7f0800f0;

  public static final int design_snackbar_background = 0x7f0800f1;

  public static final int generic_confirmation = 0x7f08012b;

  public static final int generic_confirmation_animation = 0x7f08012c;

  public static final int ic_clock_black_24dp = 0x7f08015a;

  public static final int ic_keyboard_black_24dp = 0x7f080163;

  public static final int ic_mtrl_checked_circle = 0x7f080169;

  public static final int ic_mtrl_chip_checked_black = 0x7f08016a;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08016b;

  public static final int ic_mtrl_chip_close_circle = 0x7f08016c;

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

  public static final int navigation_empty_icon = 0x7f0801c0;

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

  public static final int open_on_phone = 0x7f0801da;

  public static final int rectangular_vignette_bottom = 0x7f0801f4;

  public static final int rectangular_vignette_top = 0x7f0801f5;

  public static final int test_custom_background = 0x7f08022a;

  public static final int tooltip_frame_dark = 0x7f08022e;

  public static final int tooltip_frame_light = 0x7f08022f;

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
   * The width variants 14w through 18w hold consecutive ids, 0x7f080253 to 0x7f080257, but each is
   * an independent literal. For width 16, the sum 0x7f080253 + (16 - 14) gives 0x7f080255 and
   * matches the 16w field only while the literals stay as shown, so select a variant by its field
   * name rather than by arithmetic.
   */
  public static final int ws_switch_thumb_mtrl_14w = 0x7f080253;

  public static final int ws_switch_thumb_mtrl_15w = 0x7f080254;

  public static final int ws_switch_thumb_mtrl_16w = 0x7f080255;

  public static final int ws_switch_thumb_mtrl_17w = 0x7f080256;

  public static final int ws_switch_thumb_mtrl_18w = 0x7f080257;

  /**
   * This is the highest id in the class, 0x7f080258. With the lowest, 0x7f08003f, the range covers
   * 0x258 - 0x3f + 1 = 538 values, yet the class declares only 165 fields, so most values in that
   * range belong to no field here.
   */
  public static final int ws_switch_track_mtrl = 0x7f080258;

  /**
   * This is the only constructor and nothing in the class calls it, so no instance can be created
   * short of reflection. All access goes through the static fields.
   */
  private R$drawable() {
  }
}
