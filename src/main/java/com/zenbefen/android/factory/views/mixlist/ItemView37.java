/*
 * Renders a list row for a short text post with a praise button and an optional share button. The
 * constructor inflates the row and its divider lines and reads the show-more setting, initView
 * finds the text view, and setData binds the share button, the praise state and count, the praise
 * click and the text. A tap on praise while no user token is set starts login and runs
 * praiseAction once on success, then refreshes the list. praiseAction sends the praise request
 * and, on success, updates both the holder views and the bean. That login path uses sign and casts
 * dateListView to ListViewLayout, so setSign and setDataListView need to be called before a
 * logged-out user taps praise.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView37 extends BaseItemView {
    /**
     * List that is refreshed after a praise made through login; it is cast to ListViewLayout at
     * that point.
     */
    private DataListView dateListView;
    /**
     * Progress dialog shown while a praise request is running; both the success and the error
     * callback dismiss it.
     */
    private Dialog progressDialog;
    private String sign;
    /**
     * Set true just before login starts. The login listener clears it on the first success, so the
     * praise request and list refresh run once even if that listener fires again.
     */
    private boolean isFirst;

    public static ItemView37 getInstance(Context context){
        return new ItemView37(context);
    }

    public void setSign(String sign){
        this.sign = sign;
    }
    public void setDataListView(DataListView dateListView) {
        this.dateListView = dateListView;
    }
    public ItemView37(Context context) {
        super(context);
        init();
    }

    private void init(){
        // The content view, an 8-height divider and a transparent line are added as children in
        // this order.
        View content = LayoutInflater.from(context).inflate(R.layout.view_37, null);
        addView(content);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_8height, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_line_color = Variable.DividerColor;
        // Read from the module config key is_show_more, defaulting to "0"; showActionMoreIcon is
        // true only when the value is 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }


    @Override
    public boolean showActionMoreIcon() {
        return showActionMore==1;
    }

    @Override
    public boolean showActionPriseNUm() {
        // The praise count slot is enabled for every row of this type.
        return true;
    }

    @Override
    public void initView(final ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView,fdb);
        holder.content_duanzi = (TextView) convertView.findViewById(R.id.content_duanzi);
    }
    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data){
        super.setData(holder,data);

        // The share screen gets a bundle built with an empty out-link in non-simple mode; for a
        // bean with an empty title, getShareBundle returns null and that null is what gets passed
        // on.
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                }
            });
        }

        setViewVisibility(holder.action_prise, View.VISIBLE);
        // A praise flag of "1" means the user already praised: pressed icon and red count. Any
        // other value, including null, gives the unpressed icon and dark text.
        if ("1".equals(data.getDuanzi_is_praise())){
            ThemeUtil.setImageResource(holder.action_prise, R.drawable.mix_item_zan_press);
            holder.action_prise_num.setTextColor(Color.parseColor("#DC3C38"));
        } else {
            ThemeUtil.setImageResource(holder.action_prise, R.drawable.mix_item_zan_unpress);
            holder.action_prise_num.setTextColor(Color.parseColor("#1f1f1f"));
        }


        // The count shows only when it parses above zero; "0" hides it but keeps its space. A null
        // or non-numeric count throws, and the catch leaves the view as it was.
        try {
            if (Integer.parseInt(data.getPraise_num())>0) {
                holder.action_prise_num.setText(data.getPraise_num());
                setViewVisibility(holder.action_prise_num, View.VISIBLE);
            }else{
                setViewVisibility(holder.action_prise_num, View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.action_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no user is logged in.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    isFirst=true;
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            if (isFirst){
                                isFirst=false;
                                praiseAction(holder,data);
                                ((ListViewLayout) dateListView).onRefresh();
                            }
                        }
                    });
                }else{
                    praiseAction(holder,data);
                }
            }
        });
        // Shows the bean's content, falling back to its title when Util.isEmpty reports the
        // content empty.
        if (holder.content_duanzi != null) {
            if (!Util.isEmpty(itemBaseBean.getContent())) {
                holder.content_duanzi.setText(itemBaseBean.getContent());
            } else {
                holder.content_duanzi.setText(itemBaseBean.getTitle());
            }
        }

    }

    @Override
    public void setImageSize() {
        // Thumbnail box of 86 by 69 passed through Util.toDip.
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }

    /**
     * Builds the query from the bean's bundle, module, column and source ids with type "1", shows
     * a progress dialog, and requests publish/duanzi_praise. Results are applied in the callbacks
     * below.
     */
    private void praiseAction(final  ListViewHolder holder, final  ItemBaseBean data){
        Map<String, String> map = new HashMap<String, String>();
        progressDialog = MMProgress.showProgress(context, "点赞中...", false);
        map.put("bundle_id", data.getBundle_id());
        map.put("module_id", data.getModule_id());
        map.put("column_id", data.getColumn_id());
        map.put("content_fromid", data.getContent_fromid());
        map.put("type", "1");
        String praiseUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/duanzi_praise", map);
        DataRequestUtil.getInstance(context).request(praiseUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                MMProgress.dismissProgress(progressDialog);
                // The screen is updated locally instead of reloading the list; the bean is updated
                // too, so a rebind keeps the new count and state.
                if (ValidateHelper.isHogeValidData(context, jsonData, false)) {
                    CustomToast.showToast(context, "点赞成功!", 0);
                    ThemeUtil.setImageResource(holder.action_prise, R.drawable.mix_item_zan_press);
                    try {
                        // Increments the bean's own count, so "4" becomes "5" on screen and in the
                        // bean. If the count does not parse, both stay unchanged, but the icon,
                        // colour and praise flag below are still set.
                        int num = Integer.parseInt(data.getPraise_num()) + 1;
                        holder.action_prise_num.setText(num + "");
                        data.setPraise_num(num + "");
                    }catch (Exception e){
                    }
                    holder.action_prise_num.setTextColor(Color.parseColor("#DC3C38"));
                    data.setDuanzi_is_praise("1");
                } else {
                    // A rejected response containing HAS_OPERATION means the post was already
                    // praised; only a toast is shown and the local state is left as it is.
                    if (jsonData.contains("HAS_OPERATION")){
                        CustomToast.showToast(context, "已点赞!", 0);
                    }else{
                        CustomToast.showToast(context, "点赞失败!", 0);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(context, "网络链接错误!", 101);
            }
        });
    }

    @Override
    public Bundle getShareBundle(ItemBaseBean bean, String outLink, boolean isSimpleMode) {
        // No share bundle is possible without a bean and a title.
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        String content_url = "";
        // With no default share link, _hgOutLink and id are appended to the content URL, joined
        // with "&" if it already has a query. For example, "a.html?p=1" with an empty out-link and
        // id 5 becomes "a.html?p=1&_hgOutLink=&id=5".
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (bean.getContent_url().contains("?")) {
                content_url = bean.getContent_url() + "&_hgOutLink=" + outLink + "&id=" + bean.getId();
            } else {
                content_url = bean.getContent_url() + "?_hgOutLink=" + outLink + "&id=" + bean.getId();
            }
        } else {
            // With a default share link set, the link is that base plus a fixed news page path and
            // the id; outLink is not used.
            content_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
        }

        String image_url = bean.getImgUrl();
        Bundle bundle = new Bundle();
        bundle.putString("content", bean.getBrief());
        bundle.putString("content_url", content_url);
        bundle.putString("title", bean.getTitle());
        // The shared image is requested at 640 by 480 passed through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(image_url, Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("is_night_mode", false);
        // Only simple mode adds show_other_menu = "1".
        if (isSimpleMode) {
            bundle.putString("show_other_menu", "1");
        }
        bundle.putBoolean("showTitle", true);
        return bundle;
    }
}
