package com.baidu.ar;

public final class R {
    private R() {
    }
    
    public static final class drawable {
        private drawable() {
        }

        public static int bdar_round_button_greed = com.baidu.bikenavi.R.drawable.bdar_round_button_greed;
        public static int bdar_round_button_red = com.baidu.bikenavi.R.drawable.bdar_round_button_red;
        public static int bdar_wsdk_selector_btn_blue = com.baidu.bikenavi.R.drawable.bdar_wsdk_selector_btn_blue;
        public static int bdar_wsdk_ar_guide_bar_bg = com.baidu.bikenavi.R.drawable.bdar_wsdk_ar_guide_bar_bg;
        public static int bdar_wsdk_ar_top_hint_bg = com.baidu.bikenavi.R.drawable.bdar_wsdk_ar_top_hint_bg;
        public static int bdar_wsdk_vpas_scan_anim = com.baidu.bikenavi.R.drawable.bdar_wsdk_vpas_scan_anim;
        public static int bdar_wsdk_newar_lift_up = com.baidu.bikenavi.R.drawable.bdar_wsdk_newar_lift_up;
        public static int bdar_wsdk_newar_scan = com.baidu.bikenavi.R.drawable.bdar_wsdk_newar_scan;
        public static int bdar_wsdk_quit_white = com.baidu.bikenavi.R.drawable.bdar_wsdk_quit_white;
        public static int bdar_icon_vps_fail = com.baidu.bikenavi.R.drawable.bdar_icon_vps_fail;
        
        public static int bdar_icon_foot_bike_navi_bg = com.baidu.bikenavi.R.drawable.bdar_icon_foot_bike_navi_bg;
        public static int bdar_icon_foot_bike_navi_bg_pressed = com.baidu.bikenavi.R.drawable.bdar_icon_foot_bike_navi_bg_pressed;
    }

    public static final class id {
        private id() {
        }

        public static int bdar_iv_run_ability = com.baidu.bikenavi.R.id.bdar_iv_run_ability;
        public static int bdar_iv_location_state = com.baidu.bikenavi.R.id.bdar_iv_location_state;
        public static int bdar_iv_engine_state = com.baidu.bikenavi.R.id.bdar_iv_engine_state;
        public static int bdar_iv_case_state = com.baidu.bikenavi.R.id.bdar_iv_case_state;
        public static int bdar_arengine_state = com.baidu.bikenavi.R.id.bdar_arengine_state;
        public static int text_tracking_state = com.baidu.bikenavi.R.id.text_tracking_state;
        public static int bdar_vpas_state = com.baidu.bikenavi.R.id.bdar_vpas_state;
        public static int text_booltooth_state = com.baidu.bikenavi.R.id.text_booltooth_state;
        public static int bdar_mock_bluetooth = com.baidu.bikenavi.R.id.bdar_mock_bluetooth;
        public static int bdar_iv_route_state = com.baidu.bikenavi.R.id.bdar_iv_route_state;
        public static int bdar_surface = com.baidu.bikenavi.R.id.bdar_surface;
        public static int bdar_debug_panel = com.baidu.bikenavi.R.id.bdar_debug_panel;
        public static int bdar_tv_algo_print = com.baidu.bikenavi.R.id.bdar_tv_algo_print;
        public static int bdar_net_fail_group = com.baidu.bikenavi.R.id.bdar_net_fail_group;
        public static int bdar_button_netfail_reset = com.baidu.bikenavi.R.id.bdar_button_netfail_reset;
        public static int bdar_text_netfail = com.baidu.bikenavi.R.id.bdar_text_netfail;
        public static int bdar_text_netfail_low = com.baidu.bikenavi.R.id.bdar_text_netfail_low;
        public static int bdar_fail_group = com.baidu.bikenavi.R.id.bdar_fail_group;
        public static int bdar_image_fail = com.baidu.bikenavi.R.id.bdar_image_fail;
        public static int bdar_button_reset = com.baidu.bikenavi.R.id.bdar_button_reset;
        public static int bdar_text_fail = com.baidu.bikenavi.R.id.bdar_text_fail;
        public static int bdar_text_fail_low = com.baidu.bikenavi.R.id.bdar_text_fail_low;
        public static int bdar_lift_up_group = com.baidu.bikenavi.R.id.bdar_lift_up_group;
        public static int bdar_image_lift_up = com.baidu.bikenavi.R.id.bdar_image_lift_up;
        public static int bdar_txt_center = com.baidu.bikenavi.R.id.bdar_txt_center;
        public static int bdar_locgoing_group = com.baidu.bikenavi.R.id.bdar_locgoing_group;
        public static int bdar_image_scan = com.baidu.bikenavi.R.id.bdar_image_scan;
        public static int bdar_text_loc_going = com.baidu.bikenavi.R.id.bdar_text_loc_going;
        public static int bdar_scanaroud_group = com.baidu.bikenavi.R.id.bdar_scanaroud_group;
        public static int bdar_image_scanaroud = com.baidu.bikenavi.R.id.bdar_image_scanaroud;
        public static int bdar_text_scanroud = com.baidu.bikenavi.R.id.bdar_text_scanroud;
        public static int bdar_locfinish_group = com.baidu.bikenavi.R.id.bdar_locfinish_group;
        public static int bdar_text_loc_finish = com.baidu.bikenavi.R.id.bdar_text_loc_finish;
        public static int bdar_image_close = com.baidu.bikenavi.R.id.bdar_image_close;
        public static int bdar_debug_scrollview = com.baidu.bikenavi.R.id.bdar_debug_scrollview;
        public static int bdar_text_debug_logger = com.baidu.bikenavi.R.id.bdar_text_debug_logger;
        public static int bdar_debug_sw_btn = com.baidu.bikenavi.R.id.bdar_debug_sw_btn;

        public static int bdar_npc_view_group = com.baidu.bikenavi.R.id.bdar_npc_view_group;
        public static int bdar_npc_bg = com.baidu.bikenavi.R.id.bdar_npc_bg;
        public static int bdar_npc_content = com.baidu.bikenavi.R.id.bdar_npc_content;
        public static int bdar_debug_group = com.baidu.bikenavi.R.id.bdar_debug_group;
        public static int bdar_ck_open_recoder = com.baidu.bikenavi.R.id.bdar_ck_open_recoder;
        public static int bdar_top_bar = com.baidu.bikenavi.R.id.bdar_top_bar;
        public static int bdar_iv_npc_dir = com.baidu.bikenavi.R.id.bdar_iv_npc_dir;
        public static int bdar_iv_npc_bg = com.baidu.bikenavi.R.id.bdar_iv_npc_bg;
        public static int bdar_iv_npc_icon = com.baidu.bikenavi.R.id.bdar_iv_npc_icon;
    }

    public static final class anim {
        private anim() {
        }
        
        public static int bdar_wsdk_scan_round_anim_set = com.baidu.bikenavi.R.anim.bdar_wsdk_scan_round_anim_set;
        public static int bdar_wsdk_anim_rg_scan = com.baidu.bikenavi.R.anim.bdar_wsdk_anim_rg_scan;
    }

    public static final class layout {
        private layout() {
        }

        public static int bdar_vpas_ui = com.baidu.bikenavi.R.layout.bdar_vpas_ui;
    }
    
    public static final class string {
        private string() {
        }
        
        public static int bdar_hint_Loc_finish = com.baidu.bikenavi.R.string.bdar_hint_Loc_finish;
        public static int bdar_hint_Loc_on_going = com.baidu.bikenavi.R.string.bdar_hint_Loc_on_going;
        public static int bdar_hint_betfail_reset_loc = com.baidu.bikenavi.R.string.bdar_hint_betfail_reset_loc;
        public static int bdar_hint_lift_up = com.baidu.bikenavi.R.string.bdar_hint_lift_up;
        public static int bdar_hint_reset_loc = com.baidu.bikenavi.R.string.bdar_hint_reset_loc;
        public static int bdar_hint_scan = com.baidu.bikenavi.R.string.bdar_hint_scan;
        public static int bdar_hint_vpas_fail = com.baidu.bikenavi.R.string.bdar_hint_vpas_fail;
        public static int bdar_hint_vpas_reset = com.baidu.bikenavi.R.string.bdar_hint_vpas_reset;
        public static int bdar_location_fail = com.baidu.bikenavi.R.string.bdar_location_fail;
        public static int bdar_tracking_fail = com.baidu.bikenavi.R.string.bdar_tracking_fail;
        
        public static int bdar_toast_recorde_close = com.baidu.bikenavi.R.string.bdar_toast_recorde_close;
        public static int bdar_toast_recorde_open = com.baidu.bikenavi.R.string.bdar_toast_recorde_open;
        public static int bdar_recorde_start = com.baidu.bikenavi.R.string.bdar_recorde_start;
        public static int bdar_recorde_no_recorde = com.baidu.bikenavi.R.string.bdar_recorde_no_recorde;
    }

}
