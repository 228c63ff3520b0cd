/*
 * Holds compile-time int ids for six fraction resources, all starting with 0x7f09, in a final
 * class whose private constructor blocks instances; changed values reach other classes only after
 * those classes recompile.
 */
package com.google.android.horologist.composables;

public final class R$fraction {
  public static final int confirmation_overlay_margin_above_text = 0x7f090004;

  public static final int confirmation_overlay_margin_side = 0x7f090005;

  public static final int ws_action_drawer_item_first_item_top_padding = 0x7f090013;

  public static final int ws_action_drawer_item_last_item_bottom_padding = 0x7f090014;

  public static final int ws_action_drawer_item_left_padding = 0x7f090015;

  public static final int ws_action_drawer_item_right_padding = 0x7f090016;

  private R$fraction() {
  }
}
