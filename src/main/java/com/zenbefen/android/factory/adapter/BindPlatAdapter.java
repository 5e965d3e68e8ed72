/*
 * Renders one row per social platform (an XYSnsItem in items) showing whether the current user has
 * bound it, and routes row clicks to bind or unbind callbacks. For each row getPlatBean looks up
 * the user's BindPlatBean whose type equals the item's config key. A match styles the row as
 * bound, stores the platform id as the icon's tag and may append the account name to the title; no
 * match styles it with the add-bind prompt. The text view's tag ("binded" or null) and the icon's
 * tag carry the state the click listener reads, so setUserBean must be called and the list
 * refreshed before rows reflect bindings.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.XYSnsItem;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class BindPlatAdapter extends DataListAdapter {
    /**
     * Highlight color used for the text and stroke of unbound rows; bound rows use a fixed gray
     * instead.
     */
    private final int main_color;
    private final Context mContext;
    /**
     * Receives the actual bind and unbind requests; when it is null, clicks do nothing.
     */
    private BindCallback mBindCallback;
    private UserBean userBean;

    public BindPlatAdapter(Context context, int module_highlight_color) {
        mContext = context;
        main_color = module_highlight_color;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void setBindCallback(BindCallback vBindCallback) {
        mBindCallback = vBindCallback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.login0_bind_2_layout_item, null);
            holder.bind_mobile_layout = convertView.findViewById(R.id.bind_mobile_layout);
            holder.bind_mobile_img = convertView.findViewById(R.id.bind_mobile_img);
            holder.bind_mobile_name = convertView.findViewById(R.id.bind_mobile_name);
            holder.bind_mobile_text = convertView.findViewById(R.id.bind_mobile_text);
            holder.bind_line = convertView.findViewById(R.id.bind_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final XYSnsItem snsItem = (XYSnsItem) items.get(position);
        String configTitle = snsItem.getConfig_title();
        // qq, sina and weixin each get their own colored and gray icons; any other config key
        // falls to the generic mobile icons. All four branches run the same lookup by key.
        if ("qq".equals(snsItem.getConfig_key())) {
            BindPlatBean bindPlatBean = getPlatBean("qq");
            if (bindPlatBean != null) {
                configTitle = getBindName(configTitle, bindPlatBean);
                // The platform id kept on the icon's tag is what the click listener later passes
                // to onUnBindAction.
                holder.bind_mobile_img.setTag(bindPlatBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq_gray);
            }
        } else if ("sina".equals(snsItem.getConfig_key())) {
            BindPlatBean bindPlatBean = getPlatBean("sina");
            if (bindPlatBean != null) {
                configTitle = getBindName(configTitle, bindPlatBean);
                holder.bind_mobile_img.setTag(bindPlatBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina_gray);
            }
        } else if ("weixin".equals(snsItem.getConfig_key())) {
            BindPlatBean bindPlatBean = getPlatBean("weixin");
            if (bindPlatBean != null) {
                configTitle = getBindName(configTitle, bindPlatBean);
                holder.bind_mobile_img.setTag(bindPlatBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin_gray);
            }
        } else {
            BindPlatBean bindPlatBean = getPlatBean(snsItem.getConfig_key());
            if (bindPlatBean != null) {
                configTitle = getBindName(configTitle, bindPlatBean);
                holder.bind_mobile_img.setTag(bindPlatBean.getPlatform_id());
                resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile);
            } else {
                resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile_gray);
            }
        }
        holder.bind_mobile_name.setText(configTitle);
        final ViewHolder holderf = holder;
        // The divider runs the full Variable.WIDTH on the last row and is shortened by toDip(60)
        // on the others; e.g. if toDip(60) gives 180 px on a 1080 px screen, inner dividers are
        // 900 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bind_line.getLayoutParams();
        if (position == items.size() - 1) {
            params.width = Variable.WIDTH;
        } else {
            params.width = Variable.WIDTH - Util.toDip(60);
        }
        holder.bind_line.setLayoutParams(params);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null text tag marks the row as bound, so a click asks to unbind with the
                // stored platform id (and does nothing if no id tag is set); a null tag asks the
                // callback to bind this key.
                if (holderf.bind_mobile_text.getTag() != null) {
                    if (holderf.bind_mobile_img.getTag() != null) {
                        String platform_id = (String) holderf.bind_mobile_img.getTag();
                        onUnBindAction(snsItem.getConfig_key(), platform_id);
                    }
                } else {
                    if (mBindCallback != null) {
                        mBindCallback.onBindAction(snsItem.getConfig_key());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 绑定平台名称增加第三方名称
     *
     * @param configTitle 平台名称
     * @param bindPlatBean 绑定信息
     */
    private String getBindName(String configTitle, BindPlatBean bindPlatBean) {
        // With USE_XY_MEMBER set the title stays plain; otherwise the third-party name is
        // appended, or the nick name when it is empty, e.g. "QQ" with third name "abc" becomes
        // "QQ(abc)".
        if (Variable.USE_XY_MEMBER){
            return configTitle;
        }
        return configTitle + "(" + (TextUtils.isEmpty(bindPlatBean.getThird_name()) ? bindPlatBean.getNick_name() : bindPlatBean.getThird_name()) + ")";
    }

    /**
     * 获取指定平台绑定的信息
     *
     * @param platType 绑定的平台
     */
    private BindPlatBean getPlatBean(String platType) {
        // An empty key cannot match any binding, so the row is treated as unbound.
        if (TextUtils.isEmpty(platType)) {
            return null;
        }
        // With no user set, the list stays empty and every row shows as unbound.
        List<BindPlatBean> userBindList = new ArrayList<>();
        UserBean userBean = this.userBean;
        if (userBean != null) {
            userBindList = userBean.getBindPlats();
        }
        // The first binding whose type equals the key wins if the user has several of that type.
        for (BindPlatBean bean : userBindList) {
            if (TextUtils.equals(platType, bean.getType())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 解绑事件回调
     */
    private void onUnBindAction(final String configKey, final String platform_id) {
        if (mBindCallback != null) {
            mBindCallback.onUnBindAction(configKey, platform_id);
        }
    }

    /**
     * Implemented by the host, which performs the bind or unbind; the adapter only reports the
     * config key and, for unbinding, the platform id.
     */
    public interface BindCallback {
        void onBindAction(final String configKey);
        void onUnBindAction(final String configKey,final String platform_id);
    }

    private static class ViewHolder {
        ImageView bind_mobile_img;
        TextView bind_mobile_name;
        TextView bind_mobile_text;
        RelativeLayout bind_mobile_layout;
        View bind_line;

    }

    /**
     * Clearing the text tag to null is what makes the click listener treat this row as unbound.
     */
    public void resetItemOfUnBind(ImageView bind_mobile_img, TextView bind_mobile_text, int res) {
        ThemeUtil.setImageResource(bind_mobile_img, res);
        bind_mobile_text.setTextColor(main_color);
        bind_mobile_text.setText(mContext.getString(R.string.user_add_bind));
        ThemeUtil.setStrokeBg(bind_mobile_text, main_color, Util.dip2px(5));
        bind_mobile_text.setTag(null);
    }

    /**
     * getView always passes a null config_tip, so the label is always the default unbind string;
     * setting the tag to "binded" marks the row as bound for the click listener.
     */
    public void resetItemOfBind(String config_tip, ImageView bind_mobile_img, TextView bind_mobile_text, int res) {
        ThemeUtil.setImageResource(bind_mobile_img, res);
        bind_mobile_text.setTextColor(0xffBABABA);
        bind_mobile_text.setText(TextUtils.isEmpty(config_tip) ? mContext.getString(R.string.user_unbind) : config_tip);
        ThemeUtil.setStrokeBg(bind_mobile_text, 0xffBABABA, Util.dip2px(5));
        bind_mobile_text.setTag("binded");
    }
}
