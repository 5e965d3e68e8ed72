package com.zenbefen.android.library.baidumap;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165281;
        public static final int activity_vertical_margin = 2131165282;
        private dimen() {}

    }

    public static final class drawable {
        public static final int bad_request_error = 2131230960;
        public static final int bnav_setting_btn_bg_selector = 2131230997;
        public static final int error_toast_image = 2131231474;
        public static final int go_to_road_condition = 2131231692;
        public static final int ic_launcher = 2131231850;
        public static final int invalidate_error = 2131231976;
        public static final int metro_line_button_location = 2131232182;
        public static final int metro_line_button_location_pressed_2x = 2131232183;
        public static final int metro_line_button_location_selecter = 2131232184;
        public static final int my_location_gps_locked = 2131232384;
        public static final int my_location_gps_locked_nor = 2131232385;
        public static final int my_location_gps_locked_press = 2131232386;
        public static final int nsdk_drawable_route_sort_avoid_traffic_jam_selected = 2131232597;
        public static final int nsdk_drawable_route_sort_distance_first_normal = 2131232598;
        public static final int nsdk_drawable_route_sort_nohighway_normal = 2131232599;
        public static final int nsdk_drawable_route_sort_time_first_normal = 2131232600;
        public static final int nsdk_drawable_route_sort_time_first_selected = 2131232601;
        public static final int nsdk_layout_route_sort_background = 2131232602;
        public static final int pano_sdk_banner_drawable = 2131232632;
        public static final int pano_sdk_toast_drawable = 2131232633;
        public static final int switch_list_2x = 2131233800;
        public static final int switch_list_active_2x = 2131233801;
        public static final int switch_list_selector = 2131233802;
        public static final int switch_map_2x = 2131233803;
        public static final int switch_map_active_2x = 2131233804;
        public static final int switch_map_selector = 2131233805;
        public static final int transfer_endsation_bg = 2131233885;
        public static final int transfer_startsation_bg = 2131233886;
        public static final int zoomin_idle_tool = 2131234784;
        public static final int zoomin_idle_tool_dis = 2131234785;
        public static final int zoomin_idle_tool_hl = 2131234786;
        public static final int zoomin_selector = 2131234787;
        public static final int zoomout_idle_tool = 2131234788;
        public static final int zoomout_idle_tool_dis = 2131234789;
        public static final int zoomout_idle_tool_hl = 2131234790;
        public static final int zoomout_selector = 2131234791;
        private drawable() {}

    }

    public static final class id {
        public static final int banner_view = 2131296734;
        public static final int bmapView = 2131296778;
        public static final int button = 2131296843;
        public static final int button1 = 2131296844;
        public static final int error = 2131297670;
        public static final int gone_views = 2131298075;
        public static final int iv_icon = 2131298816;
        public static final int naviui_close = 2131299489;
        public static final int recycle_view = 2131299930;
        public static final int setting_btn = 2131300266;
        public static final int shader_view = 2131300312;
        public static final int stop_show = 2131301030;
        public static final int text = 2131301138;
        public static final int toast_image = 2131301220;
        public static final int toast_layout = 2131301221;
        public static final int toast_view = 2131301222;
        public static final int tv_title = 2131301568;
        public static final int txt1 = 2131301596;
        public static final int txt2 = 2131301597;
        private id() {}

    }

    public static final class layout {
        public static final int activity_main = 2131492910;
        public static final int control_itemview = 2131493061;
        public static final int controlwindow = 2131493062;
        public static final int item_route_detail = 2131493388;
        public static final int pano_sdk_helper_view = 2131493643;
        public static final int text_bubble = 2131494023;
        private layout() {}

    }

    public static final class string {
        public static final int action_settings = 2131820626;
        public static final int app_name = 2131820698;
        public static final int hello_world = 2131821550;
        public static final int route_search_empty = 2131822158;
        public static final int wrong_location_lat = 2131823471;
        private string() {}

    }

    public static final class style {
        public static final int AppBaseTheme = 2131886110;
        public static final int AppTheme = 2131886116;
        public static final int Bubble_TextAppearance_Dark = 2131886330;
        public static final int Bubble_TextAppearance_Light = 2131886331;
        public static final int ClusterIcon_TextAppearance = 2131886338;
        private style() {}

    }

}
