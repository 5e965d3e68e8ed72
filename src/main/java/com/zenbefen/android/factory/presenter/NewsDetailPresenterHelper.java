/*
 * Rewrites article HTML on a pooled background thread into the form the web view loads, and
 * gathers image URLs for later download. One pass unwraps pictures wrapped in single links, turns
 * each link into a link mark, replaces pic_N placeholders with picture markup from the bean's
 * parallel arrays, then, if a material-list JSON exists, replaces tuji, livmedia, material and
 * vote placeholders. Each handler hands back the content unchanged on error. The image lists are
 * rebuilt on every pass and read later by startLoadImg, and the pass's Future is kept for
 * releaseVariable.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class NewsDetailPresenterHelper {

    /**
     * Group 1 is the link's href, group 2 the picture index.
     */
    private Pattern hrefPattern = Pattern.compile("<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>");//匹配图片插入a标签外链的标签
    private Pattern m2omarkPattern = Pattern.compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>");//匹配图片标签获取序列

    private ArrayList<String> materialArray;//所有动态替换的图片集合，包括mark_list,tuji_list,livmedia_list
    private ArrayList<String> showImgList;//正常显示的图集合

    private NewsDetailMediaUtil mediaUtil;
    private INewsDetailView mNewsDetailView;
    /**
     * Holds only the latest pass; each call to handlerHtmlThread overwrites it.
     */
    protected Future<String> future;

    public NewsDetailPresenterHelper(INewsDetailView mNewsDetailView) {
        this.mNewsDetailView = mNewsDetailView;
        this.mediaUtil = new NewsDetailMediaUtil();
    }

    /**
     * On the normal paths the view receives the content once, either at the early return or in the
     * finally block.
     */
    public void handlerHtmlThread(final NewsDetailBean bean, final boolean isNet) {
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // Fresh lists each pass, so a new article discards the previous article's images.
                materialArray = new ArrayList<>();
                showImgList = new ArrayList<>();
                String content = bean.getContent();
                //先处理img标签上插入a标签的情况
                content = filterImgOutlink(content);
                //处理a标签情况
                for (Element aLink : Jsoup.parse(content).getElementsByTag("a")) {
                    String href = aLink.attr("href");
                    content = handleLink(href, content);
                }

                String[] materials = bean.getMaterial();
                String[] outUrls = bean.getOuturl();
                String[] cssArr = bean.getCss_code();
                // The matcher keeps scanning the string it was created on, so the replacements
                // below do not change which marks it finds.
                Matcher matcher2 = m2omarkPattern.matcher(content);
                while (matcher2.find()) {
                    int picCode = Integer.parseInt(matcher2.group(1));//获取图片标记里的数字 比如m2o_mark="pic_17" 获取17
                    // The index selects from materials, outUrls and cssArr together; the first
                    // out-of-range index ends the loop, e.g. with three materials and marks pic_0,
                    // pic_5, pic_1, only pic_0 is replaced.
                    if (picCode < materials.length) {
                        content = NewsDetailH5MarkUtil.replaceImgMark(content, picCode, NewsDetailH5MarkUtil.getImgMark(materials[picCode], outUrls[picCode], cssArr[picCode], picCode));
                        // The download list keeps one copy of each URL, while showImgList keeps
                        // repeats, e.g. pic_2 used twice gives one entry and two.
                        if (!materialArray.contains(materials[picCode])) {
                            materialArray.add(materials[picCode]);//加入到记录所有图片的集合
                        }
                        showImgList.add(materials[picCode]);//加入到记录所有显示在webview的图片集合
                    } else {
                        break;
                    }
                }
                // Sent before the material-list marks are handled, so gallery and video covers are
                // not in this list.
                mNewsDetailView.showAllImg(showImgList);
                String jsonContent = bean.getContent_material_list();
                if (Util.isEmpty(jsonContent)) {
                    mNewsDetailView.loadWebData(content);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    // Marks are found once in the content after the pic replacements; each handler
                    // rewrites the growing content string.
                    for (Element element : Jsoup.parse(content).getElementsByAttribute("m2o_mark")) {
                        String m2o_mark = element.select("[m2o_mark]").attr("m2o_mark");
                        // Tested with contains, not as a prefix, and the first matching branch
                        // wins; other marks such as pic_ are left unchanged.
                        if (m2o_mark.contains("tuji_")) {
                            content = handlerTuji(content, m2o_mark, jsonObject);
                        } else if (m2o_mark.contains("livmedia_") || m2o_mark.contains("material_")) {
                            content = handlerLivmedia(content, m2o_mark, jsonObject);
                        } else if (m2o_mark.contains("vote_")) {
                            content = handlerVote(content, m2o_mark, jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mNewsDetailView.loadWebData(content);
                }

            }
        });
    }

    /**
     * Passes the list from the last pass; before any pass it is still null.
     */
    public void startLoadImg() {
        mediaUtil.setImageUrls(materialArray);
        mediaUtil.startLoadImage(new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String localPath, String imgUrl) {
                mNewsDetailView.loadimgSuccess(localPath, imgUrl);
            }

            @Override
            public void loadimgFailed(String imageUrl, String sourceUrl) {
                mNewsDetailView.loadimgFailed(imageUrl, sourceUrl);
            }
        });
    }

    public void startLoadImg(String imgUrl) {
        mediaUtil.startLoadSingleImage(imgUrl, new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String localPath, String imgUrl) {
                mNewsDetailView.loadimgSuccess(localPath, imgUrl);
            }

            @Override
            public void loadimgFailed(String imageUrl, String sourceUrl) {
                mNewsDetailView.loadimgFailed(imageUrl, sourceUrl);
            }
        });
    }

    /**
     * The cover is the first img_src entry joined from host, dir, filepath and filename, e.g.
     * "h/", "d/", "p/", "a.jpg" gives "h/d/p/a.jpg"; a mark missing from the JSON throws and is
     * caught.
     */
    private String handlerTuji(String content, String m2o_mark, JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.optJSONObject(m2o_mark);
            JSONArray img_src = new JSONArray(JsonUtil.parseJsonBykey(object, "img_src"));
            JSONObject imgObject = img_src.getJSONObject(0);
            String img_url = imgObject.optString("host") + imgObject.optString("dir") +
                    imgObject.optString("filepath") + imgObject.optString("filename");
            materialArray.add(img_url);
            return NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getTujiMark(m2o_mark, img_url, imgObject.optString("brief")));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 图集数据异常~~");
        }
        // On any error the content is returned unchanged, so the mark is left unreplaced.
        return content;
    }

    /**
     * Handles both livmedia_ and material_ marks, as audio when is_audio is "1", otherwise as
     * video.
     */
    private String handlerLivmedia(String content, String m2o_mark, JSONObject jsonObject) {
        try {
            // A mark that is missing from the JSON leaves content untouched, as the error path
            // does.
            if (jsonObject.isNull(m2o_mark)) {
                return content;//配置json内没有包含这个livmedia，直接返回，不替换
            }
            JSONObject liveObject = jsonObject.optJSONObject(m2o_mark);
            String img_url = "";
            JSONObject indexpic = liveObject.optJSONObject("indexpic");
            if (indexpic != null)
                img_url = indexpic.optString("host") + indexpic.optString("dir") + indexpic.optString("filepath") + indexpic.optString("filename");

            // With no indexpic, or an empty one, the video URL itself becomes the cover.
            if (TextUtils.isEmpty(img_url)) {//防止pic_url为空的情况
                img_url = liveObject.optString("video_url");
            }
            String video_url = liveObject.optString("video_url");
            String title = liveObject.optString("title");
            boolean isAudio = TextUtils.equals(JsonUtil.parseJsonBykey(liveObject, "is_audio"), "1");
            if (isAudio) {//音频
                String videoDuration = "";//时长
                try {
                    // The duration is read as milliseconds and shown as minutes and seconds, e.g.
                    // 83000 gives "01:23"; a bad value leaves it empty.
                    long duration = Long.parseLong(JsonUtil.parseJsonBykey(liveObject, "duration"));
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    videoDuration = format.format(new Date(duration));
                } catch (Exception e) {

                }
                String color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
                if (color.length() == 9) {
                    // Removes the two alpha digits right after "#", e.g. "#ff00aa00" becomes
                    // "#00aa00".
                    color = color.replaceFirst(color.substring(1, 3), "");//#ff ff 00 00 包含不透明度
                }
                if (!TextUtils.isEmpty(img_url)) {
                    materialArray.add(img_url);
                }
                return NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getAudioMark(color, img_url, title, video_url, videoDuration));
            }

            // The default is 9/16; an aspect of "4:3" gives 3/4 = 0.75 below.
            float ratio = 0.5625f;//高宽比
            String aspect = JsonUtil.parseJsonBykey(liveObject, "aspect");
            // An aspect without a colon, or a zero part, keeps the default ratio.
            String[] array = aspect.split(":");
            if (array != null && array.length > 1) {
                // A non-numeric aspect part throws, and the caller then gets the content unchanged.
                if (Integer.parseInt(array[0]) > 0 && Integer.parseInt(array[1]) > 0) {
                    ratio = (float) (Integer.parseInt(array[1]) * 1.0 / Integer.parseInt(array[0]));
                }
            }
            //视频
            if (!TextUtils.isEmpty(img_url)) {
                // The cover is sized to screen width less 24dp, e.g. 1080 px less 72 px at density
                // 3 gives 1008 by 567 at the default ratio.
                int width = (Variable.WIDTH - SizeUtils.dp2px(24));
                img_url = Util.getImageUrlByWidthHeight(img_url, width, (int) (width * ratio));
                materialArray.add(img_url);
            }
            return NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getVideoMark(m2o_mark, ratio, img_url, video_url, title));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 视频数据异常~~");
        }
        return content;
    }

    /**
     * Builds the vote from option_type (1 single, 2 multiple, else no label), title, describes and
     * the option titles; the vote id is the mark without "vote_", e.g. "vote_12" gives "12". A
     * missing field throws and leaves the content unchanged.
     */
    private String handlerVote(String content, String m2o_mark, JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.optJSONObject(m2o_mark);//一个vote
            JSONArray options = object.optJSONArray("option_title");//option
            String voteType = "";
            if (TextUtils.equals(object.getString("option_type"), "1")) {
                voteType = ResourceUtils.getString(R.string.news_detail_single);
            } else if (TextUtils.equals(object.getString("option_type"), "2")) {
                voteType = ResourceUtils.getString(R.string.news_detail_multiselect);
            }

            ArrayList<String> option = new ArrayList<>();
            if (options != null && options.length() > 0) {
                int length = options.length();
                for (int j = 0; j < length; j++) {
                    JSONObject optionObject = options.getJSONObject(j);
                    option.add(JsonUtil.parseJsonBykey(optionObject, "title"));
                }
            }
            return NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getVoteMark(voteType, object.getString("title"), object.getString("describes"), m2o_mark.replace("vote_", ""), option));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 投票数据异常~~");
        }
        return content;
    }

    /**
     * 正文img标签外插入a单标签的处理
     * 只针对img标签外插入的a标签为单标签的做处理
     */
    private String filterImgOutlink(String content) {
        try {
            // The lazy href group may span other tags; matches whose href contains "</" are left
            // alone, and the others are replaced by the bare picture div they wrap.
            Matcher matcher1 = hrefPattern.matcher(content);
            while (matcher1.find()) {
                Matcher matcher2 = m2omarkPattern.matcher(matcher1.group(0));
                if (matcher2.find()) {
                    try {
                        if (!matcher1.group(1).contains("</")) {
                            content = content.replace(matcher1.group(0), matcher2.group(0));
                        }
                    } catch (Exception e) {
                        // If the check throws, the wrapper is still unwrapped.
                        content = content.replace(matcher1.group(0), matcher2.group(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 外部链接替换为动态外部链接的mark
     *
     * @param link 链接
     */
    private String handleLink(String link, String content) {
        // The link text itself is replaced by a mark, so the web view can handle the link.
        return NewsDetailH5MarkUtil.replaceHrefMark(content, link);
    }

    /**
     * Releases only the Future of the most recent pass through ThreadPoolUtil.
     */
    public void releaseVariable() {
        ThreadPoolUtil.releaseThreadPool(future);
    }

}
