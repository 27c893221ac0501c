/*
 * Collects named integer identifiers as public static final constants that other code refers to by
 * name. The class holds no state or behaviour beyond these values. These are compile-time
 * constants, so Java copies them into every class that uses them, and changing one means
 * recompiling those users.
 */
package com.slidingmenu.lib;

public final class ResourceIds {

    /**
     * The abs__ entries run consecutively, each one more than the last, from this value through
     * abs__simple_dropdown_hint.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__dialog_title_holo = 2130903050;
    public static final int abs__list_menu_item_checkbox = 2130903051;
    public static final int abs__list_menu_item_icon = 2130903052;
    public static final int abs__list_menu_item_layout = 2130903053;
    public static final int abs__list_menu_item_radio = 2130903054;
    public static final int abs__popup_menu_item_layout = 2130903055;
    public static final int abs__screen_action_bar = 2130903056;
    public static final int abs__screen_action_bar_overlay = 2130903057;
    public static final int abs__screen_simple = 2130903058;
    public static final int abs__screen_simple_overlay_action_mode = 2130903059;
    public static final int abs__search_dropdown_item_icons_2line = 2130903060;
    public static final int abs__search_view = 2130903061;
    public static final int abs__simple_dropdown_hint = 2130903062;
    /**
     * From here the values are no longer consecutive, though they keep rising.
     */
    public static final int list = 2130903114;
    public static final int shadow = 2130903154;
    public static final int sherlock_spinner_dropdown_item = 2130903180;
    public static final int sherlock_spinner_item = 2130903181;
    public static final int slidingmenumain = 2130903185;
    public static final int slidingmenumainlist = 2130903186;
    public static final int slidingmenurow = 2130903187;

    /**
     * The public no-argument constructor builds an instance that carries nothing, since every
     * member is static.
     */
    public ResourceIds() {
    }
}
