/*
 * Binds spot items into cards that show a cover, a live-status badge, a participant count, a start
 * time and a collapsible brief, and wires up their share, favourite and open actions. A map of
 * positions kept next to the inherited item list records which briefs are collapsed, and clearData
 * and appendData keep it in line with the items. Favourites are SpotBean rows in the local
 * FinalDb, keyed by the signed-in user id and the item id. isFavor reads them on every bind and
 * onStoreAction toggles them. Sharing builds a Bundle from the item and hands it to the share
 * activity, with the link chosen by getShareUrl.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ModSpotStyle14VRAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {
    /**
     * Module sign, used to read this module's configuration and passed on to the login, detail and
     * share navigation.
     */
    private String sign;
    private FinalDb fdb;
    /**
     * Maps a position to a collapsed flag: true means the brief is hidden and the arrow points
     * down. appendData fills keys from 0 with no gaps, so the map's size equals the first position
     * that has no flag yet.
     */
    private SparseArray<Boolean> spreadMap;
    /**
     * Read once at construction from the module attribute shareTitleIsShowStatus, with "1" as the
     * default and true if the value can't be converted. It decides whether share titles carry the
     * status prefix.
     */
    private boolean shareTitleIsShowStatus;

    public ModSpotStyle14VRAdapter(Context mContext,String sign) {
        super(mContext);
        this.sign = sign;
        fdb = Util.getFinalDb();
        spreadMap=new SparseArray<>();
        shareTitleIsShowStatus= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign),"attrs/shareTitleIsShowStatus","1"),true);
    }

    @Override
    public void clearData() {
        super.clearData();
        // The flags are dropped along with the items, so a new list starts with every brief
        // collapsed.
        spreadMap.clear();
    }

    @Override
    public void appendData(ArrayList<SpotBean> items) {
        super.appendData(items);
        if(this.items!=null&&this.items.size()>0){
            for(int i=0;i<this.items.size();i++){
                if(spreadMap!=null&&spreadMap.size()>0) {
                    if(i>=spreadMap.size()){
                        spreadMap.put(i,true);
                    }
                }else{
                    spreadMap.put(i,true);
                }
            }

        }

    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.spot14_vr_item_layout, null);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder rvBaseViewHolder, final int position, boolean isItem) {
        super.onBindViewHolder(rvBaseViewHolder, position, isItem);
        final SpotBean bean = items.get(position);
        ImageView thumb = (ImageView) rvBaseViewHolder.retrieveView(R.id.spot14_indexpic);
        ImageView vr_status = (ImageView) rvBaseViewHolder.retrieveView(R.id.spot14_vr_status);
        final TextView spot14_vr_biref=(TextView) rvBaseViewHolder.retrieveView(R.id.spot14_vr_biref);
        final ImageView spot14_vr_brife_up=(ImageView) rvBaseViewHolder.retrieveView(R.id.spot14_vr_brife_up);
        // With an index picture, the cover loads at full screen width and 375dp high. Otherwise
        // the stored picurl and its saved size are used, with a fallback of 5/16 by 1/4 of the
        // screen width, e.g. 337 by 270 on a 1080-pixel-wide screen.
        if (bean.getIndexPic() != null) {
            SpotUtil.loadImage(mContext, bean.getIndexPic(), thumb, Variable.WIDTH, Util.dip2px(375), ImageLoaderUtil.loading_400);
        } else {
            int width = bean.getImgwidth();
            int height = bean.getImgheight();
            int default_width = Variable.WIDTH * 5 / 16;
            int default_height = Variable.WIDTH / 4;
            ImageLoaderUtil.loadingImg(mContext, thumb, ImageLoaderUtil.setImageLoadMap(bean.getPicurl(), ImageLoaderUtil.loading_50, default_width, default_height, width, height), null);
        }
        rvBaseViewHolder.setTextView(R.id.spot14_title,bean.getTitle());
        // time_status 0, 1 and 2 pick the preview, live and review badges; any other value hides
        // the badge.
        if(bean.getTime_status()==0){
            Util.setVisibility(vr_status, View.VISIBLE);
            ThemeUtil.setImageResource(vr_status,R.drawable.spot14_preview);
        }else if(bean.getTime_status()==1){
            Util.setVisibility(vr_status, View.VISIBLE);
            ThemeUtil.setImageResource(vr_status,R.drawable.spot14_live);
        }else if(bean.getTime_status()==2){
            Util.setVisibility(vr_status, View.VISIBLE);
            ThemeUtil.setImageResource(vr_status,R.drawable.spot14_review);
        }else{
            Util.setVisibility(vr_status,View.GONE);
        }
        String num="";
        // Counts over 10000 are shown in units of ten thousand, rounded to one place, with the 万
        // suffix, so 12345 gives about 1.2万. Counts from 0 to 10000 are shown as they are, and
        // negative counts become 0.
        int count=ConvertUtils.toInt(bean.getClickCount());
        if(count>10000) {
            num=ConvertUtils.round((float) (count*1.0/10000), 1) + "万";
        }else if(count>=0){
            num=count+"";
        }else{
            num="0";
        }
        // The favourite state is read from the database on each bind, so the icon follows rows
        // saved outside this adapter too.
        rvBaseViewHolder.setImageResource(R.id.spot14_vr_collect,isFavor(bean.getId())?R.drawable.spot14_vr_collected:R.drawable.spot14_vr_collect);
        rvBaseViewHolder.setTextView(R.id.spot14_person_num, (num + "人参与"));
        rvBaseViewHolder.setTextView(R.id.spot14_time, MXUTimeFormatUtil.getChangeChengSpotTime(bean.getStart_time()));
        rvBaseViewHolder.setTextView(R.id.spot14_vr_biref, bean.getBrief());
        // The brief stays hidden when its flag is true or when it is empty. The toggle button is
        // hidden for empty briefs, so those can't be expanded.
        if((spreadMap!=null&&spreadMap.get(position))||Util.isEmpty(bean.getBrief())){
            ThemeUtil.setImageResource(spot14_vr_brife_up,R.drawable.spot14_vr_brife_down);
            spot14_vr_biref.setVisibility(View.GONE);
        }else{
            ThemeUtil.setImageResource(spot14_vr_brife_up,R.drawable.spot14_vr_brife_up);
            spot14_vr_biref.setVisibility(View.VISIBLE);
        }
        rvBaseViewHolder.setVisibiity(R.id.spot14_vr_brife_opr,!Util.isEmpty(bean.getBrief()));
        // Flips the flag for the position captured at bind time and updates the views directly
        // without a rebind. It does nothing while the map is empty.
        rvBaseViewHolder.setOnClickListener(R.id.spot14_vr_brife_opr, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
               if(spreadMap!=null&&spreadMap.size()>0) {
                   if (spreadMap.get(position)) {
                       ResourceUtils.setVisibility(spot14_vr_biref, View.VISIBLE);
                       spreadMap.put(position,false);
                       ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_up);
                   } else {
                       ResourceUtils.setVisibility(spot14_vr_biref, View.GONE);
                       spreadMap.put(position,true);
                       ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_down);
                   }
               }
            }
        });


        rvBaseViewHolder.setOnClickListener(R.id.spot14_vr_share, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goShare(bean);
            }
        });
        rvBaseViewHolder.setOnClickListener(R.id.spot14_vr_collect, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no user token, a prompt is shown and login starts. The login callback has
                // an empty body, so the favourite is not applied after signing in and needs
                // another tap.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录");
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                } else {
                    onStoreAction(bean, rvBaseViewHolder.retrieveView(R.id.spot14_vr_collect));
                }
            }
        });
        // Items without an outlink open the VR live detail screen with the item id in the Bundle;
        // other items navigate to the outlink through Go2Util.
        rvBaseViewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(bean.getOutlink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14VRLiveDetail", null, bundle);
                } else {
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                }
            }
        });
    }
    /**
     * Returns true when at least one row exists for the current user id and this item id. Any
     * database exception is printed and counted as not favourited.
     */
    public boolean isFavor(String id) {
        try {
            List<SpotBean> dataList = fdb.findAllByWhere(SpotBean.class, new String[]{"login_user_id", "id"}, new String[]{Variable.SETTING_USER_ID, id});
            if (dataList != null && dataList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Toggles the favourite based on whether the local database holds it. Any existing row is
     * deleted before saving, so each user and item pair keeps at most one row.
     */
    private void onStoreAction(final SpotBean bean, ImageView collectIv){
        if (!isFavor(bean.getId())) {
            fdb.deleteByWhere(SpotBean.class, new String[]{"login_user_id", "id"}, new String[]{Variable.SETTING_USER_ID, bean.getId()});
            bean.setCollect(true);
            bean.setLogin_user_id(Variable.SETTING_USER_ID);
            // Copies the index picture's url and size into the flat picurl and image size fields,
            // which are the fields the bind reads when a bean has no index picture.
            if (bean.getIndexPic() != null && !Util.isEmpty(bean.getIndexPic().getUrl())) {
                bean.setPicurl(bean.getIndexPic().getUrl());
                bean.setImgheight(bean.getIndexPic().getHeight());
                bean.setImgwidth(bean.getIndexPic().getWidth());
            }
            fdb.save(bean);
            collectIv.setImageResource(R.drawable.spot14_vr_collected);
            CustomToast.showToast(mContext, R.string.add_favor_success, Toast.LENGTH_SHORT);
        } else {
            fdb.deleteByWhere(SpotBean.class, new String[]{"login_user_id", "id"}, new String[]{Variable.SETTING_USER_ID, bean.getId()});
            bean.setLogin_user_id(Variable.SETTING_USER_ID);
            bean.setCollect(false);
            collectIv.setImageResource(R.drawable.spot14_vr_collect);
            CustomToast.showToast(mContext, R.string.remove_favor_success, Toast.LENGTH_SHORT);
            // After removal, a spot_collect_cancle event with no payload is posted on the spot14
            // channel.
            EventUtil.getInstance().post("spot14", "spot_collect_cancle",null);

        }
    }

    /**
     * Builds the share Bundle from the brief as content, a title, the link from getShareUrl, a
     * picture url sized 640 by 480 and a statistics bean, then opens the share activity with the
     * module sign.
     */
    private void goShare(final SpotBean spotBean) {
        String imgurl = "";
        String brief="";
        try{
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                imgurl = spotBean.getIndexPic().url;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Status 0, 1 and 2 map to the notice, living and record strings. Any other status leaves
        // the prefix empty, so with the prefix enabled the title starts with ':'.
        if (spotBean.getTime_status()==0){
            brief = ResourceUtils.getString(R.string.spot_notice);
        }else if (spotBean.getTime_status()==1){
            brief = ResourceUtils.getString(R.string.spot_living);
        }else if (spotBean.getTime_status()==2){
            brief = ResourceUtils.getString(R.string.spot_record);
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        if(shareTitleIsShowStatus) {
            bundle.putString("title", brief + ":" + spotBean.getTitle());
        }else {
            bundle.putString("title", spotBean.getTitle());
        }
        bundle.putString("content_url", getShareUrl(spotBean));
        // An item without an index picture URL shares an empty image url.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(imgurl, Util.toDip(640), Util.toDip(480)));
        bundle.putSerializable("CloudStatisticsbean", SpotUtil.getCloudBean(spotBean));
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Uses a generated spot_live link when a share prefix is configured. If that gives nothing, it
     * falls back to content_url, then share_url, and appends the outlink marker and the item id.
     * These are joined with '&' when the url already has a '?' and with '?' otherwise, and an
     * empty result is returned when both urls are empty.
     */
    private String getShareUrl(SpotBean spotBean) {
        String shareUrl = "";
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareUrl = ShareUtils.getShareLink("spot_live", spotBean.getId(), null, null);
        }
        if (Util.isEmpty(shareUrl)) {
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                shareUrl = spotBean.getContent_url();
            } else {
                shareUrl = spotBean.getShare_url();
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                if (shareUrl.contains("?")) {
                    shareUrl = shareUrl + "&_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                } else {
                    shareUrl = shareUrl + "?_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                }
            }
        }
        return shareUrl;
    }
}
