/*
 * Turns JSON response strings from the 12345 service into bean lists, a detail bean, a policy
 * string or raw JSON values for the app's screens. The getHome* methods share one path:
 * getHomeResponseCode checks "error_code", getHomeList takes the top-level "list" array, and
 * getHomeModuleData picks one module by its position in that array before each parser walks that
 * module's "data" array. The other methods each parse a standalone response with their own fixed
 * layout. Each method catches its exceptions and prints the stack trace instead of throwing, so a
 * failure shows up as null, an empty string, an empty or shortened list, or a partly filled bean.
 * Each list bean gets a 1-based idx from its loop position.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AssistCarouselFigureBean;
import com.zenbefen.android.factory.bean.AssistDetailBean;
import com.zenbefen.android.factory.bean.AssistFinishBean;
import com.zenbefen.android.factory.bean.AssistHotLineBean;
import com.zenbefen.android.factory.bean.AssistInfoBean;
import com.zenbefen.android.factory.bean.AssistMenuBean;
import com.zenbefen.android.factory.bean.AssistMyBean;
import com.zenbefen.android.factory.bean.AssistRankReplyBean;
import com.zenbefen.android.factory.bean.AssistRankScoreBean;
import com.zenbefen.android.factory.bean.AssistReplyBean;
import com.zenbefen.android.factory.bean.AssistTypeBean;
import com.zenbefen.android.factory.bean.AssistUnitBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 12345相关解析工具类
 */
public class AssistJsonUtil {
    /**
     * Log tag passed to LogUtil when getHomeList rejects a response.
     */
    private static final String TAG = "AssistJsonUtil";

    //-------------------------------首页解析部分-------------------------------

    //判断接口是否成功
    public static String getHomeResponseCode(String json) {
        // Any parse failure, including input that is not a JSON object, falls through to the empty
        // string below, which callers then treat as not successful.
        try {
            return JsonUtil.parseJsonBykey(new JSONObject(json), "error_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static JSONArray getHomeList(String json) {
        // Only the exact code "0" counts as success, so an empty string from a failed parse is
        // rejected here too. The string is parsed twice: once for the code check and once below
        // for the list.
        if (!TextUtils.equals("0", getHomeResponseCode(json))) {
            LogUtil.i(TAG, "getHomeResponseCode null");
            // Null rather than an empty array, so callers can tell a rejected response from an
            // empty list.
            return null;
        }
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws if "list" is missing or not an array, and the catch then leaves
            // jsonArray null.
            jsonArray = jsonObject.getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * moduleId is a position in the "list" array, not a lookup by an id field: moduleId 2 returns
     * the third module object.
     */
    public static JSONObject getHomeModuleData(String json, int moduleId) {
        JSONObject jobj=null;
        try {
            JSONArray list=getHomeList(json);
            if (list==null){
                // A rejected or unparsable response reaches every getHome* parser as null. Each of
                // them dereferences it inside its own try, so they return an empty list instead of
                // throwing.
                return null;
            }
            // An index outside the array or an element that is not an object throws JSONException,
            // which leaves jobj null.
            jobj = list.getJSONObject(moduleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Builds carousel entries from the module's "data" array; each item must carry an "indexpic"
     * object holding the image host and file name.
     */
    public static ArrayList<AssistCarouselFigureBean> getHomeCarouselFigureData(String json, int moduleId) {
        ArrayList<AssistCarouselFigureBean> listData = new ArrayList<AssistCarouselFigureBean>();

        JSONArray listPic;
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
           // If jsData is null, the NullPointerException here goes to the outer catch and the
           // empty list is returned.
           listPic = jsData.getJSONArray("data");
            for (int i = 0; i < listPic.length(); i++) {
                AssistCarouselFigureBean bean=new AssistCarouselFigureBean();
                JSONObject jsCarouselFigure=listPic.getJSONObject(i);
                // A missing "indexpic" throws and ends the loop. Beans added before the failing
                // item stay in the returned list, and the later items are dropped.
                JSONObject jsPic=jsCarouselFigure.getJSONObject("indexpic");

                String outLink=JsonUtil.parseJsonBykey(jsCarouselFigure,"outlink");
                String moduleIdItem=JsonUtil.parseJsonBykey(jsCarouselFigure,"module_id");
                String id=JsonUtil.parseJsonBykey(jsCarouselFigure,"id");

                String host=JsonUtil.parseJsonBykey(jsPic,"host");
                String fileName=JsonUtil.parseJsonBykey(jsPic,"filename");
                // The icon path is plain concatenation with no separator added, so host "img/" and
                // filename "a.jpg" give "img/a.jpg".
                bean.setIconPath(host+fileName);
                // idx counts from 1, so the first slide gets 1 and the third gets 3.
                bean.setIdx(i + 1);
                bean.setJumpLink(outLink);
                bean.setModuleId(moduleIdItem);
                bean.setContentId(id);

                listData.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return listData;
    }

    /**
     * Menu items take "index_pic" as a ready-made string, unlike the carousel, which joins host
     * and file name from a nested object.
     */
    public static ArrayList<AssistMenuBean> getHomeMenuData(String json, int moduleId) {
        ArrayList<AssistMenuBean> listData = new ArrayList<AssistMenuBean>();

        JSONArray listPic;
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
            listPic = jsData.getJSONArray("data");
            for (int i = 0; i < listPic.length(); i++) {
                AssistMenuBean bean=new AssistMenuBean();
                JSONObject jobj = listPic.getJSONObject(i);

                String name = JsonUtil.parseJsonBykey(jobj,"title");
                String iconPath = JsonUtil.parseJsonBykey(jobj,"index_pic");
                bean.setName(name);
                bean.setIdx(i + 1);
                bean.setIconPath(iconPath);

                listData.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Hot-line module items keep title, publish time and an icon string. They keep no link or ids,
     * unlike getHotLineData below.
     */
    public static ArrayList<AssistHotLineBean> getHomeHotLineData(String json, int moduleId) {
        ArrayList<AssistHotLineBean> listData = new ArrayList<AssistHotLineBean>();
        JSONArray listItem ;
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
            listItem = jsData.getJSONArray("data");
            for (int i = 0; i < listItem.length(); i++) {
                AssistHotLineBean bean=new AssistHotLineBean();
                JSONObject jsItem = listItem.getJSONObject(i);

                String title= JsonUtil.parseJsonBykey(jsItem,"title");

                String time= JsonUtil.parseJsonBykey(jsItem,"publish_time");

                String iconPath= JsonUtil.parseJsonBykey(jsItem,"index_pic");

                bean.setName(title);
                bean.setIdx(i + 1);
                bean.setTime(time);
                bean.setIconPath(iconPath);

                listData.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * The module's "data" array holds unit groups, and each group has a nested "data" object with
     * a "score" array. One bean is produced per score entry, so the result flattens every group
     * into one list.
     */
    public static ArrayList<AssistRankScoreBean> getHomeRankScoreData(String json, int moduleId) {
        ArrayList<AssistRankScoreBean> list = new ArrayList<AssistRankScoreBean>();
        JSONArray listUnit;
        JSONArray listValue;
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
            listUnit = jsData.getJSONArray("data");

            for (int i = 0; i < listUnit.length(); i++) {
                JSONObject jsonMain = listUnit.getJSONObject(i);
                JSONObject jsonData = jsonMain.getJSONObject("data");
                listValue = jsonData.getJSONArray("score");

                for (int j = 0; j < listValue.length(); j++) {
                    AssistRankScoreBean bean=new AssistRankScoreBean();
                    JSONObject jsonValue = listValue.getJSONObject(j);

                    //单位名称
                    String name = JsonUtil.parseJsonBykey(jsonValue,"name");
                    //单位id
                    String id = JsonUtil.parseJsonBykey(jsonValue,"id");

                    //评分
                    String scoreString = JsonUtil.parseJsonBykey(jsonValue, "score");
                    // The raw score is halved: "9" becomes 4.5f. A score that is not numeric
                    // throws NumberFormatException, which ends parsing with only the beans built
                    // so far.
                    float score = Float.parseFloat(scoreString) * 0.5f;
                    bean.setUnitName(name);
                    bean.setUnitId(id);
                    // idx comes from the outer group index i, not from j, so every entry from the
                    // same group shares one idx.
                    bean.setIdx(i+1);
                    bean.setScore(score);
                    // The flag set true here tells score beans apart from the reply-count beans
                    // built by getHomeRankReplyData, which sets it false.
                    bean.setScoreRank(true);

                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same nested walk as getHomeRankScoreData, but it reads each group's "reply_data" array and
     * keeps counts instead of scores.
     */
    public static ArrayList<AssistRankReplyBean> getHomeRankReplyData(String json, int moduleId) {
        ArrayList<AssistRankReplyBean> list = new ArrayList<AssistRankReplyBean>();
        JSONArray listUnit;
        JSONArray listValue;
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
            listUnit = jsData.getJSONArray("data");

            for (int i = 0; i < listUnit.length(); i++) {
                JSONObject jsonMain = listUnit.getJSONObject(i);
                JSONObject jsonData = jsonMain.getJSONObject("data");
                listValue = jsonData.getJSONArray("reply_data");

                for (int j = 0; j < listValue.length(); j++) {
                    AssistRankReplyBean bean=new AssistRankReplyBean();
                    JSONObject jsonValue = listValue.getJSONObject(j);

                    //单位名称
                    String name = JsonUtil.parseJsonBykey(jsonValue,"name");
                    //单位id
                    String id = JsonUtil.parseJsonBykey(jsonValue,"id");
                    // Both counts must parse as integers. A decimal or a non-numeric value throws,
                    // so the list holds only the entries parsed before it.
                    int received = Integer.parseInt(JsonUtil.parseJsonBykey(jsonValue, "create_count"));
                    int resolved = Integer.parseInt(JsonUtil.parseJsonBykey(jsonValue, "finish_count"));


                    bean.setUnitName(name);
                    // As in the score variant, idx follows the outer group index, so entries
                    // within one group share it.
                    bean.setIdx(i + 1);
                    bean.setUnitId(id);
                    bean.setReceived(received);
                    bean.setResolved(resolved);
                    bean.setScoreRank(false);
                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Information items carry a title, links, ids and an image gallery built from each item's
     * "childs_data" array.
     */
    public static ArrayList<AssistInfoBean> getHomeInfoData(String json, int moduleId) {
        ArrayList<AssistInfoBean> listData = new ArrayList<AssistInfoBean>();
        try {
            JSONObject jsData = getHomeModuleData(json, moduleId);
            JSONArray list = jsData.getJSONArray("data");
            for (int i = 0; i <list.length(); i++) {
                AssistInfoBean bean=new AssistInfoBean();
                JSONObject jobj = list.getJSONObject(i);
                String title = JsonUtil.parseJsonBykey(jobj, "title");
                String contentUrl = JsonUtil.parseJsonBykey(jobj, "content_url");
                String outLink = JsonUtil.parseJsonBykey(jobj, "outlink");
                String contentId = JsonUtil.parseJsonBykey(jobj, "id");

                String moduleId_item = JsonUtil.parseJsonBykey(jobj  , "module_id");
                //图集
                ArrayList<String> listImgs = new ArrayList<String>();
                // "childs_data" is read with getJSONArray, so an item without it throws and ends
                // the whole list at that point. It is not skipped.
                JSONArray listPic = jobj.getJSONArray("childs_data");
                if (listPic != null && listPic.length() > 0) {
                    for (int j = 0; j < listPic.length(); j++) {
                        JSONObject json_pic = listPic.getJSONObject(j);
                        String host = JsonUtil.parseJsonBykey(json_pic, "host");
                        String fileName = JsonUtil.parseJsonBykey(json_pic, "filename");
                        // Each gallery image is host plus filename with nothing between them, in
                        // array order.
                        listImgs.add(host + fileName);
                    }
                }
                bean.setListImgs(listImgs);
                bean.setTitle(title);
                bean.setIdx(i+1);
                bean.setContentUrl(contentUrl);
                bean.setOutLink(outLink);
                bean.setContentId(contentId);
                bean.setModuleId(moduleId_item);
                listData.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Reads only the first element of the module's "data" array. Its nested "data" object holds a
     * "pageInfo" total and the page of items.
     */
    public static ArrayList<AssistFinishBean> getHomeFinishData(String json, int moduleId) {
        ArrayList<AssistFinishBean> listData = new ArrayList<AssistFinishBean>();
        try {
            // The call chains straight onto getHomeModuleData, so a null module raises
            // NullPointerException, which the catch turns into an empty list.
            JSONArray init_list = getHomeModuleData(json, moduleId).getJSONArray("data");
            JSONObject jobjMain = init_list.getJSONObject(0).getJSONObject("data");
            JSONObject jobjPageInfo = jobjMain.getJSONObject("pageInfo");
            // The total is the count from "pageInfo", not the size of this page, and every bean on
            // the page gets the same value.
            int total = Integer.parseInt(JsonUtil.parseJsonBykey(jobjPageInfo, "total"));
            JSONArray list = jobjMain.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {
                AssistFinishBean bean=new AssistFinishBean();
                bean.setTotal(total);
                JSONObject jobj = list.getJSONObject(i);
                String assistId = JsonUtil.parseJsonBykey(jobj, "id");
                String title = JsonUtil.parseJsonBykey(jobj, "title");
                String description = JsonUtil.parseJsonBykey(jobj, "content_text");
                String time = JsonUtil.parseJsonBykey(jobj, "create_time");
                bean.setAssistId(assistId);
                bean.setTitle(title);
                bean.setDescription(description);
                bean.setIdx(i+1);
                bean.setTime(time);
                listData.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    //------------------分割线-----------------------------------------------------

    /**
     * @param json 数据
     * @return 已经解决、已关闭 List
     */
    public static ArrayList<AssistFinishBean> getFinishData(String json) {
        ArrayList<AssistFinishBean> list = new ArrayList<AssistFinishBean>();
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            jsonArray = jobjMain.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistFinishBean bean=new AssistFinishBean();
                bean.setTotal(jsonArray.length());
                JSONObject jobj = jsonArray.getJSONObject(i);

                //Id
                String assistId = JsonUtil.parseJsonBykey(jobj,"id");

                //标题
                String title = JsonUtil.parseJsonBykey(jobj,"title");

                //描述
                String description = JsonUtil.parseJsonBykey(jobj,"content_text");

                //时间
                String time = JsonUtil.parseJsonBykey(jobj,"create_time");

                //状态
                String state = JsonUtil.parseJsonBykey(jobj, "status");

                //图片
                String image = JsonUtil.parseJsonBykey(jobj, "content_image");
                // The image list always holds exactly one entry, the "content_image" value as
                // parsed, even when that value is empty.
                ArrayList<String> listImg = new ArrayList<String>();
                listImg.add(image);

                bean.setAssistId(assistId);
                bean.setTitle(title);
                bean.setDescription(description);
                bean.setIdx(i + 1);
                bean.setTime(time);
                bean.setState(state);
                bean.setListImgs(listImg);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The response is a top-level JSON array. Only the "content" of its first object is returned,
     * and any failure, including an empty array, gives "".
     */
    public static String getPolicyData(String json) {
        String content="";
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jObject = jsonArray.getJSONObject(0);
            content=JsonUtil.parseJsonBykey(jObject,"content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * @param json 数据
     * @return 我发起的 List
     */
    public static ArrayList<AssistMyBean> getMyData(String json) {
        ArrayList<AssistMyBean> list = new ArrayList<AssistMyBean>();
        JSONArray jsonArray;
        int total;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            JSONObject jobjPageInfo = jobjMain.getJSONObject("pageInfo");
            total = Integer.parseInt(JsonUtil.parseJsonBykey(jobjPageInfo, "total"));
            jsonArray = jobjMain.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistMyBean bean=new AssistMyBean();
                bean.setTotal(total);
                JSONObject jobj = jsonArray.getJSONObject(i);
                //Id
                String assistId = JsonUtil.parseJsonBykey(jobj, "id");

                //标题
                String title = JsonUtil.parseJsonBykey(jobj, "title");

                //描述
                String des = JsonUtil.parseJsonBykey(jobj, "content_text");

                //时间
                String time = JsonUtil.parseJsonBykey(jobj, "create_time");

                //状态
                String state = JsonUtil.parseJsonBykey(jobj, "status");


                //图片
                String image = JsonUtil.parseJsonBykey(jobj, "content_image");

                bean.setAssistId(assistId);
                bean.setTitle(title);
                bean.setIdx(i+1);
                bean.setDes(des);
                bean.setTime(time);
                bean.setState(state);
                // Each bean gets its own one-element image list, like getFinishData.
                ArrayList<String> listImg = new ArrayList<String>();
                listImg.add(image);
                bean.setListImgs(listImg);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Flat counterpart of getHomeRankScoreData: the "score" array sits directly under the
     * top-level "data" object, and idx follows each entry's own position.
     */
    public static ArrayList<AssistRankScoreBean> getRankScoreData(String json) {
        ArrayList<AssistRankScoreBean> list = new ArrayList<AssistRankScoreBean>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            jsonArray = jobjMain.getJSONArray("score");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistRankScoreBean bean=new AssistRankScoreBean();
                JSONObject jobj = jsonArray.getJSONObject(i);
                //单位名称
                String name = JsonUtil.parseJsonBykey(jobj, "name");
                //单位id
                String id = JsonUtil.parseJsonBykey(jobj, "id");

                //评分
                String scoreString = JsonUtil.parseJsonBykey(jobj, "score");
                // Halved as in the home variant: "10" becomes 5.0f. A non-numeric score cuts the
                // list short at that entry.
                float score = Float.parseFloat(scoreString) * 0.5f;

                bean.setUnitName(name);
                bean.setUnitId(id);
                bean.setIdx(i + 1);
                bean.setScore(score);
                bean.setScoreRank(true);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Flat counterpart of getHomeRankReplyData, reading "reply_data" under the top-level "data"
     * object. Both counts must be integers or the list stops at that entry.
     */
    public static ArrayList<AssistRankReplyBean> getRankReplyData(String json) {
        ArrayList<AssistRankReplyBean> list = new ArrayList<AssistRankReplyBean>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            jsonArray = jobjMain.getJSONArray("reply_data");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistRankReplyBean bean=new AssistRankReplyBean();
                JSONObject jobj = jsonArray.getJSONObject(i);
                //单位名称
                String name = JsonUtil.parseJsonBykey(jobj, "name");
                String id = JsonUtil.parseJsonBykey(jobj, "id");
                int received = Integer.parseInt(JsonUtil.parseJsonBykey(jobj, "create_count"));
                int resolved = Integer.parseInt(JsonUtil.parseJsonBykey(jobj, "finish_count"));
                bean.setUnitName(name);
                bean.setIdx(i + 1);
                bean.setUnitId(id);
                bean.setReceived(received);
                bean.setResolved(resolved);
                bean.setScoreRank(false);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //------------------分割线-----------------------------------------------------

    /**
     * @param json 数据
     * @return 已经解决、已关闭 List
     */
    public static ArrayList<AssistFinishBean> getUnitFinishData(String json) {
        ArrayList<AssistFinishBean> list = new ArrayList<AssistFinishBean>();
        JSONArray jsonArray;
        int total;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            JSONObject jobjPageInfo = jobjMain.getJSONObject("pageInfo");
            total = Integer.parseInt(JsonUtil.parseJsonBykey(jobjPageInfo, "total"));
            jsonArray = jobjMain.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistFinishBean bean=new AssistFinishBean();
                // Every bean on the page gets the server's total from "pageInfo", not the page
                // size.
                bean.setTotal(total);
                JSONObject jobj = jsonArray.getJSONObject(i);
                //标题
                String title = JsonUtil.parseJsonBykey(jobj, "title");

                //描述
                String description = JsonUtil.parseJsonBykey(jobj, "content_text");

                //时间
                String time = JsonUtil.parseJsonBykey(jobj, "create_time");

                bean.setTitle(title);
                bean.setDescription(description);
                bean.setIdx(i + 1);
                bean.setTime(time);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //------------------分割线---------------通知公告---------

    public static ArrayList<AssistInfoBean> getInfoData(String json) {
        ArrayList<AssistInfoBean> listData = new ArrayList<AssistInfoBean>();
        JSONArray list;
        try {
            JSONObject jsonObject = new JSONObject(json);
            list = jsonObject.getJSONArray("list");

            for (int i = 0; i < list.length(); i++) {
                AssistInfoBean bean=new AssistInfoBean();
                JSONObject jobj = list.getJSONObject(i);
                String title = JsonUtil.parseJsonBykey(jobj, "title");
                String contentUrl = JsonUtil.parseJsonBykey(jobj, "content_url");
                String outLink = JsonUtil.parseJsonBykey(jobj, "outlink");
                String id = JsonUtil.parseJsonBykey(jobj, "id");
                String module_id = JsonUtil.parseJsonBykey(jobj, "module_id");

                //图集
                ArrayList<String> listImgs = new ArrayList<String>();
                // As in getHomeInfoData, an item without "childs_data" throws and ends the list
                // there, because getJSONArray does not return null for a missing key.
                JSONArray json_pic = jobj.getJSONArray("childs_data");
                if (json_pic != null && json_pic.length() > 0) {
                    for (int j = 0; j < json_pic.length(); j++) {
                        JSONObject jobjhost = json_pic.getJSONObject(j);
                        String host = JsonUtil.parseJsonBykey(jobjhost, "host");
                        String fileName = JsonUtil.parseJsonBykey(jobjhost, "filename");
                        listImgs.add(host + fileName);
                    }
                }
                bean.setListImgs(listImgs);
                bean.setTitle(title);
                bean.setIdx(i + 1);
                bean.setContentUrl(contentUrl);
                bean.setOutLink(outLink);
                bean.setContentId(id);
                bean.setModuleId(module_id);
                listData.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    //------------------分割线---------------热线电话---------

    /**
     * @param json 返回请求的json数据
     * @return 热线电话的json数据集合
     */
    public static ArrayList<AssistHotLineBean> getHotLineData(String json) {
        ArrayList<AssistHotLineBean> listData = new ArrayList<AssistHotLineBean>();
        JSONArray list;
        try {
            JSONObject jsonObject = new JSONObject(json);
            list = jsonObject.getJSONArray("list");

            for (int i = 0; i < list.length(); i++) {
                AssistHotLineBean bean=new AssistHotLineBean();
                JSONObject jobj = list.getJSONObject(i);
                String name = JsonUtil.parseJsonBykey(jobj, "title");
                String time = JsonUtil.parseJsonBykey(jobj, "publish_time");
                //点击跳转的链接
                String jumpLink = JsonUtil.parseJsonBykey(jobj, "outlink");

                String moduleId = JsonUtil.parseJsonBykey(jobj, "module_id");
                //内容ID
                String contentId = JsonUtil.parseJsonBykey(jobj, "id");

                bean.setName(name);
                bean.setIdx(i + 1);
                bean.setTime(time);
                bean.setModuleId(moduleId);
                bean.setJumpLink(jumpLink);
                bean.setContentId(contentId);

                listData.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    //------------------分割线 12345业务问题详情---------------------------------------------

    public static AssistDetailBean getDetailData(String json) {
        AssistDetailBean bean=new AssistDetailBean();
        try {
            JSONObject jobj = new JSONObject(json);
            // A missing top-level "data" object stops everything, and the bean comes back empty.
            JSONObject json_data = jobj.getJSONObject("data");
            // id
            String assistId = JsonUtil.parseJsonBykey(json_data, "id");
            bean.setAssistId(assistId);

            // 状态
            String state = JsonUtil.parseJsonBykey(json_data, "status");
            bean.setState(state);

            //提问人
            String askUserName = JsonUtil.parseJsonBykey(json_data, "member_name");
            bean.setAskUserName(askUserName);

            //时间
            String askTime = JsonUtil.parseJsonBykey(json_data, "create_time");
            bean.setAskTime(askTime);

            //标题
            String askTitle = JsonUtil.parseJsonBykey(json_data, "title");
            bean.setAskTitle(askTitle);

            //问题描述
            String askDes = JsonUtil.parseJsonBykey(json_data, "content_text");
            bean.setAskDes(askDes);

            //分享链接
            String shareUrl = JsonUtil.parseJsonBykey(json_data, "content_url");
            bean.setShareUrl(shareUrl);

            //是否评分
            String isComment = JsonUtil.parseJsonBykey(json_data, "is_comment");
            // TextUtils.equals also accepts null, so only the exact string "1" sets comment to
            // true; "0", "" or null give false.
            boolean comment = TextUtils.equals(isComment, "1");
            bean.setComment(comment);

            //图集
            JSONArray listPic = null;
            try {
                ArrayList<String> listImgs = new ArrayList<String>();
                listPic = json_data.getJSONArray("content_image");
                if (listPic != null && listPic.length() > 0) {
                    for (int i = 0; i < listPic.length(); i++) {
                        JSONObject jobjhost = listPic.getJSONObject(i);
                        String host = JsonUtil.parseJsonBykey(jobjhost, "host");
                        String filepath = JsonUtil.parseJsonBykey(jobjhost, "filepath");
                        String filename = JsonUtil.parseJsonBykey(jobjhost, "filename");
                        // Detail images add a "filepath" segment between host and filename, unlike
                        // the list parsers: "h/" + "p/" + "f.jpg" gives "h/p/f.jpg".
                        listImgs.add(host + filepath + filename);
                    }
                }
                // Set only after the whole array parses; if any image entry throws, no image list
                // is set at all.
                bean.setListImgs(listImgs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //回复的内容
            JSONArray listReply = null;
            try {
                listReply = json_data.getJSONArray("reply");
                if (listReply != null) {
                    // Replies are collected into a local list and attached to the bean only after
                    // every item parses, so one bad reply leaves listReply unset.
                    ArrayList<AssistReplyBean> list = new ArrayList<AssistReplyBean>();
                    for (int i = 0; i < listReply.length(); i++) {
                        AssistReplyBean replyBean =new AssistReplyBean();
                        JSONObject replyItem = listReply.getJSONObject(i);

                        //回复的 ID
                        String replyId = JsonUtil.parseJsonBykey(replyItem, "id");
                        replyBean.setReplyId(replyId);

                        //回复的人名称
                        String replyUserName = JsonUtil.parseJsonBykey(replyItem, "name");
                        replyBean.setReplyUserName(replyUserName);

                        //回复的内容
                        String replyDes = JsonUtil.parseJsonBykey(replyItem, "memo");
                        // Newline characters are removed from the reply text, so "a\nb" becomes
                        // "ab".
                        replyBean.setReplyDes(replyDes.replace("\n",""));

                        //回复的时间
                        String replyTime = JsonUtil.parseJsonBykey(replyItem, "create_time");
                        replyBean.setReplyTime(replyTime);

                        list.add(replyBean);
                    }
                    // The reply count is known only after the loop, so it is written onto every
                    // reply bean in a second pass.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setTotalReply(list.size());
                    }
                    bean.setListReply(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //评分的内容
            JSONObject objEvaluation = null;
            try {
                // A missing "evaluation" object throws here. The catch skips all comment fields
                // and parsing goes on to the catalog.
                objEvaluation = json_data.getJSONObject("evaluation");
                if (objEvaluation != null) {
                    String commentId = JsonUtil.parseJsonBykey(objEvaluation, "id");
                    bean.setCommentId(commentId);

                    //评价的内容
                    String commemtDes = JsonUtil.parseJsonBykey(objEvaluation, "content");
                    bean.setCommentDes(commemtDes);

                    //评分的评分
                    String commentScoreString = JsonUtil.parseJsonBykey(objEvaluation, "score");
                    // The evaluation score is halved like the rankings: "6" becomes 3.0f. A
                    // non-numeric score keeps the id and content already set but drops score and
                    // time.
                    float score = Float.parseFloat(commentScoreString) * 0.5f;
                    bean.setScore(score);

                    //评分的时间
                    String commentTime = JsonUtil.parseJsonBykey(objEvaluation, "create_time");
                    bean.setCommentTime(commentTime);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //问题的分类
            JSONObject objCatalog = json_data.getJSONObject("catalog");
            if (objCatalog != null) {
                String askCatalog = JsonUtil.parseJsonBykey(objCatalog, "name");
                bean.setAskCatalog(askCatalog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //------------------分割线 评分页面 单位列表-------------------------------

    /**
     * @param json 数据
     * @return 评分 单位列表
     */
    public static ArrayList<AssistUnitBean> getUnitData(String json) {
        ArrayList<AssistUnitBean> list = new ArrayList<AssistUnitBean>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jobjMain = jsonObject.getJSONObject("data");
            jsonArray = jobjMain.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                AssistUnitBean bean=new AssistUnitBean();
                JSONObject jobj = jsonArray.getJSONObject(i);
                //单位名称
                String name = JsonUtil.parseJsonBykey(jobj, "name");

                //Id
                String unitId = JsonUtil.parseJsonBykey(jobj, "id");

                //分数
                String scoreString = JsonUtil.parseJsonBykey(jobj, "score");

                bean.setName(name);
                bean.setUnitId(unitId);
                bean.setIdx(i + 1);
                // The score is parsed and halved at the last setter, so a non-numeric score leaves
                // that bean out of the list and stops the loop there.
                bean.setScore(Float.parseFloat(scoreString) * 0.5f);

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //------------------分割线---------------问题分类列表-----------------------------------

    public static ArrayList<AssistTypeBean> getTypeData(String json) {
        ArrayList<AssistTypeBean> listData = new ArrayList<AssistTypeBean>();
        JSONArray listItem;
        try {
            JSONObject jObj = new JSONObject(json);

            listItem = jObj.getJSONArray("data");
            for (int i = 0; i < listItem.length(); i++) {
                AssistTypeBean bean=new AssistTypeBean();
                JSONObject jobj = listItem.getJSONObject(i);

                //itemName
                String name = JsonUtil.parseJsonBykey(jobj, "name");

                //typeId
                String typeId = JsonUtil.parseJsonBykey(jobj, "id");

                bean.setName(name);
                bean.setTypeId(typeId);
                bean.setIdx(i+1);

                listData.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Returns the object found at data.data as a JSONObject typed as Object, or null if either
     * level is missing or the input does not parse.
     */
    public static Object getUploadPicData(String json) {
        JSONObject dataItem = null;
        try {
            JSONObject jobj = new JSONObject(json);
            JSONObject data = jobj.getJSONObject("data");
            dataItem = data.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItem;
    }

    /**
     * Copies the raw elements of the top-level "data" array, so entries may be JSONObject, String
     * or other org.json values. A parse failure yields an empty list, never null.
     */
    public static List<Object> getUploadPicsData(String json) {
        List<Object> listData = new ArrayList<Object>();
        JSONArray list = null;
        try {
            JSONObject jobj = new JSONObject(json);
            list = jobj.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {
                listData.add(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }
}
