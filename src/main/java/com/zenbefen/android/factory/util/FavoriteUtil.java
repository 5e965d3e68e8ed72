/*
 * Keeps the current member's favorites as FavorBean rows in a FinalDb table and also drives the
 * remote cloudCollection favorite API. Each local query and delete is filtered by
 * MemberManager.getCurrentUserMemberIdForFavor(), and the module ids "vod" and "video" are treated
 * as one group by the three-argument removeFavor and by getFavorListByModule. handlerFavor turns a
 * string map keyed by the underscore constants into a FavorBean, adds or removes it locally and
 * then tells a HandleFavor callback. On the network side, addNetFavor packs a FavorBean plus a
 * JSON extra object into parameters for requestAddNetFavor, which defers the post until after
 * login through the static isFirst flag. removeNetFavor and queryNetFavor read the ErrorCode
 * field, and every network outcome reaches the caller through FavorListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;

import org.json.JSONObject;

public class FavoriteUtil {

    /**
     * These keys are what handlerFavor reads from its param map; the value under _ID is stored as
     * both content_id and data_id.
     */
    public static final String _ID = "id";
    public static final String _CONTENT_COUNT = "content_count";
    public static final String _BRIEF = "brief";
    public static final String _PIC1 = "pic1";
    public static final String _PIC2 = "pic2";
    public static final String _PIC3 = "pic3";
    public static final String _COMMENT_COUNT = "comment_count";
    public static final String _CONTENT_URL = "content_url";
    public static final String _OUTLINK = "outlink";
    public static final String _MODULE_ID = "module_id";
    public static final String _COUNT = "count";
    public static final String _INTRODUCE = "introduce";
    public static final String _TITLE = "title";
    public static final String _FAVOR_COUNT = "favor_count";

    /**
     * Any row with the same content, module and current member is deleted before the save, so
     * adding an item again replaces its row instead of duplicating it; member_id on the bean is
     * overwritten with the current member.
     */
    public static void addFavor(FinalDb fdb, FavorBean bean) {
        fdb.deleteByWhere(FavorBean.class, new String[]{"content_id", "module_id", "member_id"},
                new String[]{bean.getContent_id(), bean.getModule_id(), MemberManager.getCurrentUserMemberIdForFavor()});
        bean.setMember_id(MemberManager.getCurrentUserMemberIdForFavor());
        fdb.save(bean);
    }

    public static void removeFavor(FinalDb fdb, String id, String module_id) {
        // module_id must be non-null, since equals is called on it; an id removed under either
        // "vod" or "video" loses its rows saved under both.
        if (module_id.equals("vod") || module_id.equals("video")) {
            String content_id = SqlBuilder.getPropertyStrSql("content_id", id);
            String member_id = SqlBuilder.getPropertyStrSql("member_id",
                    MemberManager.getCurrentUserMemberIdForFavor());

            // The per-column fragments from SqlBuilder are joined with "and", and the module
            // condition is wrapped in parentheses so the or cannot escape the member and content
            // filters.
            String where = content_id + " and " + member_id
                    + " and (module_id='vod' or module_id='video')";
            fdb.deleteByWhere(FavorBean.class, where);
        } else {
            fdb.deleteByWhere(FavorBean.class, new String[]{"content_id", "module_id", "member_id"},
                    new String[]{id, module_id, MemberManager.getCurrentUserMemberIdForFavor()});
        }

    }


    /**
     * This removes the content id for the current member under every module.
     */
    public static void removeFavor(FinalDb fdb, String id) {
        fdb.deleteByWhere(FavorBean.class, new String[]{"content_id", "member_id"},
                new String[]{id, MemberManager.getCurrentUserMemberIdForFavor()});
    }


    /**
     * Delegates with null title map and report params, so no statistics report is sent.
     */
    public static void removeFavors(FinalDb fdb, List<String> contentIds, String module_id) {
        removeFavors(fdb, contentIds, module_id, null, null);

    }

    public static void removeFavors(FinalDb fdb, List<String> contentIds, String module_id,
                                    final Map<String, String> titleMap, HashMap<String, Object> reportParams) {
        // A null or empty list returns at once without touching the database.
        if (contentIds == null || contentIds.size() <= 0)
            return;

        for (int i = 0; i < contentIds.size(); i++) {
            String id = contentIds.get(i);
            removeFavor(fdb, id, module_id);
            // A report is sent only when both maps are given; the same reportParams map is
            // overwritten on each pass, so after the loop it still holds the last id and title,
            // and an id missing from titleMap is reported with a null title.
            if (reportParams != null && titleMap != null) {
                reportParams.put("data_content_id", id);
                reportParams.put("data_title", titleMap.get(id));
                HGLNewsReport.sendNewsReportWithDict(reportParams);
            }
        }


    }

    /**
     * Matching needs the exact module id, with no vod/video grouping, so an item saved as "vod" is
     * not found when asked for with "video"; a failed query is printed and reported as false.
     */
    public static boolean isFavor(FinalDb fdb, String id, String module_id) {

        try {
            List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, new String[]{"content_id", "module_id", "member_id"},
                    new String[]{id, module_id, MemberManager.getCurrentUserMemberIdForFavor()});
            if (list != null && list.size() > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * This matches the content id for the current member under any module.
     */
    public static boolean isFavor(FinalDb fdb, String id) {

        try {
            List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, new String[]{"content_id", "member_id"},
                    new String[]{id, MemberManager.getCurrentUserMemberIdForFavor()});
            if (list != null && list.size() > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static List<FavorBean> getFavorList(FinalDb fdb) {
        // save_time is passed as the separate order-by argument with no direction, whereas
        // getFavorListByWhere appends DESC itself.
        String mem_id = SqlBuilder.getPropertyStrSql("member_id", MemberManager.getCurrentUserMemberIdForFavor());
        return fdb.findAllByWhere(FavorBean.class, mem_id, " save_time ");
    }


    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id) {
        String whereStr = "";
        // An empty module_id leaves whereStr empty, so getFavorListByWhere filters by member only.
        if (!TextUtils.isEmpty(module_id)) {
            // For example "video" gives "(module_id='vod' or module_id='video')", and "news" gives
            // "module_id='news'".
            if (module_id.equals("vod") || module_id.equals("video")) {
                whereStr = "(module_id='vod' or module_id='video')";
            } else {
                whereStr = "module_id='" + module_id + "'";
            }
        }
        return getFavorListByWhere(fdb, whereStr);
    }


    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id2,
                                                       String module_id) {

        // For module_id2 "a" and module_id "b" this builds "(module_id='a' or module_id='b')"; the
        // member filter is added by getFavorListByWhere.
        String whereStr = "(module_id='" + module_id2 + "'" + " or module_id='" + module_id + "')";
        return getFavorListByWhere(fdb, whereStr);
    }


    public static List<FavorBean> getFavorListByWhere(FinalDb fdb, String whereStr) {
        String mem_id = SqlBuilder.getPropertyStrSql("member_id", MemberManager.getCurrentUserMemberIdForFavor());
        // The order clause is appended to the where string itself; for whereStr "module_id='news'"
        // the result is "module_id='news' and " plus the member fragment plus "  ORDER BY
        // save_time DESC", newest first.
        return fdb.findAllByWhere(FavorBean.class, (TextUtils.isEmpty(whereStr) ? "" : whereStr + " and ")
                + mem_id + "  ORDER BY save_time DESC");
    }


    /**
     * This flag is set to true before each login-deferred add, here and in FavoriteJsonUtil, and
     * cleared by the first login callback that runs; with two deferred adds pending, only the
     * callback that runs first sends its request.
     */
    public static boolean isFirst;

    public static void handlerFavor(Context context, String unique_id, boolean isFaovr, FinalDb fdb, Map<String, String> param, HandleFavor fHandleFavor) {
        // The login check runs only when a context is given; when logged out, login is opened with
        // a null listener and the method returns without touching the database or calling
        // fHandleFavor.
        if (context != null && !MemberManager.isUserLogin()) {
            LoginUtil.getInstance(context).goLogin(unique_id, context.getClass().getName(), null);
            return;
        }
        // True means the item is currently favored, so it is removed through the module-aware
        // removeFavor; param must hold a non-null _MODULE_ID for that call.
        if (isFaovr) {
            removeFavor(fdb, param.get(_ID), param.get(_MODULE_ID));
            fHandleFavor.removeFavorite();
        } else {
            FavorBean fb = new FavorBean();
            // All three timestamps are epoch milliseconds stored as strings; each comes from its
            // own clock read, so they can differ by a millisecond.
            fb.setCreate_time(System.currentTimeMillis() + "");
            fb.setUpdate_time(System.currentTimeMillis() + "");
            fb.setSave_time(System.currentTimeMillis() + "");
            fb.setTitle(param.get(_TITLE));
            fb.setIntroduce(param.get(_INTRODUCE));
            fb.setContent_count(ConvertUtils.toInt(param.get(_CONTENT_COUNT)));
            fb.setBrief(param.get(_BRIEF));
            // Optional fields are set only when non-empty, so a missing or empty entry leaves the
            // bean's own default in place.
            if (!TextUtils.isEmpty(param.get(_PIC1)))
                fb.setPic1(param.get(_PIC1));
            if (!TextUtils.isEmpty(param.get(_PIC2)))
                fb.setPic2(param.get(_PIC2));
            if (!TextUtils.isEmpty(param.get(_PIC3)))
                fb.setPic3(param.get(_PIC3));
            if (!TextUtils.isEmpty(param.get(_COMMENT_COUNT)))
                fb.setComment_count(param.get(_COMMENT_COUNT));
            if (!TextUtils.isEmpty(param.get(_CONTENT_URL)))
                fb.setContent_url(param.get(_CONTENT_URL));
            if (!TextUtils.isEmpty(param.get(_OUTLINK)))
                fb.setOutlink(param.get(_OUTLINK));
            fb.setModule_id(param.get(_MODULE_ID));
            fb.setContent_id(param.get(_ID));
            fb.setTuji_Count(param.get(_COUNT));
            fb.setData_id(param.get(_ID));
            // addFavor replaces any earlier row for the same content, module and member;
            // fHandleFavor must be non-null and is called only after the database step.
            addFavor(fdb, fb);
            fHandleFavor.addFavorite();
        }
    }

    /**
     * With no context the login check is skipped and the local change is made directly.
     */
    public static void handlerFavor(boolean isFaovr, FinalDb fdb, Map<String, String> param, HandleFavor fHandleFavor) {
        handlerFavor(null, null, isFaovr, fdb, param, fHandleFavor);
    }

    public interface HandleFavor {
        public void removeFavorite();

        public void addFavorite();

    }

    /**
     * 添加网络收藏
     */
    public static void addNetFavor(final Context mContext, String sign, FavorBean favorBean, final FavorListener mFavorListener) {
        // Delegates with an empty special_outlink.
        addNetFavor(mContext, sign, favorBean, "", mFavorListener);
    }

    /**
     * 添加网络收藏
     */
    public static void addNetFavor(final Context mContext, String sign, FavorBean favorBean, String special_outlink, final FavorListener mFavorListener) {
        // A null bean reports error and sends no request.
        if (favorBean == null) {
            if (mFavorListener != null) {
                mFavorListener.error();
            }
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_uniqueid", favorBean.getApp_uniqueid());
        params.put("mod_uniqueid", favorBean.getMod_uniqueid());
        params.put("content_id", favorBean.getContent_id());
        params.put("title", favorBean.getTitle());
        // indexpic and, further down, the extra object are sent as JSON strings built by
        // JsonUtil.getJsonFromObject rather than as nested maps.
        params.put("indexpic", JsonUtil.getJsonFromObject(favorBean.getIndexpic()));
        /** 后台收藏需要extra字段 */
        ExtraBean extraBean = new ExtraBean();
        // The bean's child_num is carried in the extra object as Tuji_Count.
        extraBean.setTuji_Count(favorBean.getChild_num());
        extraBean.setModule_id(favorBean.getModule_id());
        extraBean.setOutLink(favorBean.getOutlink());
        extraBean.setSpecial_outlink(special_outlink);
        extraBean.setBrief(favorBean.getBrief());
        extraBean.setContent_url(favorBean.getContent_url());
        extraBean.setM3u8(favorBean.getM3u8());

        // Mark1 is cut at its first literal '?'; for example "abc?x=1" yields "abc" as
        // item_php_url, and with no '?' the field stays unset.
        if (!TextUtils.isEmpty(favorBean.getMark1())) {
            String regex = "\\?";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(favorBean.getMark1());
            if (matcher.find()) {
                String host = favorBean.getMark1().substring(0, matcher.start());
                LogUtil.e("host = " + host);
                extraBean.setItem_php_url(host);
            }
        }
        params.put("extra", JsonUtil.getJsonFromObject(extraBean));

        requestAddNetFavor(mContext, sign, mFavorListener, params);
    }

    /**
     * 真实的发送添加网络收藏的请求
     */
    private static void requestAddNetFavor(final Context mContext, String sign,
                                           final FavorListener mFavorListener, final HashMap<String, Object> params) {
        // The deferred path below calls isHogeValidData with two arguments, while the logged-in
        // path passes an extra false, so the two paths validate through different overloads.
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            // See isFirst: only the first login callback that finds it set sends the create
            // request.
            isFirst = true;
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(final Context mContext) {
                    if (isFirst) {
                        isFirst = false;
                        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
                        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                                    if (mFavorListener != null) {
                                        mFavorListener.error();
                                    }
                                    return;
                                }
                                if (mFavorListener != null) {
                                    mFavorListener.success(response);
                                }
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                if (mFavorListener != null) {
                                    mFavorListener.error();
                                }
                            }
                        }, params);
                    }
                }
            });
            // Returning keeps the immediate post below from running while logged out.
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    if (mFavorListener != null) {
                        mFavorListener.error();
                    }
                    return;
                }
                if (mFavorListener != null) {
                    mFavorListener.success(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        }, params);
    }

    /**
     * 取消网络收藏
     */
    public static void removeNetFavor(final Context mContext, String sign, FavorBean favorBean, final FavorListener mFavorListener) {
        // A null bean reports success(null) here, whereas a null bean in addNetFavor reports
        // error, so success handlers must accept null data.
        if (favorBean == null) {
            if (mFavorListener != null) {
                mFavorListener.success(null);
            }
            return;
        }
        // While logged out the listener receives no callback, and the login callback does nothing,
        // so no delete follows the login.
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // An empty content_id falls back to data_id; for example content_id "" and data_id "42"
        // send "42".
        String contentId = TextUtils.isEmpty(favorBean.getContent_id()) ?
                favorBean.getData_id() : favorBean.getContent_id();
        map.put("content_id", contentId);
        map.put("mod_uniqueid", favorBean.getMod_uniqueid());
        map.put("app_uniqueid", favorBean.getApp_uniqueid());


        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_delete", map);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    // ErrorCode true gives success with the raw response; false or an unparseable
                    // reply gives error.
                    if (ConvertUtils.toBoolean(errorCode)) {
                        if (mFavorListener != null) {
                            mFavorListener.success(response);
                        }
                    } else {
                        if (mFavorListener != null) {
                            mFavorListener.error();
                        }
                    }
                } catch (Exception e) {
                    if (mFavorListener != null) {
                        mFavorListener.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        });
    }

    /**
     * 是否收藏
     */
    public static void queryNetFavor(final Context mContext, String sign, FavorBean favorBean, final FavorListener mFavorListener) {
        // favorBean is dereferenced without a null check, no login check is made, and only
        // content_id is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("content_id", favorBean.getContent_id());

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_has", map);


        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    // The answer is success("1") for favored and success("0") otherwise, including
                    // when the reply cannot be parsed; error comes only from the transport error
                    // listener.
                    if (ConvertUtils.toBoolean(errorCode)) {
                        if (mFavorListener != null) {
                            mFavorListener.success("1");
                        }
                    } else {
                        if (mFavorListener != null) {
                            mFavorListener.success("0");
                        }
                    }
                } catch (Exception e) {
                    if (mFavorListener != null) {
                        mFavorListener.success("0");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        });
    }

    /**
     * Adding through this overload sends an empty special_outlink.
     */
    public static void handlerNetFavor(boolean isFaovr, Context mContext, String sign, FavorBean favorBean, FavorListener addFavorListener, FavorListener deleteFavorListener) {
        if (isFaovr) {
            removeNetFavor(mContext, sign, favorBean, deleteFavorListener);
        } else {
            addNetFavor(mContext, sign, favorBean, addFavorListener);
        }
    }

    /**
     * special_outlink affects only the add path; removal ignores it.
     */
    public static void handlerNetFavor(boolean isFaovr, Context mContext, String sign, FavorBean favorBean, String special_outlink, FavorListener addFavorListener, FavorListener deleteFavorListener) {
        if (isFaovr) {
            removeNetFavor(mContext, sign, favorBean, deleteFavorListener);
        } else {
            addNetFavor(mContext, sign, favorBean, special_outlink, addFavorListener);
        }
    }


    /**
     * The callback runs synchronously on the caller's thread and checks nothing itself.
     */
    public static void isFavor(IsFavor isFavor) {
        isFavor.isFavorite();
    }

    public interface IsFavor {
        public void isFavorite();
    }


    /**
     * success receives the raw response for add and remove, "1" or "0" for a query, and null when
     * removeNetFavor is given a null bean.
     */
    public interface FavorListener {
        void success(String data);

        void error();
    }

}
