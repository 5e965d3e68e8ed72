/*
 * Groups the string keys for camera and media-picker options and also holds shared media state:
 * the picture list, the recorded audio length, and the last audio and video URLs. These static
 * fields are process-wide, so every screen reads and writes the same values, and cleanContainer
 * resets them between uses. Only the first six keys are final. The rest can be reassigned, and any
 * assignment is seen by every reader.
 */
package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

public class CameraConfig {
    public static final String goback_after_takepic = "goback_after_takepic";
    public static final String showAlbum = "showAlbum";
    public static final String ISLANDSCAPE = "isLandScape";
    public static final String isHighDefinition = "isHighDefinition";
    public static final String isOpenFront = "isOpenFront";


    public static final String camera_img_path = "camera_img_path";
    /**
     * A single list instance shared by all users. cleanContainer empties it in place rather than
     * replacing it, so references held elsewhere see the cleared contents.
     */
    public static List<String> allPictures = new ArrayList<String>();
    /**
     * Starts at zero, and cleanContainer sets it back to zero.
     */
    public static int audio_time = 0;
    public static String audio_url = "";
    public static String video_url = "";
    public static String video_path = "camera_wx_video_path";
    public static String video_thumbnail = "camera_wx_video_thumbnail";
    public static String picture_path = "camera_wx_picture_path";
    /**
     * media(视频，图片，语音)添加的成功之后发的广播 接受数据 path
     *
     */
    public static String camera_broadcast_action = "com.zenbefen.android.factory.images.camera_broadcast_action";
    public static String camera_next_className = "next_class_name";
    public static String camera_is_callback_item = "isCallImageItem";
    public static String camera_is_from_groupbuy = "isFromGroupBuy";

    /**
     * 图片选择最大数量 */
    public static String camera_image_max_num = "images_max_num";
    /**
     * 视频录制最大时间 */
    public static String camera_video_max_time = "video_max_time";
    /**
     * 音频录制最大时间 */
    public static String camera_audio_max_time = "audio_max_time";


    /**
     * 是否选择了流媒体 */
    public static String camera_only_streamingMedia = "only_streamingMedia";
    /**
     * 身份证正面 */
    public static String id_card_front = "id_card_front";

    /**
     * 界面模式 */
    public static String ui_mode = "ui_mode";

    /**
     * 界面背景连接 */
    public static String ui_mode_pic_background_url = "ui_mode_pic_background_url";

    /**
     * 是否显示图片 */
    public static String camera_show_picture = "show_picture";
    public static String camera_show_video = "show_video";
    public static String camera_show_audio = "show_audio";
    /**
     * 当前点击的位置
     */
    public static String camera_current_position = "current_position";
    /**
     * 显示的下标
     */
    public static String camera_default_selected = "default_selected";

    /**
     * 是否只选附件
     */
    public static String camera_only_attachment = "only_attachment";
    /**
     * 是否添加滤镜 */
    public static String camera_with_filter = "with_filter";



    /**
     * 按钮的颜色 */
    public static String camera_button_color = "button_color";

    /**
     * Puts the audio and video URLs and the audio length back to their declared starting values
     * and empties allPictures. The key strings and the video_path, video_thumbnail and
     * picture_path keys are left as they are.
     */
    public static void cleanContainer() {
        video_url = "";
        audio_url = "";
        audio_time = 0;
        // The size check only skips calling clear when the list is already empty.
        if (allPictures.size() > 0) {
            allPictures.clear();
        }
    }
}
