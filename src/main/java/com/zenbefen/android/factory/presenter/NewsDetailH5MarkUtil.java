/*
 * Builds the HTML fragments and javascript: URLs that a news-detail WebView uses for images, image
 * sets, audio, video and votes, and swaps them in for hidden placeholder divs in article content.
 * Media elements get an id and name equal to EncodeUtils.md5 of their picture URL. The position
 * and reload scripts use that id with getElementById to find the element again. Images start on a
 * bundled default picture, and their src_link points to the local cache path from
 * getCacheFileName. Every click handler calls a window.news bridge method and passes URLs inside
 * single quotes.
 */
package com.zenbefen.android.factory.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;

public class NewsDetailH5MarkUtil {

    /**
     * Prefixes for the m2o_mark value of the placeholder divs; an index or id follows the prefix,
     * as in "pic_2".
     */
    public static final String LIVMEDIA_MARK = "livmedia_";  //图集标识
    public static final String LIVMEDIA_MARK_NEW = "material_"; //新版图集标识
    public static final String PIC_MARK = "pic_";
    public static final String VOTE_MARK = "vote_";
    public static final String TUJI_MARK = "tuji_";

    /**
     * 获取图片标签元素
     *
     * @param picurl   图片地址
     * @param resource 图片下方的链接地址
     * @param position 图片位置
     * @return 图片标签元素
     */
    public static String getImgMark(String picurl, String resource, int position) {
        // Same as the four-argument version with an empty css_code, so no extra attribute is
        // added.
        return getImgMark(picurl, resource, "", position);
    }

    /**
     * 获取图片标签元素
     *
     * @param picurl   图片地址
     * @param resource 图片下方的链接地址
     * @param css_code 样式
     * @param position 图片位置
     * @return 图片标签元素
     */
    public static String getImgMark(String picurl, String resource, String css_code, int position) {
        StringBuilder mImgMark = new StringBuilder();
        // An SVG URL gets a bare embed with no click handler, id or cache link; every other URL
        // gets a clickable img inside a span.
        if (picurl.endsWith("svg")) {
            mImgMark.append("<embed src=\"");
            mImgMark.append(picurl);
            mImgMark.append("\" type=\"image/svg+xml\"");
            mImgMark.append(" />");
        } else {
            mImgMark.append("<span class=\"medias\">");
            // Tapping passes the URL and its position to the bridge; for position 3 the call is
            // openImageUrl('url',3).
            mImgMark.append("<img onclick=\"window.news.openImageUrl('");
            mImgMark.append(picurl);
            mImgMark.append("',");
            mImgMark.append(position);
            mImgMark.append(")\" class=\"medias-img\"");
            mImgMark.append(" id=\"");
            // Both id and name are set to this value so that getJSOfReloadImg and the position
            // scripts can find the same element.
            mImgMark.append(EncodeUtils.md5(picurl));
            mImgMark.append("\" ");
            mImgMark.append(" name=\"");
            mImgMark.append(EncodeUtils.md5(picurl));
            mImgMark.append("\" ");
            // The bundled placeholder is shown first, and src_link holds the cached file path for
            // later use.
            mImgMark.append("src=\"file:///android_asset/default_pic.png\" ");
            mImgMark.append("src_link=\"file://");
            mImgMark.append(getCacheFileName(picurl));
            mImgMark.append("\" ");
            // css_code is appended as raw attribute text after a space, and only when it is
            // non-empty.
            mImgMark.append(TextUtils.isEmpty(css_code) ? "" : " " + css_code);
            mImgMark.append(" /></span>");
        }

        // A non-empty resource adds a centered link below the media, using the resource string as
        // its label; this happens for SVG and for normal images alike.
        if(!TextUtils.isEmpty(resource)){
            mImgMark.append("<a onclick=\"window.news.goToLink('");
            mImgMark.append(resource);
            mImgMark.append("')\" class=\"articleLink\" style=\"display:block;text-align:center !important;color:rgb(23,27,239);\">");
            mImgMark.append(ResourceUtils.getString(R.string.news_detail_view_link));
            mImgMark.append("</a>");
        }
        return mImgMark.toString();
    }

    /**
     * 获取图集标签元素
     *
     * @param column 栏目id
     * @param picurl 图片地址
     * @param brief  简介
     * @return 图集标签元素
     */
    public static String getTujiMark(String column, String picurl, String brief) {
        StringBuilder builder = new StringBuilder();
        // The whole image set opens through openImageUrls with the cover URL and column, so
        // tapping the image or its overlay flag opens the same set.
        builder.append("<div class=\"medias\"><a onclick=\"window.news.openImageUrls('");
        builder.append(picurl);
        builder.append("','");
        builder.append(column);
        builder.append("')\"><img class=\"medias-img\" id=\"");
        builder.append(EncodeUtils.md5(picurl));
        builder.append("\" name=\"");
        builder.append(EncodeUtils.md5(picurl));
        builder.append("\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://");
        builder.append(getCacheFileName(picurl));
        builder.append("\"/>");
        // A second img overlays the image-set flag on the cover, and brief is placed below it as a
        // caption.
        builder.append("<img class=\"tuji\" src=\"file:///android_asset/img_set_flag.png\"/></a></div>");
        builder.append("<div class=\"livemedia-title\">");
        builder.append(brief);
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * 获取语音标签元素
     *
     * @param main_color 主色调
     * @param picurl     图片地址
     * @param brief      简介
     * @param audioUrl   语音地址
     * @param duration   语音时长
     * @return 语音标签元素
     */
    public static String getAudioMark(String main_color, String picurl, String brief, String audioUrl, String duration) {
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"voice mb15\" style='background-color:");
        builder.append(main_color);
        builder.append("' id=\"");
        builder.append(EncodeUtils.md5(picurl));
        builder.append("\" name=\"");
        builder.append(EncodeUtils.md5(picurl));
        builder.append("\">");
        // Joining with "','" turns one quoted argument into four, so the handler becomes
        // openAudioUrl('audio','pic','brief','duration'); values containing a single quote would
        // change how the arguments split.
        String dealUrl = audioUrl + "','" + picurl + "','" + brief + "','" + duration;
        builder.append("<a class=\"voice-img\" onclick=\"window.news.openAudioUrl('");
        builder.append(dealUrl);
        builder.append("')\"></a>");
        builder.append("<div class=\"hg-flex voice-box\" onclick=\"window.news.openAudioUrl('");
        builder.append(dealUrl);
        builder.append("')\"><span class=\"voice-box-img\" onclick=\"window.news.openAudioUrl('");
        builder.append(dealUrl);
        builder.append("')\"><img src=\"file:///android_asset/audio_on.png\" /> </span>");
        builder.append("<span  class=\"play-voice  hg-flex-one  overhidden\" style=\"color:white\">");
        builder.append(brief);
        builder.append("</span><span  class=\"play-time\" style=\"color:white\">");
        builder.append(duration);
        builder.append("</span></div>");
        builder.append("</div>");
        return builder.toString();
    }

    /**
     * 获取视频标签元素
     *
     * @param column 栏目id
     * @param picUrl 图片地址
     * @param videoUrl 视频地址
     * @param brief 简介
     * @return 视频标签元素
     */
    public static String getVideoMark(String column, Float ratio, String picUrl,
                                      String videoUrl, String brief) {

        // The image width is the screen width minus 24dp of margin. For example, if WIDTH is 1080,
        // 24dp is 72px and DESITY is 3, the width is 1008px.
        int width = Variable.WIDTH - SizeUtils.dp2px(24);
        String width_height_style = "";
        try {
            // The width and height attributes are written only for a positive ratio; with a null
            // ratio, unboxing throws inside the try, the exception is caught, and the style stays
            // empty.
            if (ratio > 0) {
                // Converts pixels to density units. With the example above and a ratio of 0.5625,
                // the width is 1008 / 3 = 336.0 and the height is (int)(1008 × 0.5625) = 567,
                // divided by 3, which gives 189.
                width_height_style = "width=\"" + (float) width / Variable.DESITY + "\" height=\"" + (int) (width * ratio) / Variable.DESITY + "\"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"medias video-desc\">");
        builder.append("<a onclick=\"window.news.openVideoUrl('");
        builder.append(column).append("','");
        builder.append(picUrl).append("','");
        builder.append(videoUrl).append("')\"><img class=\"medias-img\" ");
        builder.append(width_height_style);
        builder.append(" id=\"");
        builder.append(EncodeUtils.md5(picUrl)).append("\" name=\"");
        builder.append(EncodeUtils.md5(picUrl)).append("\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://");
        builder.append(getCacheFileName(picUrl));
        builder.append("\"/><img class=\"play ximg\" src=\"file:///android_asset/video_set_flag.png\"/></a></div>");
        return builder.toString();
    }

    public static String getVoteMark(String voteTag, String voteTitle, String voteDesc, String voteId, ArrayList<String> options) {
        StringBuilder builder = new StringBuilder();

        builder.append("<div class=\"votes\">");
        builder.append("<span class=\"votetype\" style=\"margin-right:5px;\">");
        builder.append(voteTag).append("</span>");
        builder.append(voteTitle).append("<br /><p style=\"font-size:14px;line-height:18px;\">");
        builder.append(TextUtils.isEmpty(voteDesc) ? "" : voteDesc).append("</p>");
        builder.append("<ul class=\"decimal\">");
        // Options are listed in order inside an ol-style "decimal" list, with no escaping applied.
        for (int i = 0, size = options.size(); i < size; i++) {
            builder.append("<li>");
            builder.append(options.get(i)).append("</li>");
        }
        builder.append("<div class=\"btns\">");
        builder.append("<a class=\"votebutton\" style=\"margin-right:10px;\" type=\"button\" ");
        builder.append("onclick=\"window.news.multivotesubmit('");
        builder.append(voteId);
        builder.append("')\">");
        builder.append(ResourceUtils.getString(R.string.news_detail_view));
        builder.append("</a>");
        builder.append("<a class=\"votebutton\" type=\"button\" onclick=\"window.news.submitVote('");
        builder.append(voteId).append("')\">");
        builder.append(ResourceUtils.getString(R.string.news_detail_vote)).append("</a></div></div>");
        return builder.toString();
    }

    /**
     * 获取替换掉div标签的img标签结构
     *
     * @param content    内容
     * @param mark_index 标签索引
     * @param htmlMark   标签元素
     * @return 替换掉div标签的img标签结构
     */
    public static String replaceImgMark(String content, int mark_index, String htmlMark) {
        // Only an exact string match is replaced, attribute order and spacing included;
        // String.replace swaps every occurrence, so for mark_index 2 each hidden div with
        // m2o_mark="pic_2" becomes htmlMark.
        return content.replace("<div m2o_mark=\"" + PIC_MARK + mark_index + "\" style=\"display:none\"></div>", htmlMark);
    }

    /**
     * 替换掉div标签的媒资标签
     *
     * @param content  内容
     * @param markInfo 标签信息
     * @param htmlMark 标签元素
     * @return 替换掉div标签的媒资标签
     */
    public static String replaceOtherMark(String content, String markInfo, String htmlMark) {
        // The same exact-match replacement, with the caller supplying the full mark value, such as
        // VOTE_MARK plus an id.
        return content.replace("<div m2o_mark=\"" + markInfo + "\" style=\"display:none\"></div>", htmlMark);
    }

    /**
     * 监听点击内容中a标签的点击事件
     *
     * @param content    内容
     * @param articleUrl 文章地址
     * @return 监听点击内容中a标签的点击事件
     */
    public static String replaceHrefMark(String content, String articleUrl) {
        // Every href that exactly equals articleUrl becomes a goToLink bridge call with a fixed
        // link color, so the app, not the WebView, handles the tap.
        return content.replace("href=\"" + articleUrl + "\"", "onclick=\"window.news.goToLink('" + articleUrl + "')\" "
                + "style=\"color:rgb(79, 148, 205)\"");
    }

    /**
     * 获取视频图片在页面中位置的脚本
     *
     * @param picUrl   视频中图片的路径url
     * @param videoUrl 视频的播放地址
     * @return 获取视频图片在页面中位置的脚本
     */
    public static String getJSOfVideoPosition(String picUrl, String videoUrl, String videoService) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function f(){ var imgs = document.getElementById('");
        builder.append(EncodeUtils.md5(picUrl));
        // The rect is measured relative to the viewport, then sent as "left,top,width,height"
        // together with the video URL and service.
        builder.append("');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+'');");
        builder.append(" window.news.getPosition(retVal.join(';'),'");
        builder.append(videoUrl).append("','").append(videoService).append("');");
        builder.append(" })()");
        return builder.toString();
    }

    /**
     * 获取音频图片在页面中位置的脚本
     *
     * @param picUrl   音频中图片的路径url
     * @param audioUrl 音频的播放url
     * @return 获取音频图片在页面中位置的脚本
     */
    public static String getJSOfAudioPosition(String picUrl, String audioUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function f(){ var imgs = document.getElementById('");
        builder.append(EncodeUtils.md5(picUrl));
        // Unlike the video script, scrollTop is added to top here, so the reported position is
        // relative to the page rather than the viewport.
        builder.append("');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+'');");
        builder.append(" window.news.getAudioPosition(retVal.join(';'),'");
        builder.append(audioUrl);
        builder.append("');");
        builder.append(" })()");
        return builder.toString();
    }

    /**
     * 重新加载图片，使图片变成默认图片
     *
     * @param imgUrl 图片的路径地址
     * @return 重新加载图片，使图片变成默认图片
     */
    public static String getJSOfReloadImg(String imgUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:(function(){");
        stringBuilder.append(" var obj = document.getElementById('").append(EncodeUtils.md5(imgUrl)).append("'); ");
        // Puts the placeholder back on the element whose id is this URL's md5 value.
        stringBuilder.append(" obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');");
        stringBuilder.append(" })()");
        return stringBuilder.toString();
    }


    /**
     * 获取图片缓冲地址
     *
     * @param url 图片的url
     * @return 图片缓冲地址
     */
    public static String getCacheFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Built from the same StorageUtils path and md5 file name that NewsDetailMediaUtil
        // downloads into, so src_link can point at the downloaded file.
        String filePath = StorageUtils.getPath(BaseApplication.getInstance()) + EncodeUtils.md5(url);
        // When external storage is not mounted, the app's internal cache directory is used
        // instead.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = BaseApplication.getInstance().getCacheDir().getPath() + "/" + EncodeUtils.md5(url);
        }
        return filePath;
    }
}
