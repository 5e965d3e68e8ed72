/*
 * Helpers for video-on-demand screens. They pick the detail screen class from module settings and
 * pack a VodBean into Bundles or PlayBeans for the player. They also keep like records in a
 * FinalDb and turn a VodBean into a CloudStatisticsShareBean for statistics reports. The remaining
 * helpers check and toggle favourites, build share links and open the share and comment screens.
 * Favourites go through the server when cloudFavor is "1" and through the local database
 * otherwise. Share links depend on the shared static fields of Variable, and program names come
 * from the "programs" SharedPreferences file.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDataBean;
import com.zenbefen.android.factory.interfaces.VodFavoriteCallBack;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventAttributeType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class VodUtil {

	/**
	 * Reads attrs/vod_detail_type with a default of 0, and only the values 1 and 2 select the
	 * styled detail screen. For example, type 2 gives "ModVodStyle4Detail1", while type 3 or a
	 * missing attribute gives "VodDetails".
	 */
	public static String getDetailName(Map<String, String> module_data) {
		int vod_detalis_type = ConfigureUtils.getMultiNum(module_data, "attrs/vod_detail_type", 0);
		String className = "VodDetails";
		if (vod_detalis_type == 1 || vod_detalis_type == 2) {
			className = "ModVodStyle4Detail1";
		}
		return className;
	}

	/**
	 * Same selection rule as getDetailName, but the styled screen for types 1 and 2 is
	 * "ModVodStyle13Detail".
	 */
	public static String getVod13DetailName(Map<String, String> module_data) {
		int vod_detalis_type = ConfigureUtils.getMultiNum(module_data, "attrs/vod_detail_type", 0);
		String className = "VodDetails";
		if (vod_detalis_type == 1 || vod_detalis_type == 2) {
			className = "ModVodStyle13Detail";
		}
		return className;
	}

	/**
	 * Returns null for a null bean, so callers must check before starting a screen with it. Values
	 * built with +"" are stored as text, and a null object field becomes the text "null".
	 */
	public static Bundle getBundle(VodBean bean){
		if (bean == null){
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("share_map",(Serializable)bean.getShareMap());
		bundle.putSerializable("vod_bean",bean);
		bundle.putString("id",bean.getId());
		bundle.putString("url",bean.getVideo());
		bundle.putString("title",bean.getTitle());
		bundle.putString("pic_url",bean.getIndexpic());
		// The out-link parameters join with "&" when content_url already holds a query and start
		// one with "?" otherwise. For example, content "page?x=1" and id 5 give
		// "page?x=1&_hgOutLink=vod/newsDetail&id=5". An empty content_url takes the "?" branch.
		String link = "";
		if (!TextUtils.isEmpty(bean.getContent_url())&&bean.getContent_url().contains("?")){
			 link = "&_hgOutLink=vod/newsDetail&id="+bean.getId();
		}else {
			 link = "?_hgOutLink=vod/newsDetail&id="+bean.getId();
		}
		bundle.putString("content_url",bean.getContent_url()+link);
		bundle.putString("is_audio",bean.getIs_audio());
		bundle.putString("ratio_width",bean.getRatioWidth()+"");
		bundle.putString("ratio_height",bean.getRatioHeight()+"");
		bundle.putString("column_id",bean.getColumn_id()+"");
		bundle.putString("column_name",bean.getColumn_name()+"");
		bundle.putString("publish_time",bean.getPublish_time()+"");
		bundle.putString("logo_url",bean.getLogo());
		bundle.putString("bundle_id",bean.getBundle_id());
		bundle.putString("module_id",bean.getModule_id());
		bundle.putString("content_fromid", bean.getContent_fromid());

		return bundle;
	}

	/**
	 * Carries the whole list plus the start index under "playIndex", and the index is not
	 * range-checked here. The cast needs a serializable list implementation such as ArrayList, or
	 * it throws ClassCastException.
	 */
	public static Bundle getListBundle(List<VodBean> list,int postion){
		if (list == null){
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("playIndex",postion);
		bundle.putSerializable("vodlist", (Serializable) list);
		return bundle;
	}

	/**
	 * Each key stored in the "programs" preferences becomes one list entry. Any exception is
	 * swallowed and gives an empty list, so callers never see a failure.
	 */
	public static List<String> getAllPrograms(){
		try {
			return new ArrayList<String>(getPres2().getAll().keySet());
		}catch (Exception e){
			return new ArrayList<String>();
		}
	}

	/**
	 * Private-mode preferences file, readable only by this app.
	 */
	private static SharedPreferences getPres2() {
		return BaseApplication.getInstance().getSharedPreferences("programs", Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据
	 *
	 * @param fdb
	 * @param sign
	 * @param id
	 */
	public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {

		// The save time is stored as epoch milliseconds in text form. The access token is read
		// from the global Variable state at the moment of the call, and no argument is validated.
		VodDataBean vodDataBean = new VodDataBean();
		vodDataBean.setSavetime(System.currentTimeMillis() + "");
		vodDataBean.setSign(sign);
		vodDataBean.setContentId(id);
		vodDataBean.setUserId(userId);
		vodDataBean.setAccess_token(Variable.SETTING_USER_TOKEN);
		fdb.save(vodDataBean);
	}

	/**
	 * 删除点赞数据
	 *
	 * @param fdb
	 * @param sign
	 * @param id
	 * @param userId
	 */
	public static void deleteSupportDate(FinalDb fdb, String sign, String id, String userId) {
		// Rows are matched on Variable.SETTING_USER_ID together with the content id. Every row for
		// that pair is removed, whatever its sign.
		String[] keys = {"userId", "contentId"};
		String[] values = {Variable.SETTING_USER_ID, id};
		fdb.deleteByWhere(VodDataBean.class, keys, values);
	}

	/**
	 * 获取点赞数据
	 *
	 * @param fdb
	 * @param sign
	 * @param id
	 */
	public static ArrayList<VodDataBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
		// Returns null rather than an empty list when the id or user is empty or the user id is
		// "0", so callers must check for null. Otherwise it returns rows matching all three of
		// sign, content id and user id.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId) || userId.equals("0")) {
			return null;
		}
		ArrayList<VodDataBean> list = new ArrayList<>();
		String[] keys = {"sign", "contentId", "userId"};
		String[] values = {sign, id, userId};
		list.addAll(fdb.findAllByWhere(VodDataBean.class, keys, values));
		return list;
	}

	/**
	 * Each item is marked playable, and the video address goes into the m3u8 field. The bean must
	 * be non-null.
	 */
	public static PlayBean getPlaybean(VodBean bean) {
		PlayBean vodItem = new PlayBean();
		vodItem.setId(bean.getId());
		vodItem.setImg(bean.getIndexpic());
		vodItem.setCanplay(true);
		vodItem.setTitle(bean.getTitle());
		vodItem.setM3u8(bean.getVideo());
		vodItem.setIs_audio(bean.getIs_audio());
		vodItem.setPublishtime(bean.getPublish_time());
		vodItem.setBundle_id(bean.getBundle_id());
		return vodItem;
	}

	/**
	 * Produces one PlayBean per VodBean in the same order. A null list throws.
	 */
	public static ArrayList<PlayBean> getPlayList(List<VodBean> beans) {
		ArrayList<PlayBean> playList = new ArrayList<>();
		for (int i = 0; i < beans.size(); i++) {
			PlayBean vodBean = getPlaybean(beans.get(i));
			playList.add(vodBean);
		}
		return playList;
	}

	/**
	 * 统计点播详情进入
	 *
	 * @param mContext
	 * @param id
	 * @param img
	 */
	public static void reportVodDetail(Context mContext, String id, String img) {
		// Starts from the app-wide fields that NewsReportDataUtil.getAppInfos returns, then adds
		// fixed page, click and channel tags before sending them on the "InterfacesStatistics"
		// channel.
		HashMap<String, Object> infos;
		infos = NewsReportDataUtil.getAppInfos(mContext);
		infos.put("event_type", String.valueOf(StatsActionType.page));
		infos.put("op_type", StatsEventType.click.getValue());
		infos.put("content_type", String.valueOf(StatsContentType.content));
		infos.put("log_content_type", StatsContentType.channel.getValue());
		infos.put("operate_attribute", StatsEventAttributeType.channel_click.getValue());
		infos.put("data_content_id", id);
		infos.put("data_title", img);
		HGLNewsReport.sendNewsReportByPlat("InterfacesStatistics", infos);
	}


	//入库点播详情统计
	public static void vodPageFinished(Context mContext, CloudStatisticsShareBean cloudBean) {
		// Nothing is sent for a null bean, which getCloudBean returns for a null VodBean.
		if (cloudBean != null){
			HashMap<String,String> info = NewsReportDataUtil.getContentDataParams(mContext,cloudBean,String.valueOf(StatsEventType.click));
			HGLNewsReport.sendNewsReportWithDict(info);
		}
	}

	//收藏统计
	public static void vodCollectAction(Context mContext, CloudStatisticsShareBean cloudBean) {
		// Sends a collect event. onFavorAction calls it only after a favourite is added, never
		// after one is removed.
		if (cloudBean != null){
			HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext,cloudBean,String.valueOf(StatsEventType.collect)));
		}
	}

	/**
	 * 点播、直播详情的统计上报
	 *
	 * @param mContext
	 * @param cloudBean
	 * @param pageDuration
	 */
	public static void onVodStatisticAction(Context mContext, CloudStatisticsShareBean cloudBean, String pageDuration) {
		// The duration is written into the caller's bean first, because both parameter maps below
		// are built from that bean. Two reports follow: a duration event sent as a dict and a
		// click event sent on the "InterfacesStatistics" channel.
		if (cloudBean != null){
			cloudBean.setData_num(pageDuration);
			HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(mContext,cloudBean,String.valueOf(StatsEventType.duration)));
			HGLNewsReport.sendNewsReportByPlat("InterfacesStatistics",NewsReportDataUtil.getLiveContentParams(mContext,cloudBean,String.valueOf(StatsEventType.click)));
		}
	}

	/**
	 * A null VodBean gives null, which the statistics helpers treat as "send nothing". An empty
	 * bundle id defaults to "vod", and the video id fills both id and content_id.
	 */
	public static CloudStatisticsShareBean getCloudBean(VodBean mVodBean) {
		CloudStatisticsShareBean cloudBean = null;
		if (mVodBean != null) {
			cloudBean = new CloudStatisticsShareBean();
			//主站标识
			cloudBean.setSite_id(mVodBean.getSite_id());
			// 模块标识：模块入口 bundle
			if (TextUtils.isEmpty(mVodBean.getBundle_id())) {
				cloudBean.setBundle_id("vod");
			} else {
				cloudBean.setBundle_id(mVodBean.getBundle_id());
			}
			// 栏目
			cloudBean.setColumn_id(mVodBean.getColumn_id());
			cloudBean.setColumn_name(mVodBean.getColumn_name());
			cloudBean.setContent_fromid(mVodBean.getContent_fromid());
			cloudBean.setId(mVodBean.getId());
			cloudBean.setContent_id(mVodBean.getId());
			cloudBean.setPublish_time(mVodBean.getPublish_time());
			cloudBean.setTitle(mVodBean.getTitle());
			cloudBean.setModule_id(mVodBean.getModule_id());
			cloudBean.setContent_type(String.valueOf(StatsContentType.content));
			// 分享链接
			cloudBean.setShareUrl(mVodBean.getContent_url());

			cloudBean.setTrsThirdId(mVodBean.getTrsThirdId());
		}
		return cloudBean;
	}

	/**
	 * When cloudFavor is "1", the server is queried and the callback gets ConvertUtils.toBoolean
	 * of the reply; on a network error the callback is not called at all. Otherwise the local
	 * FinalDb is checked for the id under module "video" inside FavoriteUtil.isFavor. The callback
	 * may be null in both paths.
	 */
	public static void checkFavor(Context mContext, String api_url, String cloudFavor, final String newsID, final VodFavoriteCallBack callBack) {
		if (!Util.isEmpty(cloudFavor) && cloudFavor.equals("1")) {
			FavorBean favorBean = new FavorBean();
			favorBean.setContent_id(newsID);
			favorBean.setMod_uniqueid("video");
			FavoriteUtil.queryNetFavor(mContext, api_url, favorBean, new FavoriteUtil.FavorListener() {
				@Override
				public void success(String s) {
					if (ConvertUtils.toBoolean(s)) {
						if (callBack != null) {
							callBack.onFavor(true);
						}
					} else {
						if (callBack != null) {
							callBack.onFavor(false);
						}
					}
				}

				@Override
				public void error() {

				}
			});

		} else {

			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(Util.getFinalDb(), newsID, "video")) {
						if (callBack != null) {
							callBack.onFavor(true);
						}
					} else {
						if (callBack != null) {
							callBack.onFavor(false);
						}
					}
				}
			});
		}
	}

	/**
	 * 收藏操作
	 *
	 * @param mContext
	 * @param api_url
	 * @param cloudFavor
	 * @param newsID
	 * @param isFavor
	 * @param callBack
	 */
	public static void onFavorAction(final Context mContext, VodBean mVodBean, String api_url, String cloudFavor, boolean isFavor, String newsID, String clasName, final VodFavoriteCallBack callBack) {
		// cloudBean is built before branching so both add paths can report the collect event.
		// FavoriteUtil uses isFavor to choose between the first listener, which shows add
		// messages, and the second, which shows remove messages.
		final CloudStatisticsShareBean cloudBean = getCloudBean(mVodBean);
		if (!Util.isEmpty(cloudFavor) && cloudFavor.equals("1")) {

			FavorBean favorBean = new FavorBean();
			favorBean.setApp_uniqueid("video");
			favorBean.setMod_uniqueid("video");
			// mVodBean is dereferenced here, so the server branch needs a non-null bean.
			favorBean.setContent_id(mVodBean.getId());
			favorBean.setTitle(mVodBean.getTitle());
			favorBean.setIndexpic(mVodBean.getIndexpicBean());

			favorBean.setModule_id(mVodBean.getModule_id());
			// Example: api_url "base", clasName "VodDetails" and newsID "7" give
			// "base/VodDetails?column_id=7".
			favorBean.setOutlink(api_url + "/" + clasName + "?column_id=" + newsID);

			FavoriteUtil.handlerNetFavor(isFavor, mContext, api_url, favorBean, new FavoriteUtil.FavorListener() {
				@Override
				public void success(String s) {
					vodCollectAction(mContext, cloudBean);
					if (callBack != null) {
						callBack.onFavor(true);
					}
					CustomToast.showToast(mContext, R.string.add_favor_success, Toast.LENGTH_SHORT);
				}

				@Override
				public void error() {
					CustomToast.showToast(mContext, R.string.add_favor_fail, Toast.LENGTH_SHORT);
				}
			}, new FavoriteUtil.FavorListener() {
				@Override
				public void success(String s) {
					if (callBack != null) {
						callBack.onFavor(false);
					}
					CustomToast.showToast(mContext, R.string.remove_favor_success, Toast.LENGTH_SHORT);
				}

				@Override
				public void error() {
					CustomToast.showToast(mContext, R.string.remove_favor_fail, Toast.LENGTH_SHORT);
				}
			});

		} else {
			Map<String, String> favor = new HashMap<String, String>();
			favor.put("id", mVodBean.getId());
			favor.put("module_id", "video");
			favor.put("outlink", api_url + "/" + clasName + "?column_id=" + newsID);

			// The local branch needs a non-empty title. Without one it only shows the add-failed
			// toast and leaves the database untouched.
			if (mVodBean != null && !TextUtils.isEmpty(mVodBean.getTitle())) {
				favor.put("title", mVodBean.getTitle());
				favor.put("pic1", mVodBean.getIndexpic());

				FavoriteUtil.handlerFavor(isFavor, Util.getFinalDb(), favor, new FavoriteUtil.HandleFavor() {

					@Override
					public void removeFavorite() {
						if (callBack != null) {
							callBack.onFavor(false);
						}
						CustomToast.showToast(mContext, R.string.remove_favor_success, Toast.LENGTH_SHORT);
					}

					@Override
					public void addFavorite() {
						// The collect statistic is sent only when adding, not in removeFavorite.
						vodCollectAction(mContext, cloudBean);
						if (callBack != null) {
							callBack.onFavor(true);
						}
						CustomToast.showToast(mContext, R.string.add_favor_success, Toast.LENGTH_SHORT);

					}
				});
			} else {
				CustomToast.showToast(mContext, R.string.add_favor_fail, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 跳转到分享
	 */
	public static void goShare(Context mContext, String api_url, VodBean mVodBean, String from_full_video) {
		// The link is chosen in priority order. A configured SHARE_Default_Link gives its H5 page
		// with the id; otherwise content_url gets the out-link parameters joined by "?" or "&";
		// with no content_url, SHARE_URL_DEFAULT is used. mVodBean must be non-null.
		String link = "";
		String contentUrl = mVodBean.getContent_url();
		if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
			if (!TextUtils.isEmpty(contentUrl)) {
				if (contentUrl.contains("?")) {
					link = contentUrl + "&_hgOutLink=vod/NewsDetail&id=" + mVodBean.getId();
				} else {
					link = contentUrl + "?_hgOutLink=vod/NewsDetail&id=" + mVodBean.getId();
				}
			} else {
				link = Variable.SHARE_URL_DEFAULT;
			}
		} else {
			link = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + mVodBean.getId();
		}

		Bundle bundle = new Bundle();
		// The "from_full_video" key is added only when the argument is non-empty, so its absence
		// marks a normal entry.
		if (!TextUtils.isEmpty(from_full_video)) {
			bundle.putString("from_full_video", from_full_video);
		}
		bundle.putString("content", mVodBean.getBrief());
		bundle.putString("pic_url", mVodBean.getIndexpic());
		bundle.putString("title", mVodBean.getTitle());
		bundle.putString("content_url", link);
		// The statistics bean travels with the share request so the share screen can report on it.
		CloudStatisticsShareBean cloudBean = getCloudBean(mVodBean);
		bundle.putSerializable("CloudStatisticsbean", cloudBean);
		Go2Util.goShareActivity(mContext, api_url, bundle, null);
	}

	/**
	 * 获取视频的分享链接
	 *
	 * @param mVodBean
	 * @return
	 */
	public static String getVideoShareUrl(VodBean mVodBean) {
		// Passes a null content id, so the bean's own id is used.
		return getVideoShareUrl(mVodBean, null);
	}

	/**
	 * 获取视频的分享链接
	 *
	 * @param mVodBean
	 * @param content_id
	 * @return
	 */
	public static String getVideoShareUrl(VodBean mVodBean, String content_id) {
		// Uses the same link priority as goShare, but the out-link targets vod/videoDetail and a
		// non-empty content_id overrides the bean id. A null bean gives "". Example: content
		// "page?a=1" and id "9" give "page?a=1&_hgOutLink=vod/videoDetail&id=9".
		String link = "";
		if (mVodBean != null) {
			if (TextUtils.isEmpty(content_id)) {
				content_id = mVodBean.getId();
			}
			if (!Util.isEmpty(Variable.SHARE_Default_Link)) {
				link = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + content_id;
			} else {
				String contentUrl = mVodBean.getContent_url();
				if (TextUtils.isEmpty(contentUrl)) {
					link = Variable.SHARE_URL_DEFAULT;
				} else if (contentUrl.contains("?")) {
					link = mVodBean.getContent_url() + "&_hgOutLink=vod/videoDetail&id=" + content_id;
				} else {
					link = mVodBean.getContent_url() + "?_hgOutLink=vod/videoDetail&id=" + content_id;
				}
			}
		}

		return link;
	}

	/**
	 * Maps bean fields to the comment screen's keys: "content_id" takes content_fromid, while
	 * "contentid" takes the bean's content_id. "praise_comment" is always "0", and site_id is
	 * stored as text.
	 */
	public static void goToComment(Context mContext, String api_data, VodBean mVodBean, boolean needResult) {
		Bundle bundle = new Bundle();
		bundle.putString("cmid", mVodBean.getId());
		bundle.putString("app_uniqueid", mVodBean.getBundle_id());
		bundle.putString("mod_uniqueid", mVodBean.getModule_id());
		bundle.putString("content_id", mVodBean.getContent_fromid());
		bundle.putString("contentid", mVodBean.getContent_id());
		bundle.putString("column_id", mVodBean.getColumn_id());
		bundle.putString("column_name", mVodBean.getColumn_name());
		bundle.putString("content_title", mVodBean.getTitle());
		bundle.putString("comment_content_url", mVodBean.getContent_url());
		bundle.putString("site_id", mVodBean.getSite_id() + "");
		bundle.putString("praise_comment", "0");
		Go2Util.goToComment(mContext, api_data, needResult, bundle);
	}
}
