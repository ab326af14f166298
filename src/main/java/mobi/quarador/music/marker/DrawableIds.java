/*
 * Holds a flat table of named int constants and nothing else: one final class with 494 public
 * static final int fields, no methods and no state that changes. The values start at 2131230726 on
 * the first field and rise by one per field to 2131231219 on the last. The field names appear in
 * ascending character-code order, so a field's place in the list and its numeric value track each
 * other. Each initializer is a literal, so every field is a compile-time constant that javac
 * copies into any class that reads it, and callers see the value from their own last build rather
 * than reading it from this class at run time.
 */
package mobi.quarador.music.marker;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no data because every member is static.
 * Reading a field such as DrawableIds.avatar from another class does not start this class's
 * initialization, because constant variables are resolved when the caller is compiled. A value
 * changed here therefore reaches other classes only after they are recompiled, and until then
 * stale and new copies of the same name can coexist in one build.
 */
public final class DrawableIds {
  /**
   * This is the base of the sequence. Each later field equals this value plus its zero-based
   * position, so a field's offset is its value minus 2131230726. For example, avatar is the 89th
   * field and holds 2131230814, an offset of 88. The last field, window_close, holds 2131231219,
   * an offset of 493, which together with this one makes 494 fields. No two fields share a value,
   * so any of them can serve as a switch case label beside the others without a duplicate-label
   * compile error.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  
  public static final int abc_action_bar_item_background_material = 2131230727;
  
  public static final int abc_btn_borderless_material = 2131230728;
  
  public static final int abc_btn_check_material = 2131230729;
  
  /**
   * Numeric suffixes in names do not carry into the values. This field ends in 000 and the next in
   * 015, yet their values are 2131230730 and 2131230731, one apart. Only a field's place in the
   * list decides its number, so a gap between suffixes never opens a gap between values. The 00001
   * and 00012 pair a few fields below likewise holds 2131230737 and 2131230738.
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
  
  public static final int abc_ic_star_black_16dp = 2131230757;
  
  public static final int abc_ic_star_black_36dp = 2131230758;
  
  public static final int abc_ic_star_black_48dp = 2131230759;
  
  public static final int abc_ic_star_half_black_16dp = 2131230760;
  
  public static final int abc_ic_star_half_black_36dp = 2131230761;
  
  public static final int abc_ic_star_half_black_48dp = 2131230762;
  
  public static final int abc_ic_voice_search_api_material = 2131230763;
  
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
  
  /**
   * This is the last field whose name starts with abc_, at offset 82 (2131230726 + 82 =
   * 2131230808). The abc_ run therefore spans 83 fields, offsets 0 through 82. The next field
   * continues at 2131230809 with no break, because a shared name prefix does not reserve a block
   * of numbers; each group simply follows the one that sorts before it.
   */
  public static final int abc_vector_test = 2131230808;
  
  public static final int apptheme_text_select_handle_middle = 2131230809;
  
  public static final int articon_dialog_background = 2131230810;
  
  public static final int articon_layout_background = 2131230811;
  
  public static final int articon_msg = 2131230812;
  
  public static final int articon_tabs_background = 2131230813;
  
  /**
   * avatar and avatar_default sit next to each other at 2131230814 and 2131230815, but
   * default_avatar lands much later at 2131230922, 107 above avatar_default. Names that share
   * words stay together only when they share the same leading spelling, because placement follows
   * character order alone.
   */
  public static final int avatar = 2131230814;
  
  public static final int avatar_default = 2131230815;
  
  public static final int avd_hide_password = 2131230816;
  
  public static final int avd_show_password = 2131230817;
  
  public static final int back_button = 2131230818;
  
  public static final int background_icon = 2131230819;
  
  public static final int background_splash = 2131230820;
  
  public static final int background_subscription = 2131230821;
  
  public static final int black_button_background = 2131230822;
  
  public static final int bottomsheet_camera = 2131230823;
  
  public static final int bottomsheet_collections = 2131230824;
  
  public static final int browser_nav_refresh = 2131230825;
  
  public static final int browser_nav_share = 2131230826;
  
  public static final int btn_border = 2131230827;
  
  public static final int btn_border_transparent = 2131230828;
  
  public static final int button_shadow = 2131230829;
  
  public static final int camera = 2131230830;
  
  public static final int centralize_login_progressbar = 2131230831;
  
  public static final int color_selector = 2131230832;
  
  public static final int color_selector_pressed = 2131230833;
  
  public static final int com_accountkit_check_sms = 2131230834;
  
  public static final int com_accountkit_code_fb = 2131230835;
  
  public static final int com_accountkit_device = 2131230836;
  
  public static final int com_accountkit_email = 2131230837;
  
  public static final int com_accountkit_error = 2131230838;
  
  public static final int com_accountkit_error_exclamation = 2131230839;
  
  public static final int com_accountkit_get_call = 2131230840;
  
  public static final int com_accountkit_input_cursor = 2131230841;
  
  public static final int com_accountkit_pencil = 2131230842;
  
  public static final int com_accountkit_progress_complete = 2131230843;
  
  public static final int com_accountkit_progress_ring = 2131230844;
  
  public static final int com_accountkit_spinner_triangle = 2131230845;
  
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
  
  public static final int com_facebook_tooltip_black_background = 2131230866;
  
  public static final int com_facebook_tooltip_black_bottomnub = 2131230867;
  
  public static final int com_facebook_tooltip_black_topnub = 2131230868;
  
  public static final int com_facebook_tooltip_black_xout = 2131230869;
  
  public static final int com_facebook_tooltip_blue_background = 2131230870;
  
  public static final int com_facebook_tooltip_blue_bottomnub = 2131230871;
  
  public static final int com_facebook_tooltip_blue_topnub = 2131230872;
  
  public static final int com_facebook_tooltip_blue_xout = 2131230873;
  
  public static final int common_full_open_on_phone = 2131230874;
  
  public static final int common_google_signin_btn_icon_dark = 2131230875;
  
  public static final int common_google_signin_btn_icon_dark_focused = 2131230876;
  
  public static final int common_google_signin_btn_icon_dark_normal = 2131230877;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230878;
  
  public static final int common_google_signin_btn_icon_disabled = 2131230879;
  
  public static final int common_google_signin_btn_icon_light = 2131230880;
  
  public static final int common_google_signin_btn_icon_light_focused = 2131230881;
  
  public static final int common_google_signin_btn_icon_light_normal = 2131230882;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230883;
  
  public static final int common_google_signin_btn_text_dark = 2131230884;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131230885;
  
  public static final int common_google_signin_btn_text_dark_normal = 2131230886;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230887;
  
  public static final int common_google_signin_btn_text_disabled = 2131230888;
  
  public static final int common_google_signin_btn_text_light = 2131230889;
  
  public static final int common_google_signin_btn_text_light_focused = 2131230890;
  
  public static final int common_google_signin_btn_text_light_normal = 2131230891;
  
  public static final int common_google_signin_btn_text_light_normal_background = 2131230892;
  
  /**
   * The cover_ run starts here at offset 167 and ends at cover_sync, 2131230921, for 29 fields in
   * all (2131230921 − 2131230893 + 1). A range test from 2131230893 to 2131230921 matches exactly
   * this run only as long as the list keeps its current layout. Adding or removing any field
   * earlier in the list shifts every value from that point on by one.
   */
  public static final int cover_arrow_down = 2131230893;
  
  public static final int cover_arrow_up = 2131230894;
  
  public static final int cover_banner = 2131230895;
  
  public static final int cover_bg = 2131230896;
  
  public static final int cover_heart = 2131230897;
  
  public static final int cover_menu = 2131230898;
  
  public static final int cover_more = 2131230899;
  
  public static final int cover_next = 2131230900;
  
  public static final int cover_pause = 2131230901;
  
  /**
   * cover_pause and cover_play are one apart (2131230901 and 2131230902) only because "pause"
   * sorts just before "play" and no other cover_ name falls between them. Code must not assume
   * that related names keep fixed distances; a new name that sorts between these two would push
   * cover_play and everything after it up by one.
   */
  public static final int cover_play = 2131230902;
  
  public static final int cover_playlist = 2131230903;
  
  public static final int cover_playlist_add = 2131230904;
  
  public static final int cover_playlist_add_select = 2131230905;
  
  public static final int cover_playlist_close = 2131230906;
  
  public static final int cover_playlist_expand = 2131230907;
  
  public static final int cover_playlist_fav = 2131230908;
  
  public static final int cover_playlist_fav_add = 2131230909;
  
  public static final int cover_playlist_hd = 2131230910;
  
  public static final int cover_playlist_mag = 2131230911;
  
  public static final int cover_playlist_playing = 2131230912;
  
  public static final int cover_playlist_radiobutton = 2131230913;
  
  public static final int cover_playlist_radiobutton_select = 2131230914;
  
  public static final int cover_prev = 2131230915;
  
  public static final int cover_searchbar_point_glow = 2131230916;
  
  public static final int cover_star = 2131230917;
  
  public static final int cover_store = 2131230918;
  
  public static final int cover_store_in = 2131230919;
  
  public static final int cover_swipe_down = 2131230920;
  
  public static final int cover_sync = 2131230921;
  
  public static final int default_avatar = 2131230922;
  
  public static final int design_bottom_navigation_item_background = 2131230923;
  
  public static final int design_fab_background = 2131230924;
  
  public static final int design_ic_visibility = 2131230925;
  
  public static final int design_ic_visibility_off = 2131230926;
  
  public static final int design_password_eye = 2131230927;
  
  public static final int design_snackbar_background = 2131230928;
  
  public static final int detail_dialog_bg = 2131230929;
  
  public static final int dialog_title = 2131230930;
  
  public static final int enter_name_background = 2131230931;
  
  public static final int exomedia_default_controls_interactive_background = 2131230932;
  
  public static final int exomedia_default_controls_text_background = 2131230933;
  
  public static final int exomedia_ic_fast_forward_white = 2131230934;
  
  public static final int exomedia_ic_pause_white = 2131230935;
  
  public static final int exomedia_ic_play_arrow_white = 2131230936;
  
  public static final int exomedia_ic_rewind_white = 2131230937;
  
  public static final int exomedia_ic_skip_next_white = 2131230938;
  
  public static final int exomedia_ic_skip_previous_white = 2131230939;
  
  public static final int exomedia_leanback_progress_horizontal = 2131230940;
  
  public static final int exomedia_leanback_ripple_selector = 2131230941;
  
  public static final int facebook_sign_in_button_style = 2131230942;
  
  public static final int fanfeed_camera_capture = 2131230943;
  
  public static final int fanfeed_camera_flash = 2131230944;
  
  public static final int fanfeed_camera_flash_auto = 2131230945;
  
  public static final int fanfeed_camera_flash_off = 2131230946;
  
  public static final int fanfeed_camera_switch = 2131230947;
  
  /**
   * This field follows fanfeed_camera_switch because the underscore, character code 95, sorts
   * before the lowercase g, code 103. The ordering therefore compares plain character codes and
   * has no special rule that places underscores first or last. The value 2131230948 gives this
   * field offset 222.
   */
  public static final int fanfeedgalleryicon2 = 2131230948;
  
  public static final int feed_blur_view = 2131230949;
  
  public static final int feed_horizonline = 2131230950;
  
  public static final int feed_unlock_button = 2131230951;
  
  public static final int focus_marker_fill = 2131230952;
  
  public static final int focus_marker_outline = 2131230953;
  
  public static final int gcm_icon = 2131230954;
  
  public static final int google_sign_in_button_style = 2131230955;
  
  public static final int googleg_disabled_color_18 = 2131230956;
  
  public static final int googleg_standard_color_18 = 2131230957;
  
  public static final int hearts_btn = 2131230958;
  
  public static final int hearts_disclaim = 2131230959;
  
  public static final int hearts_exclamation = 2131230960;
  
  public static final int hearts_icon = 2131230961;
  
  public static final int ic_arrow_back_white = 2131230962;
  
  public static final int ic_plusone_medium_off_client = 2131230963;
  
  public static final int ic_plusone_small_off_client = 2131230964;
  
  public static final int ic_plusone_standard_off_client = 2131230965;
  
  public static final int ic_plusone_tall_off_client = 2131230966;
  
  /**
   * ico_clear comes after the ic_ fields because, at the third character, '_' (95) sorts before
   * 'o' (111). For the same reason icon_fb, at 2131230983, follows every ico_ field, the last of
   * which is ico_warning at 2131230982, since the fourth characters compare '_' (95) against 'n'
   * (110).
   */
  public static final int ico_clear = 2131230967;
  
  public static final int ico_fb = 2131230968;
  
  public static final int ico_flexible_boost = 2131230969;
  
  /**
   * ico_phone holds 2131230973, while the bare name phone appears much later at 2131231128, 155
   * higher. A name that carries a leading word is placed by that word, so two fields that end
   * alike can be far apart in value.
   */
  public static final int ico_google = 2131230970;
  
  public static final int ico_heart_gold = 2131230971;
  
  public static final int ico_heart_gray = 2131230972;
  
  public static final int ico_phone = 2131230973;
  
  public static final int ico_player_feed = 2131230974;
  
  public static final int ico_player_fullscreen = 2131230975;
  
  public static final int ico_player_min = 2131230976;
  
  public static final int ico_player_mute = 2131230977;
  
  public static final int ico_player_pause = 2131230978;
  
  public static final int ico_player_play = 2131230979;
  
  public static final int ico_player_unmute = 2131230980;
  
  public static final int ico_radio_fav = 2131230981;
  
  public static final int ico_warning = 2131230982;
  
  public static final int icon_fb = 2131230983;
  
  public static final int icon_g_plus = 2131230984;
  
  public static final int icon_video_play = 2131230985;
  
  public static final int item_divider_horizontal = 2131230986;
  
  public static final int item_divider_vertical = 2131230987;
  
  public static final int keyboard_icon = 2131230988;
  
  public static final int localweb_search_bg = 2131230989;
  
  /**
   * The menu_ run begins here at offset 264 and ends at menu_www, 2131231011, which makes 22
   * fields from 2131230990 through 2131231011. The pairs menu_artists and menu_artists_in are
   * adjacent because a name that is a prefix of another sorts immediately before it when no other
   * name fits between them.
   */
  public static final int menu_artists = 2131230990;
  
  public static final int menu_artists_in = 2131230991;
  
  public static final int menu_back = 2131230992;
  
  public static final int menu_bg = 2131230993;
  
  public static final int menu_browser = 2131230994;
  
  public static final int menu_connect = 2131230995;
  
  public static final int menu_fanboard = 2131230996;
  
  public static final int menu_feedback = 2131230997;
  
  public static final int menu_hearts = 2131230998;
  
  public static final int menu_login = 2131230999;
  
  public static final int menu_notifications = 2131231000;
  
  /**
   * menu_notzz follows menu_notifications because the names first differ at their eighth
   * character, where 'i' (105) sorts before 'z' (122). Its value, 2131231001, sits one above
   * menu_notifications at 2131231000.
   */
  public static final int menu_notzz = 2131231001;
  
  public static final int menu_player = 2131231002;
  
  public static final int menu_playlist = 2131231003;
  
  public static final int menu_privacy = 2131231004;
  
  public static final int menu_purchases = 2131231005;
  
  public static final int menu_rewards = 2131231006;
  
  public static final int menu_star = 2131231007;
  
  public static final int menu_stickers = 2131231008;
  
  public static final int menu_store = 2131231009;
  
  public static final int menu_superfan = 2131231010;
  
  public static final int menu_www = 2131231011;
  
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
   * music_001 to music_005 occupy 2131231021 to 2131231025, so music_00n equals 2131231020 + n;
   * for example, music_003 is 2131231023. The zero padding keeps name order equal to numeric
   * order. An unpadded name such as music_10 would sort before music_2 and would break the match
   * between suffix and position.
   */
  public static final int music_001 = 2131231021;
  
  public static final int music_002 = 2131231022;
  
  public static final int music_003 = 2131231023;
  
  public static final int music_004 = 2131231024;
  
  public static final int music_005 = 2131231025;
  
  public static final int mymusic_icon = 2131231026;
  
  public static final int myradio_icon = 2131231027;
  
  public static final int navigation_empty_icon = 2131231028;
  
  public static final int ngcommon_spinner1 = 2131231029;
  
  public static final int ngcommon_spinner2 = 2131231030;
  
  public static final int noti_close = 2131231031;
  
  public static final int noti_next = 2131231032;
  
  public static final int noti_pause = 2131231033;
  
  public static final int noti_play = 2131231034;
  
  public static final int noti_prev = 2131231035;
  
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
  
  /**
   * The notzz_ run starts here at offset 322 and ends at notzz_welcome, 2131231127, offset 401.
   * That makes 80 consecutive values, 2131231048 through 2131231127, shared by every field in the
   * list whose name begins with notzz_.
   */
  public static final int notzz_bar_block = 2131231048;
  
  public static final int notzz_bar_delete = 2131231049;
  
  public static final int notzz_camera = 2131231050;
  
  public static final int notzz_comment = 2131231051;
  
  public static final int notzz_comment_super_bar_button = 2131231052;
  
  public static final int notzz_deep_link_button = 2131231053;
  
  public static final int notzz_edit = 2131231054;
  
  public static final int notzz_icon = 2131231055;
  
  public static final int notzz_like = 2131231056;
  
  public static final int notzz_like_large_empty = 2131231057;
  
  public static final int notzz_like_large_solid = 2131231058;
  
  public static final int notzz_login = 2131231059;
  
  public static final int notzz_more = 2131231060;
  
  public static final int notzz_nav_activity = 2131231061;
  
  public static final int notzz_nav_add = 2131231062;
  
  public static final int notzz_nav_engage = 2131231063;
  
  public static final int notzz_nav_history_new = 2131231064;
  
  public static final int notzz_nav_hungama = 2131231065;
  
  public static final int notzz_nav_live = 2131231066;
  
  public static final int notzz_nav_pause = 2131231067;
  
  public static final int notzz_nav_play = 2131231068;
  
  public static final int notzz_nav_store = 2131231069;
  
  public static final int notzz_nav_upload = 2131231070;
  
  public static final int notzz_pause = 2131231071;
  
  public static final int notzz_play = 2131231072;
  
  public static final int notzz_preview_audio = 2131231073;
  
  public static final int notzz_repost = 2131231074;
  
  public static final int notzz_share = 2131231075;
  
  public static final int notzz_super_star_item_background = 2131231076;
  
  /**
   * Within this run, each name ending in _0 is followed directly by the same name ending in _1, so
   * the _1 value is the _0 value plus one. For example, notzz_tab_activity_0 is 2131231077 and
   * notzz_tab_activity_1 is 2131231078. This holds for every such pair below only because no other
   * name sorts between the two members of a pair.
   */
  public static final int notzz_tab_activity_0 = 2131231077;
  
  public static final int notzz_tab_activity_1 = 2131231078;
  
  public static final int notzz_tab_camera_0 = 2131231079;
  
  public static final int notzz_tab_camera_1 = 2131231080;
  
  /**
   * notzz_tab_camera_selector follows camera_1 because 's' (115) sorts after '1' (49). Digits sort
   * before lowercase letters in this ordering, so a numbered variant always precedes a lettered
   * one that shares its stem.
   */
  public static final int notzz_tab_camera_selector = 2131231081;
  
  public static final int notzz_tab_notzz_0 = 2131231082;
  
  public static final int notzz_tab_notzz_1 = 2131231083;
  
  public static final int notzz_tab_player_0 = 2131231084;
  
  public static final int notzz_tab_player_1 = 2131231085;
  
  public static final int notzz_tab_social_0 = 2131231086;
  
  public static final int notzz_tab_social_1 = 2131231087;
  
  public static final int notzz_tab_social_analytics_0 = 2131231088;
  
  public static final int notzz_tab_social_analytics_1 = 2131231089;
  
  /**
   * The bare name notzz_tab_social_browser, at 2131231090, sorts before its _0 and _1 forms at
   * 2131231091 and 2131231092, because a name that is a prefix of another comes first. The same
   * triple layout, bare name then _0 then _1, repeats for several other stems in this block.
   */
  public static final int notzz_tab_social_browser = 2131231090;
  
  public static final int notzz_tab_social_browser_0 = 2131231091;
  
  public static final int notzz_tab_social_browser_1 = 2131231092;
  
  public static final int notzz_tab_social_fanfeed = 2131231093;
  
  public static final int notzz_tab_social_fanfeed_0 = 2131231094;
  
  public static final int notzz_tab_social_fanfeed_1 = 2131231095;
  
  public static final int notzz_tab_social_fb = 2131231096;
  
  public static final int notzz_tab_social_fb_0 = 2131231097;
  
  public static final int notzz_tab_social_fb_1 = 2131231098;
  
  public static final int notzz_tab_social_gplus_0 = 2131231099;
  
  public static final int notzz_tab_social_gplus_1 = 2131231100;
  
  public static final int notzz_tab_social_ig = 2131231101;
  
  public static final int notzz_tab_social_ig_0 = 2131231102;
  
  public static final int notzz_tab_social_ig_1 = 2131231103;
  
  public static final int notzz_tab_social_tw = 2131231104;
  
  public static final int notzz_tab_social_tw_0 = 2131231105;
  
  public static final int notzz_tab_social_tw_1 = 2131231106;
  
  public static final int notzz_tab_social_video_0 = 2131231107;
  
  public static final int notzz_tab_social_video_1 = 2131231108;
  
  public static final int notzz_tab_social_yt = 2131231109;
  
  public static final int notzz_tab_social_yt_0 = 2131231110;
  
  public static final int notzz_tab_social_yt_1 = 2131231111;
  
  public static final int notzz_tab_youtube_0 = 2131231112;
  
  public static final int notzz_tab_youtube_1 = 2131231113;
  
  public static final int notzz_textfield = 2131231114;
  
  public static final int notzz_unlike = 2131231115;
  
  public static final int notzz_upload_articon = 2131231116;
  
  public static final int notzz_upload_articon_no = 2131231117;
  
  public static final int notzz_upload_articon_selector = 2131231118;
  
  public static final int notzz_upload_cursor = 2131231119;
  
  public static final int notzz_upload_edit_bg = 2131231120;
  
  public static final int notzz_upload_link = 2131231121;
  
  public static final int notzz_upload_photo = 2131231122;
  
  public static final int notzz_upload_photo_no = 2131231123;
  
  public static final int notzz_upload_photo_selector = 2131231124;
  
  public static final int notzz_upload_record_0 = 2131231125;
  
  public static final int notzz_upload_video_0 = 2131231126;
  
  public static final int notzz_welcome = 2131231127;
  
  public static final int phone = 2131231128;
  
  public static final int phone_sign_in_button_style = 2131231129;
  
  public static final int pimgpsh_fullsize_distr = 2131231130;
  
  public static final int play_button = 2131231131;
  
  public static final int progress = 2131231132;
  
  public static final int progress_r = 2131231133;
  
  public static final int push_icon = 2131231134;
  
  /**
   * radio_heart_0 and radio_heart_1 are 2131231135 and 2131231136. These are followed by
   * radio_next, radio_pause and radio_play at 2131231137 to 2131231139, the three names ordered n,
   * pa, pl by their letters.
   */
  public static final int radio_heart_0 = 2131231135;
  
  public static final int radio_heart_1 = 2131231136;
  
  public static final int radio_next = 2131231137;
  
  public static final int radio_pause = 2131231138;
  
  public static final int radio_play = 2131231139;
  
  public static final int remove = 2131231140;
  
  public static final int repost_avatar = 2131231141;
  
  public static final int rewards_btn = 2131231142;
  
  public static final int search_cursor = 2131231143;
  
  public static final int see_more_footer_error = 2131231144;
  
  public static final int see_more_footer_loading = 2131231145;
  
  public static final int see_more_footer_loading_progress = 2131231146;
  
  public static final int sound_cloud_icon = 2131231147;
  
  public static final int soundcloud_48 = 2131231148;
  
  public static final int splash_logo_s8 = 2131231149;
  
  public static final int spotify_48 = 2131231150;
  
  public static final int spotify_icon = 2131231151;
  
  public static final int spotify_linkage_banner = 2131231152;
  
  public static final int spotify_other_button_normal_style = 2131231153;
  
  public static final int spotify_other_button_tabbed_style = 2131231154;
  
  public static final int spotify_other_button_text_color_style = 2131231155;
  
  public static final int spotify_sign_in_button_normal_style = 2131231156;
  
  public static final int spotify_sign_in_button_tabbed_style = 2131231157;
  
  public static final int spotify_sign_in_button_text_color_style = 2131231158;
  
  public static final int sticker_history = 2131231159;
  
  public static final int sticker_history_red = 2131231160;
  
  public static final int sticker_icon = 2131231161;
  
  public static final int sticker_icon_fb = 2131231162;
  
  public static final int sticker_icon_kakao = 2131231163;
  
  public static final int sticker_icon_line = 2131231164;
  
  public static final int sticker_icon_skype = 2131231165;
  
  public static final int sticker_icon_viber = 2131231166;
  
  public static final int sticker_icon_wechat = 2131231167;
  
  public static final int sticker_icon_whatsapp = 2131231168;
  
  public static final int sticker_tabs_style = 2131231169;
  
  public static final int sub_activity = 2131231170;
  
  public static final int sub_avatar = 2131231171;
  
  public static final int sub_avatar_large = 2131231172;
  
  public static final int sub_close = 2131231173;
  
  public static final int sub_lock = 2131231174;
  
  public static final int sub_post_dropdown_0 = 2131231175;
  
  public static final int sub_post_dropdown_1 = 2131231176;
  
  public static final int subscription_bg_s8 = 2131231177;
  
  public static final int superstar = 2131231178;
  
  public static final int superstar_boost = 2131231179;
  
  public static final int superstar_more = 2131231180;
  
  public static final int suspend = 2131231181;
  
  /**
   * tab_articon_off (2131231182) comes before tab_articon_on (2131231183) because, at the second
   * letter, 'f' (102) sorts before 'n' (110). tab_off and tab_on below follow the same rule and
   * hold 2131231185 and 2131231186.
   */
  public static final int tab_articon_off = 2131231182;
  
  public static final int tab_articon_on = 2131231183;
  
  public static final int tab_dot = 2131231184;
  
  public static final int tab_off = 2131231185;
  
  public static final int tab_on = 2131231186;
  
  public static final int tab_title_style = 2131231187;
  
  /**
   * tag_01 to tag_13 hold 2131231188 to 2131231200, so tag_nn equals 2131231187 + nn; for example,
   * tag_07 is 2131231194 and tag_13 is 2131231200. The two-digit padding is what keeps tag_10
   * after tag_09 in name order. Without it, tag_10 would sort right after tag_1 and the formula
   * would no longer hold.
   */
  public static final int tag_01 = 2131231188;
  
  public static final int tag_02 = 2131231189;
  
  public static final int tag_03 = 2131231190;
  
  public static final int tag_04 = 2131231191;
  
  public static final int tag_05 = 2131231192;
  
  public static final int tag_06 = 2131231193;
  
  public static final int tag_07 = 2131231194;
  
  public static final int tag_08 = 2131231195;
  
  public static final int tag_09 = 2131231196;
  
  public static final int tag_10 = 2131231197;
  
  public static final int tag_11 = 2131231198;
  
  public static final int tag_12 = 2131231199;
  
  public static final int tag_13 = 2131231200;
  
  /**
   * to_store_tag, at 2131231201 and offset 475, follows tag_13 directly. It does not belong to the
   * numbered run, even though its value continues the run's arithmetic by one.
   */
  public static final int to_store_tag = 2131231201;
  
  public static final int trim_left = 2131231202;
  
  public static final int trim_right = 2131231203;
  
  public static final int trophy_main = 2131231204;
  
  public static final int trophy_small = 2131231205;
  
  public static final int tutorial_border = 2131231206;
  
  public static final int tutorial_btn_border = 2131231207;
  
  public static final int tutorial_hint_bg = 2131231208;
  
  /**
   * The uv_ run starts here at offset 483 and ends at uv_list_separator_light, 2131231218, giving
   * ten fields from 2131231209 through 2131231218. uv_list_separator and uv_list_separator_light
   * are adjacent because the shorter name is a prefix of the longer.
   */
  public static final int uv_add = 2131231209;
  
  public static final int uv_admin_response = 2131231210;
  
  public static final int uv_article = 2131231211;
  
  public static final int uv_clickable = 2131231212;
  
  public static final int uv_comment = 2131231213;
  
  public static final int uv_contact = 2131231214;
  
  public static final int uv_heart = 2131231215;
  
  public static final int uv_idea = 2131231216;
  
  public static final int uv_list_separator = 2131231217;
  
  public static final int uv_list_separator_light = 2131231218;
  
  /**
   * This is the largest value, 2131231219. It lies 16252428 below Integer.MAX_VALUE (2147483647),
   * so every field is a positive int. The difference between any two fields is at most 493, so
   * subtracting one field from another never overflows an int, while adding two fields together
   * would exceed the int range.
   */
  public static final int window_close = 2131231219;
}
