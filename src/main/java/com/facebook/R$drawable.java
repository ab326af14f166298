/*
 * Holds one public static final int value per named entry and has no methods, so reading a
 * constant is all the class supports. The values are compile-time constants that the Java compiler
 * copies into each referencing class, so changes here reach callers only when those callers are
 * recompiled. Names sort alphabetically within prefix groups, and the values rise by one per name
 * inside each group, with larger jumps between groups. Every value here is above the largest value
 * in R$dimen, 2131165415, so the two classes' numbers do not overlap.
 */
package com.facebook;

/**
 * Only static fields are declared and the class is final, so there is no instance state to share
 * or override, and access goes through the class name.
 */
public final class R$drawable {
    /**
     * The first group runs from 2131230726 to 2131230808 across 83 names with no gap, so a name's
     * value is 2131230726 plus its zero-based position. For example, abc_btn_borderless_material
     * is third, so it is 2131230726 + 2 = 2131230728.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * Names ending in a number, such as _000 and _015, are separate constants listed in string
     * order, so 000 comes before 015. The pair is not linked in code, so a caller that needs both
     * must reference both.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    /**
     * The star names come in 16dp, 36dp and 48dp forms. Full stars come first at 2131230757 to
     * 2131230759 and half stars after at 2131230760 to 2131230762, because alphabetical order puts
     * star_black before star_half. The order of the values follows the names, not any size.
     */
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    /**
     * Dark and light variants are separate adjacent values, for example 2131230764 and 2131230765
     * here. This class holds no logic that maps one variant to the other.
     */
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_material = 2131230807;
    public static final int abc_vector_test = 2131230808;
    /**
     * After abc_vector_test at 2131230808 the values jump to 2131230846, a step of 38, so no value
     * between them belongs to any name here. The com_facebook group then runs contiguously to
     * 2131230873 across 28 names.
     */
    public static final int com_facebook_auth_dialog_background = 2131230846;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230847;
    public static final int com_facebook_auth_dialog_header_background = 2131230848;
    public static final int com_facebook_button_background = 2131230849;
    public static final int com_facebook_button_icon = 2131230850;
    public static final int com_facebook_button_icon_blue = 2131230851;
    public static final int com_facebook_button_icon_white = 2131230852;
    public static final int com_facebook_button_like_background = 2131230853;
    public static final int com_facebook_button_like_icon_selected = 2131230854;
    public static final int com_facebook_button_login_background = 2131230855;
    public static final int com_facebook_button_login_logo = 2131230856;
    public static final int com_facebook_button_login_silver_background = 2131230857;
    public static final int com_facebook_button_send_background = 2131230858;
    public static final int com_facebook_button_send_icon_blue = 2131230859;
    public static final int com_facebook_button_send_icon_white = 2131230860;
    public static final int com_facebook_close = 2131230861;
    public static final int com_facebook_favicon_blue = 2131230862;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230863;
    public static final int com_facebook_profile_picture_blank_square = 2131230864;
    public static final int com_facebook_send_button_icon = 2131230865;
    /**
     * The tooltip names form two parallel sets of four, black from 2131230866 to 2131230869 and
     * blue from 2131230870 to 2131230873. Each set runs in the order background, bottomnub,
     * topnub, xout. Adding four to a black value gives the blue value of the same part only
     * because both sets are complete and sorted the same way.
     */
    public static final int com_facebook_tooltip_black_background = 2131230866;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230867;
    public static final int com_facebook_tooltip_black_topnub = 2131230868;
    public static final int com_facebook_tooltip_black_xout = 2131230869;
    public static final int com_facebook_tooltip_blue_background = 2131230870;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230871;
    public static final int com_facebook_tooltip_blue_topnub = 2131230872;
    public static final int com_facebook_tooltip_blue_xout = 2131230873;
    /**
     * The messenger group starts after a jump from 2131230873 to 2131231012 and holds nine
     * contiguous values up to 2131231020.
     */
    public static final int messenger_bubble_large_blue = 2131231012;
    public static final int messenger_bubble_large_white = 2131231013;
    public static final int messenger_bubble_small_blue = 2131231014;
    public static final int messenger_bubble_small_white = 2131231015;
    public static final int messenger_button_blue_bg_round = 2131231016;
    public static final int messenger_button_blue_bg_selector = 2131231017;
    public static final int messenger_button_send_round_shadow = 2131231018;
    public static final int messenger_button_white_bg_round = 2131231019;
    public static final int messenger_button_white_bg_selector = 2131231020;
    /**
     * The notification entries close the class with twelve contiguous values from 2131231036 to
     * 2131231047. notify_panel_notification_icon_bg comes last because notify sorts after
     * notification. The largest value, 2131231047, is still below the int limit of 2147483647, so
     * every constant here is a positive int.
     */
    public static final int notification_action_background = 2131231036;
    public static final int notification_bg = 2131231037;
    public static final int notification_bg_low = 2131231038;
    public static final int notification_bg_low_normal = 2131231039;
    public static final int notification_bg_low_pressed = 2131231040;
    public static final int notification_bg_normal = 2131231041;
    public static final int notification_bg_normal_pressed = 2131231042;
    public static final int notification_icon_background = 2131231043;
    public static final int notification_template_icon_bg = 2131231044;
    public static final int notification_template_icon_low_bg = 2131231045;
    public static final int notification_tile_bg = 2131231046;
    public static final int notify_panel_notification_icon_bg = 2131231047;
}
