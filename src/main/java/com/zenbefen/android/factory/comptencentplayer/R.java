package com.zenbefen.android.factory.comptencentplayer;

public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static final int fill = 2131297716;
        public static final int none = 2131299539;
        public static final int surface_view = 2131301057;
    }
    public static final class string {
        private string() {}
        public static final int N_A = 2131820545;
        public static final int TrackType_audio = 2131820546;
        public static final int TrackType_metadata = 2131820547;
        public static final int TrackType_subtitle = 2131820548;
        public static final int TrackType_timedtext = 2131820549;
        public static final int TrackType_unknown = 2131820550;
        public static final int TrackType_video = 2131820551;
        /**
         *  VideoView
         */
        public static final int VideoView_ar_16_9_fit_parent = 2131820566;
        public static final int VideoView_ar_4_3_fit_parent = 2131820567;
        public static final int VideoView_ar_aspect_fill_parent = 2131820568;
        public static final int VideoView_ar_aspect_fit_parent = 2131820569;
        public static final int VideoView_ar_aspect_wrap_content = 2131820570;
        public static final int VideoView_ar_match_parent = 2131820571;
        public static final int VideoView_error_button = 2131820572;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131820573;
        public static final int VideoView_error_text_unknown = 2131820574;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820575;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820576;
        public static final int VideoView_player_IjkMediaPlayer = 2131820577;
        public static final int VideoView_player_none = 2131820578;
        public static final int VideoView_render_none = 2131820579;
        public static final int VideoView_render_surface_view = 2131820580;
        public static final int VideoView_render_texture_view = 2131820581;
        public static final int a_cache = 2131820582;
        public static final int app_name = 2131820698;
        public static final int audio_encode_fail_remind = 2131820790;
        public static final int bit_rate = 2131820831;
        public static final int close = 2131820906;
        public static final int disconnect_remind = 2131821317;
        public static final int exit = 2131821447;
        public static final int fps = 2131821471;
        public static final int ijkplayer_dummy = 2131821594;
        public static final int load_cost = 2131821696;
        public static final int media_information = 2131821765;
        public static final int mi__selected_audio_track = 2131821766;
        public static final int mi__selected_subtitle_track = 2131821767;
        public static final int mi__selected_video_track = 2131821768;
        public static final int mi_bit_rate = 2131821769;
        public static final int mi_channels = 2131821770;
        public static final int mi_codec = 2131821771;
        public static final int mi_frame_rate = 2131821772;
        public static final int mi_language = 2131821773;
        public static final int mi_length = 2131821774;
        public static final int mi_media = 2131821775;
        public static final int mi_pixel_format = 2131821776;
        public static final int mi_player = 2131821777;
        public static final int mi_profile_level = 2131821778;
        public static final int mi_resolution = 2131821779;
        public static final int mi_sample_rate = 2131821780;
        public static final int mi_stream_fmt1 = 2131821781;
        public static final int mi_type = 2131821782;
        public static final int net_busy_remind = 2131821915;
        public static final int on_flash_light_remind = 2131822009;
        public static final int open_camera_fail_remind = 2131822010;
        public static final int open_mic_fail_remind = 2131822013;
        public static final int push_err_unsupported_resolution = 2131822113;
        public static final int push_err_unsupported_samplerate = 2131822114;
        public static final int recent = 2131822129;
        public static final int sample = 2131822160;
        public static final int seek_cost = 2131822174;
        public static final int seek_load_cost = 2131822175;
        public static final int settings = 2131822222;
        public static final int show_info = 2131822304;
        public static final int tcp_speed = 2131822603;
        public static final int toggle_player = 2131822635;
        public static final int toggle_ratio = 2131822636;
        public static final int toggle_render = 2131822637;
        public static final int tracks = 2131822649;
        public static final int v_cache = 2131823232;
        public static final int vdec = 2131823236;
        public static final int video_encode_fail_remind = 2131823299;
    }
}
