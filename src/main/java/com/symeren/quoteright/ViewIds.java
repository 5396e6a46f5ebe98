/*
 * Holds a fixed table of named int identifiers as static final fields, which callers read through
 * the class name. Fifty-four fields are declared without an initializer and are assigned in the
 * static block at the end. The other 404 are given their value where they are declared. Taken
 * together, the values form one unbroken run from 2131361792 to 2131362249, which is 458 numbers
 * for 458 fields. Sorting every field by value gives the names in ASCII order, with uppercase
 * before lowercase and '_' after digits and uppercase but before lowercase. Nothing here changes
 * at runtime once the class has been initialized.
 */
package com.symeren.quoteright;

/**
 * Marking the class final stops subclassing, and every member is static, so no instance is needed
 * to read a value. Adding or renumbering a field means keeping the contiguous run intact: each
 * number from 2131361792 to 2131362249 is used exactly once across both the inline list and the
 * static block. A new value that collides with an existing one would make two names
 * indistinguishable to any code that compares against these ints.
 */
public final class ViewIds {
    /**
     * Blank finals such as this one are not constant variables in the Java sense, because they get
     * their value in the static block rather than from a constant initializer. As a result, they
     * cannot appear as case labels in a switch statement. Reading one from another class also
     * triggers initialization of this class, and the current value is fetched at runtime rather
     * than copied into the caller when it compiles.
     */
    public static final int ad_view_container;
    /**
     * Assigned 2131361874 in the static block, which sits between the inline async (2131361873)
     * and auto (2131361875). This matches ASCII order, because "au" + "t" + "h" sorts after
     * "async" and before "auto".
     */
    public static final int authorTv;
    public static final int cameraImgVw;
    /**
     * Assigned 2131361892, one below the inline cancel_action (2131361893). 'B' (66) sorts before
     * '_' (95), so cancelBtn comes first.
     */
    public static final int cancelBtn;
    public static final int cardView;
    /**
     * Assigned 2131361900, which fills the slot between the inline chains (2131361899) and checked
     * (2131361901).
     */
    public static final int checkbox;
    public static final int close_btn;
    /**
     * The four "com" names take 2131361910 through 2131361913 in the order comCntTv, comView,
     * comcnt, comment. The uppercase 'C' and 'V' sort before every lowercase letter, so the
     * camel-case names come first.
     */
    public static final int comCntTv;
    public static final int comView;
    public static final int comcnt;
    public static final int comment;
    public static final int createTv;
    public static final int cropView;
    /**
     * Assigned 2131361930, between default_activity_button (2131361929) and delimageView
     * (2131361931). "del" is a prefix of "delimageView", and a prefix sorts before any longer
     * string that starts with it.
     */
    public static final int del;
    public static final int doneBtn;
    public static final int edit;
    public static final int editText;
    /**
     * Assigned 2131361957, directly below faboptions_addq (2131361958). '_' (95) sorts before 'o'
     * (111), so "fab_options" comes ahead of every "faboptions_" name.
     */
    public static final int fab_options;
    public static final int favImgVw;
    /**
     * favImgVw and favcnt take 2131361966 and 2131361967. They sit between fade (2131361965) and
     * fill (2131361968), with 'I' before 'c' because uppercase comes first.
     */
    public static final int favcnt;
    public static final int forgotTv;
    public static final int galleryImgVw;
    public static final int imageView;
    public static final int info;
    public static final int likes;
    /**
     * mrecyclerView and msg take 2131362037 and 2131362038. They fill the gap between month_title
     * (2131362036) and mtf_card (2131362039).
     */
    public static final int mrecyclerView;
    public static final int msg;
    public static final int navView;
    public static final int nolist;
    public static final int notfTv;
    public static final int password;
    public static final int postby;
    /**
     * progressBar and progressBar2 take 2131362106 and 2131362107. The shorter name, being a
     * prefix, comes first. Both sit after primary (2131362105) and before progress_circular
     * (2131362108), because 'B' sorts before '_'.
     */
    public static final int progressBar;
    public static final int progressBar2;
    /**
     * qfbut, qinfo, qpostby and qreason take 2131362112 through 2131362115, after the inline
     * qcntTv (2131362111). Together with quote and quoteTv they leave quocate (2131362116) as the
     * only inline value in this stretch.
     */
    public static final int qfbut;
    public static final int qinfo;
    public static final int qpostby;
    public static final int qreason;
    public static final int quote;
    public static final int quoteTv;
    public static final int recyclerView;
    public static final int resultIv;
    /**
     * sendBtn (2131362155) and sendBut (2131362156) are separate identifiers with distinct values.
     * Code that uses one will not match the other.
     */
    public static final int sendBtn;
    public static final int sendBut;
    public static final int share;
    public static final int status;
    public static final int tagTv;
    public static final int toolbar;
    public static final int unameTv;
    public static final int unickTv;
    public static final int upubTv;
    public static final int userImageView;
    public static final int username;
    /**
     * Assigned 2131362249, the largest value in the whole table. It is one above wrap_content
     * (2131362248), since 'z' sorts after 'w'.
     */
    public static final int zeroTv;

    /**
     * Inline fields are constant variables: a class that reads one at compile time gets the number
     * copied into its own code. Changing a value here therefore reaches such callers only once
     * they are recompiled. In exchange, these fields can serve as switch case labels. ALT holds
     * the lowest value, 2131361792, because uppercase names sort before all lowercase ones.
     */
    public static final int ALT = 2131361792;
    /**
     * The ten uppercase names ALT through TOP_START take 2131361792 to 2131361801 in ASCII order.
     * For example, BOTTOM_END comes before BOTTOM_START because 'E' < 'S'.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    public static final int META = 2131361797;
    public static final int SHIFT = 2131361798;
    public static final int SYM = 2131361799;
    public static final int TOP_END = 2131361800;
    public static final int TOP_START = 2131361801;
    /**
     * accessibility_action_clickable_span (2131361802) precedes the custom-action series, because
     * "action" sorts before "custom".
     */
    public static final int accessibility_action_clickable_span = 2131361802;
    /**
     * The thirty-two custom-action suffixes are ordered as strings, not as numbers. _0 and _1 take
     * 2131361803 and 2131361804, then _10 through _19 take 2131361805 to 2131361814, and only then
     * does _2 follow.
     */
    public static final int accessibility_custom_action_0 = 2131361803;
    public static final int accessibility_custom_action_1 = 2131361804;
    public static final int accessibility_custom_action_10 = 2131361805;
    public static final int accessibility_custom_action_11 = 2131361806;
    public static final int accessibility_custom_action_12 = 2131361807;
    public static final int accessibility_custom_action_13 = 2131361808;
    public static final int accessibility_custom_action_14 = 2131361809;
    public static final int accessibility_custom_action_15 = 2131361810;
    public static final int accessibility_custom_action_16 = 2131361811;
    public static final int accessibility_custom_action_17 = 2131361812;
    public static final int accessibility_custom_action_18 = 2131361813;
    public static final int accessibility_custom_action_19 = 2131361814;
    /**
     * _2 gets 2131361815, one past _19 (2131361814). Its neighbour _20 gets 2131361816, because
     * the string "2" is a prefix of "20".
     */
    public static final int accessibility_custom_action_2 = 2131361815;
    public static final int accessibility_custom_action_20 = 2131361816;
    public static final int accessibility_custom_action_21 = 2131361817;
    public static final int accessibility_custom_action_22 = 2131361818;
    public static final int accessibility_custom_action_23 = 2131361819;
    public static final int accessibility_custom_action_24 = 2131361820;
    public static final int accessibility_custom_action_25 = 2131361821;
    public static final int accessibility_custom_action_26 = 2131361822;
    public static final int accessibility_custom_action_27 = 2131361823;
    public static final int accessibility_custom_action_28 = 2131361824;
    public static final int accessibility_custom_action_29 = 2131361825;
    /**
     * _3 is 2131361826 and comes after _29; _30 and _31 follow at 2131361827 and 2131361828. The
     * digits 4 through 9 then finish the series at 2131361834.
     */
    public static final int accessibility_custom_action_3 = 2131361826;
    public static final int accessibility_custom_action_30 = 2131361827;
    public static final int accessibility_custom_action_31 = 2131361828;
    public static final int accessibility_custom_action_4 = 2131361829;
    public static final int accessibility_custom_action_5 = 2131361830;
    public static final int accessibility_custom_action_6 = 2131361831;
    public static final int accessibility_custom_action_7 = 2131361832;
    public static final int accessibility_custom_action_8 = 2131361833;
    public static final int accessibility_custom_action_9 = 2131361834;
    /**
     * action0 (2131361835) sorts before action_bar (2131361836) because '0' (48) comes before '_'
     * (95).
     */
    public static final int action0 = 2131361835;
    public static final int action_bar = 2131361836;
    public static final int action_bar_activity_content = 2131361837;
    public static final int action_bar_container = 2131361838;
    public static final int action_bar_root = 2131361839;
    public static final int action_bar_spinner = 2131361840;
    public static final int action_bar_subtitle = 2131361841;
    public static final int action_bar_title = 2131361842;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361845;
    public static final int action_image = 2131361846;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_settings = 2131361852;
    public static final int action_text = 2131361853;
    public static final int actions = 2131361854;
    public static final int activity_chooser_view_content = 2131361855;
    /**
     * The ad_ names run from 2131361856 to 2131361865. The static-block ad_view_container takes
     * 2131361866 before add (2131361867), because '_' sorts before 'd'.
     */
    public static final int ad_advertiser = 2131361856;
    public static final int ad_app_icon = 2131361857;
    public static final int ad_body = 2131361858;
    public static final int ad_call_to_action = 2131361859;
    public static final int ad_headline = 2131361860;
    public static final int ad_media = 2131361861;
    public static final int ad_notification_view = 2131361862;
    public static final int ad_price = 2131361863;
    public static final int ad_stars = 2131361864;
    public static final int ad_store = 2131361865;
    public static final int add = 2131361867;
    public static final int adjust_height = 2131361868;
    public static final int adjust_width = 2131361869;
    public static final int alertTitle = 2131361870;
    public static final int all = 2131361871;
    public static final int always = 2131361872;
    public static final int async = 2131361873;
    /**
     * auto is 2131361875; the gap at 2131361874 below it belongs to authorTv in the static block.
     */
    public static final int auto = 2131361875;
    public static final int back = 2131361876;
    public static final int background = 2131361877;
    public static final int barrier = 2131361878;
    public static final int beginning = 2131361879;
    public static final int blocking = 2131361880;
    public static final int body = 2131361881;
    public static final int bottom = 2131361882;
    public static final int bottom_separator = 2131361883;
    public static final int browser_actions_header_text = 2131361884;
    public static final int browser_actions_menu_item_icon = 2131361885;
    public static final int browser_actions_menu_item_text = 2131361886;
    public static final int browser_actions_menu_items = 2131361887;
    public static final int browser_actions_menu_view = 2131361888;
    /**
     * btnlay (2131361889) and buttonPanel (2131361890) are followed by cameraImgVw and cancelBtn
     * from the static block at 2131361891 and 2131361892.
     */
    public static final int btnlay = 2131361889;
    public static final int buttonPanel = 2131361890;
    public static final int cancel_action = 2131361893;
    public static final int cancel_button = 2131361894;
    public static final int center = 2131361896;
    public static final int center_horizontal = 2131361897;
    public static final int center_vertical = 2131361898;
    public static final int chains = 2131361899;
    public static final int checked = 2131361901;
    public static final int chip = 2131361902;
    public static final int chip_group = 2131361903;
    public static final int chronometer = 2131361904;
    public static final int clear_text = 2131361905;
    public static final int clip_horizontal = 2131361906;
    public static final int clip_vertical = 2131361907;
    /**
     * collapseActionView is 2131361909. The four static "com" names occupy 2131361910 to
     * 2131361913 before confirm_button (2131361914).
     */
    public static final int collapseActionView = 2131361909;
    public static final int confirm_button = 2131361914;
    public static final int constraintLayout = 2131361915;
    public static final int container = 2131361916;
    public static final int content = 2131361917;
    public static final int contentPanel = 2131361918;
    public static final int coordinator = 2131361919;
    public static final int cta = 2131361922;
    public static final int custom = 2131361923;
    public static final int customPanel = 2131361924;
    public static final int cut = 2131361925;
    public static final int dark = 2131361926;
    public static final int date_picker_actions = 2131361927;
    public static final int decor_content_parent = 2131361928;
    public static final int default_activity_button = 2131361929;
    /**
     * delimageView is 2131361931, one past the static-block del (2131361930).
     */
    public static final int delimageView = 2131361931;
    public static final int description = 2131361932;
    public static final int design_bottom_sheet = 2131361933;
    public static final int design_menu_item_action_area = 2131361934;
    public static final int design_menu_item_action_area_stub = 2131361935;
    public static final int design_menu_item_text = 2131361936;
    public static final int design_navigation_view = 2131361937;
    public static final int dialog_button = 2131361938;
    public static final int dimensions = 2131361939;
    public static final int direct = 2131361940;
    public static final int disableHome = 2131361941;
    /**
     * done (2131361942) is followed by doneBtn at 2131361943 in the static block, since a prefix
     * sorts first, and then by dropdown_menu at 2131361944.
     */
    public static final int done = 2131361942;
    public static final int dropdown_menu = 2131361944;
    /**
     * editAuthor and editQuote take 2131361946 and 2131361947. editText, from the static block,
     * takes 2131361948 because 'Q' < 'T', and edit_query takes 2131361949 because '_' sorts after
     * uppercase letters.
     */
    public static final int editAuthor = 2131361946;
    public static final int editQuote = 2131361947;
    public static final int edit_query = 2131361949;
    public static final int end = 2131361950;
    public static final int end_padder = 2131361951;
    public static final int enterAlways = 2131361952;
    public static final int enterAlwaysCollapsed = 2131361953;
    public static final int exitUntilCollapsed = 2131361954;
    public static final int expand_activities_button = 2131361955;
    public static final int expanded_menu = 2131361956;
    /**
     * The faboptions_ series spans 2131361958 to 2131361964, ordered by suffix: addq, background,
     * button_container, fab, myq, profile, search.
     */
    public static final int faboptions_addq = 2131361958;
    public static final int faboptions_background = 2131361959;
    public static final int faboptions_button_container = 2131361960;
    public static final int faboptions_fab = 2131361961;
    public static final int faboptions_myq = 2131361962;
    public static final int faboptions_profile = 2131361963;
    public static final int faboptions_search = 2131361964;
    public static final int fade = 2131361965;
    public static final int fill = 2131361968;
    public static final int fill_horizontal = 2131361969;
    public static final int fill_vertical = 2131361970;
    public static final int filled = 2131361971;
    public static final int filter_chip = 2131361972;
    public static final int fitToContents = 2131361973;
    public static final int fixed = 2131361974;
    /**
     * flag1 to flag5 take five consecutive values, 2131361975 to 2131361979.
     */
    public static final int flag1 = 2131361975;
    public static final int flag2 = 2131361976;
    public static final int flag3 = 2131361977;
    public static final int flag4 = 2131361978;
    public static final int flag5 = 2131361979;
    /**
     * forever is 2131361980. forgotTv (static block, 2131361981) follows because 'e' < 't'.
     */
    public static final int forever = 2131361980;
    /**
     * fragment_container_view_tag is 2131361982, and galleryImgVw (static block) takes 2131361983
     * before ghost_view at 2131361984.
     */
    public static final int fragment_container_view_tag = 2131361982;
    public static final int ghost_view = 2131361984;
    public static final int ghost_view_holder = 2131361985;
    public static final int glide_custom_view_target_tag = 2131361986;
    public static final int gone = 2131361987;
    public static final int group_divider = 2131361988;
    public static final int groups = 2131361989;
    public static final int guideline = 2131361990;
    public static final int guserTv = 2131361991;
    public static final int headline = 2131361992;
    public static final int hideable = 2131361993;
    public static final int home = 2131361994;
    public static final int homeAsUp = 2131361995;
    public static final int icon = 2131361996;
    public static final int icon_frame = 2131361997;
    public static final int icon_group = 2131361998;
    public static final int icon_only = 2131361999;
    public static final int ifRoom = 2131362000;
    public static final int image = 2131362001;
    /**
     * indicator_container (2131362003) and infoTv (2131362005) surround info from the static block
     * at 2131362004.
     */
    public static final int indicator_container = 2131362003;
    public static final int infoTv = 2131362005;
    public static final int invisible = 2131362006;
    public static final int italic = 2131362007;
    public static final int item_touch_helper_previous_elevation = 2131362008;
    public static final int labeled = 2131362009;
    public static final int largeLabel = 2131362010;
    public static final int left = 2131362011;
    public static final int light = 2131362012;
    /**
     * line1 and line3 hold consecutive values, 2131362014 and 2131362015. Numbers follow only the
     * names that are present, so a numeric suffix says nothing about a field's value.
     */
    public static final int line1 = 2131362014;
    public static final int line3 = 2131362015;
    public static final int linearLayout = 2131362016;
    public static final int linearLayout2 = 2131362017;
    public static final int linearLayout3 = 2131362018;
    public static final int listMode = 2131362019;
    public static final int list_item = 2131362020;
    public static final int logout = 2131362021;
    public static final int main = 2131362022;
    public static final int masked = 2131362023;
    public static final int media_actions = 2131362024;
    public static final int media_view = 2131362025;
    public static final int message = 2131362026;
    public static final int middle = 2131362027;
    public static final int midline = 2131362028;
    public static final int mini = 2131362029;
    public static final int mobile_navigation = 2131362030;
    public static final int month_grid = 2131362031;
    public static final int month_navigation_bar = 2131362032;
    public static final int month_navigation_fragment_toggle = 2131362033;
    public static final int month_navigation_next = 2131362034;
    public static final int month_navigation_previous = 2131362035;
    public static final int month_title = 2131362036;
    /**
     * The mtf_ names start at 2131362039, right after msg (2131362038), because 't' sorts after
     * 's'.
     */
    public static final int mtf_card = 2131362039;
    public static final int mtf_editTextLayout = 2131362040;
    public static final int mtf_image = 2131362041;
    public static final int mtf_label = 2131362042;
    /**
     * The mtrl_ names span 2131362043 to 2131362062. "mtrl_c" names come before "mtrl_i" and
     * "mtrl_p" names.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362043;
    public static final int mtrl_calendar_days_of_week = 2131362044;
    public static final int mtrl_calendar_frame = 2131362045;
    public static final int mtrl_calendar_main_pane = 2131362046;
    public static final int mtrl_calendar_months = 2131362047;
    public static final int mtrl_calendar_selection_frame = 2131362048;
    public static final int mtrl_calendar_text_input_frame = 2131362049;
    public static final int mtrl_calendar_year_selector_frame = 2131362050;
    public static final int mtrl_card_checked_layer_id = 2131362051;
    public static final int mtrl_child_content_container = 2131362052;
    public static final int mtrl_internal_children_alpha_tag = 2131362053;
    public static final int mtrl_picker_fullscreen = 2131362054;
    public static final int mtrl_picker_header = 2131362055;
    public static final int mtrl_picker_header_selection_text = 2131362056;
    public static final int mtrl_picker_header_title_and_selection = 2131362057;
    public static final int mtrl_picker_header_toggle = 2131362058;
    public static final int mtrl_picker_text_input_date = 2131362059;
    public static final int mtrl_picker_text_input_range_end = 2131362060;
    public static final int mtrl_picker_text_input_range_start = 2131362061;
    public static final int mtrl_picker_title_text = 2131362062;
    public static final int multiply = 2131362063;
    public static final int my_template = 2131362064;
    /**
     * native_ad_view is 2131362065. navView (static block, 2131362066) follows it, ahead of
     * nav_controller_view_tag (2131362067), because 'V' sorts before '_'.
     */
    public static final int native_ad_view = 2131362065;
    public static final int nav_controller_view_tag = 2131362067;
    public static final int nav_host_fragment = 2131362068;
    public static final int nav_host_fragment_container = 2131362069;
    public static final int nav_view = 2131362070;
    public static final int navigation_add = 2131362071;
    public static final int navigation_category = 2131362072;
    public static final int navigation_dashboard = 2131362073;
    public static final int navigation_header_container = 2131362074;
    public static final int navigation_home = 2131362075;
    public static final int navigation_notifications = 2131362076;
    public static final int navigation_profile = 2131362077;
    public static final int navigation_search = 2131362078;
    public static final int never = 2131362079;
    public static final int next = 2131362080;
    public static final int noScroll = 2131362081;
    /**
     * nolisttv (2131362083) comes right after the static-block nolist (2131362082), since "nolist"
     * is a prefix.
     */
    public static final int nolisttv = 2131362083;
    public static final int none = 2131362084;
    public static final int normal = 2131362085;
    public static final int notification_background = 2131362087;
    public static final int notification_main_column = 2131362088;
    public static final int notification_main_column_container = 2131362089;
    public static final int off = 2131362090;
    public static final int on = 2131362091;
    public static final int outline = 2131362092;
    public static final int packed = 2131362093;
    public static final int parallax = 2131362094;
    public static final int parent = 2131362095;
    public static final int parentPanel = 2131362096;
    public static final int parent_matrix = 2131362097;
    /**
     * password_toggle is 2131362099, one past the static-block password (2131362098).
     */
    public static final int password_toggle = 2131362099;
    public static final int pbrTv = 2131362100;
    public static final int peekHeight = 2131362101;
    public static final int percent = 2131362102;
    public static final int pin = 2131362103;
    public static final int primary = 2131362105;
    public static final int progress_circular = 2131362108;
    public static final int progress_horizontal = 2131362109;
    public static final int progress_loading = 2131362110;
    /**
     * qcntTv (2131362111) is followed by four static-block q names and then quocate at 2131362116.
     * quote and quoteTv take 2131362117 and 2131362118, before radio at 2131362119.
     */
    public static final int qcntTv = 2131362111;
    public static final int quocate = 2131362116;
    public static final int radio = 2131362119;
    public static final int rating_bar = 2131362120;
    /**
     * recycler_view is 2131362122. recyclerView (static block, 2131362121) precedes it because 'V'
     * < '_', and resultIv (2131362123) follows.
     */
    public static final int recycler_view = 2131362122;
    public static final int right = 2131362124;
    public static final int right_icon = 2131362125;
    public static final int right_side = 2131362126;
    public static final int rounded = 2131362127;
    public static final int row_two = 2131362128;
    public static final int saveBut = 2131362129;
    public static final int save_non_transition_alpha = 2131362130;
    public static final int save_overlay_view = 2131362131;
    public static final int scale = 2131362132;
    public static final int screen = 2131362133;
    public static final int scroll = 2131362134;
    public static final int scrollIndicatorDown = 2131362135;
    public static final int scrollIndicatorUp = 2131362136;
    public static final int scrollView = 2131362137;
    public static final int scrollable = 2131362138;
    public static final int search = 2131362139;
    public static final int search_badge = 2131362140;
    public static final int search_bar = 2131362141;
    public static final int search_button = 2131362142;
    public static final int search_close_btn = 2131362143;
    public static final int search_edit_frame = 2131362144;
    public static final int search_go_btn = 2131362145;
    public static final int search_mag_icon = 2131362146;
    public static final int search_plate = 2131362147;
    public static final int search_src_text = 2131362148;
    public static final int search_voice_btn = 2131362149;
    public static final int secondary = 2131362150;
    public static final int seekbar = 2131362151;
    public static final int seekbar_value = 2131362152;
    public static final int select_dialog_listview = 2131362153;
    /**
     * selected (2131362154) is followed by sendBtn and sendBut (2131362155, 2131362156), then
     * separator at 2131362157.
     */
    public static final int selected = 2131362154;
    public static final int separator = 2131362157;
    public static final int settings = 2131362158;
    public static final int shortcut = 2131362160;
    public static final int showCustom = 2131362161;
    public static final int showHome = 2131362162;
    public static final int showTitle = 2131362163;
    public static final int skip = 2131362164;
    public static final int skipCollapsed = 2131362165;
    public static final int slide = 2131362166;
    public static final int smallLabel = 2131362167;
    public static final int snackbar_action = 2131362168;
    public static final int snackbar_text = 2131362169;
    public static final int snap = 2131362170;
    public static final int snapMargins = 2131362171;
    public static final int spacer = 2131362172;
    public static final int spinner = 2131362173;
    public static final int split_action_bar = 2131362174;
    public static final int spread = 2131362175;
    public static final int spread_inside = 2131362176;
    public static final int src_atop = 2131362177;
    public static final int src_in = 2131362178;
    public static final int src_over = 2131362179;
    public static final int standard = 2131362180;
    public static final int start = 2131362181;
    public static final int status_bar_latest_event_content = 2131362183;
    public static final int stretch = 2131362184;
    public static final int submenuarrow = 2131362185;
    public static final int submit_area = 2131362186;
    public static final int switchWidget = 2131362187;
    public static final int tabMode = 2131362188;
    public static final int tabs = 2131362189;
    /**
     * The tag_ names take 2131362191 to 2131362198. tagTv, from the static block, sits just before
     * them at 2131362190, because 'T' sorts before '_'.
     */
    public static final int tag_accessibility_actions = 2131362191;
    public static final int tag_accessibility_clickable_spans = 2131362192;
    public static final int tag_accessibility_heading = 2131362193;
    public static final int tag_accessibility_pane_title = 2131362194;
    public static final int tag_screen_reader_focusable = 2131362195;
    public static final int tag_transition_group = 2131362196;
    public static final int tag_unhandled_key_event_manager = 2131362197;
    public static final int tag_unhandled_key_listeners = 2131362198;
    public static final int test_checkbox_android_button_tint = 2131362199;
    public static final int test_checkbox_app_button_tint = 2131362200;
    public static final int text = 2131362201;
    public static final int text2 = 2131362202;
    public static final int textEnd = 2131362203;
    public static final int textSpacerNoButtons = 2131362204;
    public static final int textSpacerNoTitle = 2131362205;
    public static final int textStart = 2131362206;
    public static final int text_input_end_icon = 2131362207;
    public static final int text_input_start_icon = 2131362208;
    public static final int textinput_counter = 2131362209;
    public static final int textinput_error = 2131362210;
    public static final int textinput_helper_text = 2131362211;
    public static final int time = 2131362212;
    public static final int title = 2131362213;
    public static final int titleDividerNoCustom = 2131362214;
    public static final int title_template = 2131362215;
    /**
     * top is 2131362217. toolbar (static block, 2131362216) comes first because "too" < "top".
     */
    public static final int top = 2131362217;
    public static final int topPanel = 2131362218;
    public static final int touch_outside = 2131362219;
    public static final int transition_current_scene = 2131362220;
    public static final int transition_layout_save = 2131362221;
    public static final int transition_position = 2131362222;
    public static final int transition_scene_layoutid_cache = 2131362223;
    public static final int transition_transform = 2131362224;
    public static final int txtLayout = 2131362225;
    public static final int txtLayoutAuthor = 2131362226;
    public static final int txtLayoutBrief = 2131362227;
    public static final int txtLayoutPassword = 2131362228;
    public static final int txtLayoutUsername = 2131362229;
    /**
     * The u names interleave the two lists: unameTv 2131362230, unchecked 2131362231, unickTv
     * 2131362232, uniform 2131362233, unlabeled 2131362234, up 2131362235, upubTv 2131362236,
     * useLogo 2131362237.
     */
    public static final int unchecked = 2131362231;
    public static final int uniform = 2131362233;
    public static final int unlabeled = 2131362234;
    public static final int up = 2131362235;
    public static final int useLogo = 2131362237;
    /**
     * view_offset_helper is 2131362240, after userImageView (2131362238) and username (2131362239)
     * from the static block.
     */
    public static final int view_offset_helper = 2131362240;
    public static final int view_pager = 2131362241;
    public static final int visible = 2131362242;
    public static final int visible_removing_fragment_view_tag = 2131362243;
    public static final int webview_content = 2131362244;
    public static final int wide = 2131362245;
    public static final int withText = 2131362246;
    public static final int wrap = 2131362247;
    /**
     * wrap_content holds the highest inline value, 2131362248. Only zeroTv, assigned in the static
     * block, is higher.
     */
    public static final int wrap_content = 2131362248;

    static {
        // The static block runs once, when the class is initialized. Java requires it to assign
        // each blank final exactly once, so adding a blank-final field without an assignment here,
        // or assigning one twice, fails to compile. Assignment order does not affect the values,
        // but these assignments follow the same ascending order as the declarations.
        ad_view_container = 2131361866;
        authorTv = 2131361874;
        cameraImgVw = 2131361891;
        cancelBtn = 2131361892;
        cardView = 2131361895;
        checkbox = 2131361900;
        close_btn = 2131361908;
        comCntTv = 2131361910;
        comView = 2131361911;
        comcnt = 2131361912;
        comment = 2131361913;
        createTv = 2131361920;
        cropView = 2131361921;
        del = 2131361930;
        doneBtn = 2131361943;
        edit = 2131361945;
        editText = 2131361948;
        fab_options = 2131361957;
        favImgVw = 2131361966;
        favcnt = 2131361967;
        forgotTv = 2131361981;
        galleryImgVw = 2131361983;
        imageView = 2131362002;
        info = 2131362004;
        likes = 2131362013;
        mrecyclerView = 2131362037;
        msg = 2131362038;
        navView = 2131362066;
        nolist = 2131362082;
        notfTv = 2131362086;
        password = 2131362098;
        postby = 2131362104;
        progressBar = 2131362106;
        progressBar2 = 2131362107;
        qfbut = 2131362112;
        qinfo = 2131362113;
        qpostby = 2131362114;
        qreason = 2131362115;
        quote = 2131362117;
        quoteTv = 2131362118;
        recyclerView = 2131362121;
        resultIv = 2131362123;
        sendBtn = 2131362155;
        sendBut = 2131362156;
        share = 2131362159;
        status = 2131362182;
        tagTv = 2131362190;
        toolbar = 2131362216;
        unameTv = 2131362230;
        unickTv = 2131362232;
        upubTv = 2131362236;
        userImageView = 2131362238;
        username = 2131362239;
        // Last assignment, 2131362249. It closes the run of values that began at ALT = 2131361792.
        zeroTv = 2131362249;
    }
}
