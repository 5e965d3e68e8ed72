/*
 * Binds one row per program in a live channel's schedule list. It reads module config once in the
 * constructor: the button colour, whether replay and booking are allowed, and whether times are
 * hidden. getView then sorts each program into one of three states by display flag, zone and start
 * time: started and selected, started but not selected, or not yet started. Each state sets the
 * row's icons and colours. Rows not yet started may show a booking button. Its click asks for
 * calendar permission, then a login if no token is held, and then toggles the booking through
 * AppointmentUtil. The button text is redrawn from the result.
 */
package com.zenbefen.android.factory.adapter;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Live10ProgramAdapter extends DataListAdapter {

    class ViewHolder {
        TextView timeTv;
        TextView nameTv;
        ImageView playIv;
        TextView orderTv;
        TextView backTv;
        TextView livingTv;
    }

    /**
     * Used for inflating, colours and toasts. The booking click casts it to BaseFragmentActivity,
     * so an adapter with a booking button needs that activity as its context.
     */
    private Context mContext;
    private ArrayList<PlayBean> list;
    /**
     * Taken from the module's button_backgroundcolor. Without it, the global colorScheme is used,
     * and then "#ba1214". It colours the selected title and the unbooked order button.
     */
    private int buttonBgColor;
    private boolean isAudio;
    /**
     * Defaults to true when the attribute is missing ("1"). When false, started rows that are not
     * selected show neither the live nor the replay marker.
     */
    private boolean canSeeBack;
    private String moduleId;
    /**
     * Module uniqueid. It is passed to login and to set or cancel a booking.
     */
    private String sign;
    private int titleNormalColor, titleUnableColor;
    private boolean isShowOrderBtn = false;   //日历节目预约
    private boolean hiddenProgramTime = false; //隐藏时间

    public Live10ProgramAdapter(Context mContext, Map<String, String> module_data,
                                ArrayList<PlayBean> list, boolean isAudio) {
        this.mContext = mContext;
        this.isAudio = isAudio;
        sign = module_data.get("uniqueid");
        moduleId = module_data.get("module_id");
        // Nested fallback: the module colour wins, then the global scheme colour, then the literal
        // default.
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ba1214"));
        canSeeBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", "1"));
        isShowOrderBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowOrderButton", "0"));
        hiddenProgramTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenProgramTime", "0"));
        titleNormalColor = Util.getColor(mContext, R.color.live10_title_color);
        titleUnableColor = Util.getColor(mContext, R.color.live10_unchecked_color);
        this.list = list;
    }

    /**
     * Starts at 0. Any positive value stops every row from taking the started branch in getView,
     * so all rows render as not yet started.
     */
    private int zone;

    /**
     * 下发当前时区
     */
    public void setZone(int mZone) {
        zone = mZone;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, but getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int selected) {
        super.setSelected(selected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View contentView = convertView;

        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.live10_program_list_item, parent, false);
            holder.timeTv = (TextView) contentView.findViewById(R.id.item_time);
            holder.nameTv = (TextView) contentView.findViewById(R.id.item_name);
            holder.playIv = (ImageView) contentView.findViewById(R.id.live_play_iv);
            holder.orderTv = (TextView) contentView.findViewById(R.id.live_order_tv);
            holder.backTv = (TextView) contentView.findViewById(R.id.live_back_tv);
            // The replay label depends only on isAudio, which is fixed for the adapter's lifetime.
            // Setting it once at inflation is enough for recycled rows.
            if (isAudio) {
                holder.backTv.setText("回听");
            } else {
                holder.backTv.setText("回看");
            }
            holder.livingTv = (TextView) contentView.findViewById(R.id.live_living_tv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final PlayBean bean = list.get(position);
        holder.timeTv.setText(bean.getStime() + "-" + bean.getEnd_time());
        holder.nameTv.setText(bean.getTheme());
        holder.nameTv.setTextColor(titleNormalColor);
        Util.setVisibility(holder.timeTv, hiddenProgramTime ? View.GONE : View.VISIBLE);
        // Builds the program start as "dates start_time". It is formatted to yyyy-MM-dd HH:mm and
        // compared with the current time in the same pattern.
        String nowDate = bean.getDates() + " " + bean.getStart_time();
        // Three conditions choose the started branch: display must not be "0", zone must be 0 or
        // less, and compareTime must return false for start versus now. If any one fails, the row
        // falls to the not-started branch.
        if (!"0".equals(bean.getDisplay()) && zone <= 0 && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(nowDate, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {//已开始
            // The booking button only applies to programs not yet started, so it is hidden here.
            holder.orderTv.setVisibility(View.GONE);
            if (selected == position) {// 选中
                // The live marker replaces the play icon only when both display and zhi_play are
                // "1". Any other pair shows the play icon instead.
                if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                    holder.livingTv.setVisibility(View.VISIBLE);
                    holder.playIv.setVisibility(View.GONE);
                } else {
                    holder.livingTv.setVisibility(View.GONE);
                    holder.playIv.setVisibility(View.VISIBLE);
                }
                holder.timeTv.setTextColor(titleUnableColor);
                // The selected row is marked by painting its title in the button colour.
                holder.nameTv.setTextColor(buttonBgColor);
                holder.backTv.setVisibility(View.GONE);
            } else { // 未选中
                // When replay is disabled, started rows are greyed out like unavailable ones. The
                // live marker is hidden as well.
                if (canSeeBack) {
                    if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                        holder.livingTv.setVisibility(View.VISIBLE);
                        holder.backTv.setVisibility(View.GONE);
                    } else {
                        holder.livingTv.setVisibility(View.GONE);
                        holder.backTv.setVisibility(View.VISIBLE);
                    }
                    holder.timeTv.setTextColor(titleUnableColor);
                    holder.nameTv.setTextColor(titleNormalColor);
                    holder.playIv.setVisibility(View.GONE);
                } else {
                    holder.backTv.setVisibility(View.GONE);
                    holder.playIv.setVisibility(View.GONE);
                    holder.livingTv.setVisibility(View.GONE);
                    holder.nameTv.setTextColor(titleUnableColor);
                    holder.timeTv.setTextColor(titleUnableColor);
                }
            }
        } else {//未开始
            holder.playIv.setVisibility(View.GONE);
            holder.nameTv.setTextColor(titleUnableColor);
            holder.timeTv.setTextColor(titleUnableColor);
            holder.backTv.setVisibility(View.GONE);
            holder.livingTv.setVisibility(View.GONE);
            // With booking off, the button is hidden explicitly so a recycled row cannot keep a
            // stale button.
            if (isShowOrderBtn) {
                showAppointTag(holder, bean);
            } else {
                holder.orderTv.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    private void showAppointTag(ViewHolder holder, PlayBean bean) {
        // This FavorBean is the key AppointmentUtil uses to look up, store and cancel the booking.
        // The fields must match between isOrder, setOrder and cancelOrder.
        FavorBean favorBean = new FavorBean();
        favorBean.setData_id(bean.getId());
        favorBean.setTitle(bean.getTheme());
        favorBean.setModule_id(moduleId);
        favorBean.setBrief(bean.getChannel_name());
        favorBean.setContent_url(bean.getM3u8());
        // Appends three zeros to the start timestamp, turning seconds into milliseconds as a
        // string: "1200" becomes "1200000".
        favorBean.setUpdate_time(bean.getStartTimeStamp() + "000");

        // Checked on every bind, so the button reflects stored state even after rows are recycled.
        boolean isOrder = AppointmentUtil.isOrder(mContext, favorBean);
        showOrderTag(holder, isOrder);

        // A new listener replaces the old one on each bind. A recycled row's click therefore acts
        // on the program it currently shows.
        holder.orderTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                ((BaseFragmentActivity) mContext).requestPermission(
                        9, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                        new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                // No user token means the user must log in first. After a
                                // successful login the same booking toggle runs; failure and
                                // cancel do nothing.
                                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    CustomToast.showToast(mContext, "请先登录");
                                    LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(),
                                            new ILoginListener() {
                                                @Override
                                                public void onLoginSuccess(Context mContext) {
                                                    onOrderAction(holder, bean, favorBean);
                                                }

                                                @Override
                                                public void onLoginFailure(Context mContext) {

                                                }

                                                @Override
                                                public void onLoginCancel(Context mContext) {

                                                }
                                            });
                                } else {
                                    onOrderAction(holder, bean, favorBean);
                                }

                            }

                            @Override
                            public void permissionsDenied() {
                                ToastUtil.showToast(mContext, "需要开启日历权限，才能预约节目");
                            }
                        });
            }
        });
    }

    /**
     * Draws the two button states and always makes the button visible. Booked uses the cancel
     * colour with no background. Unbooked uses a solid background in the button colour built with
     * Util.toDip(20).
     */
    private void showOrderTag(ViewHolder holder, boolean isOrder) {
        if (isOrder) {
            holder.orderTv.setTextColor(ContextCompat.getColor(mContext, R.color.live5_order_cancel));
            holder.orderTv.setText(mContext.getString(R.string.live10_program_order_already));
            holder.orderTv.setBackground(null);
        } else {
            ThemeUtil.setSolideBg(holder.orderTv, buttonBgColor, Util.toDip(20));
            holder.orderTv.setTextColor(ContextCompat.getColor(mContext, R.color.live5_order_submit));
            holder.orderTv.setText(mContext.getString(R.string.live10_program_order));
        }
        holder.orderTv.setVisibility(View.VISIBLE);
    }

    private void onOrderAction(ViewHolder holder, PlayBean bean, FavorBean favorBean) {
        // Re-reads the stored state at click time instead of trusting the bind-time value, so each
        // click flips the current state. The button and toast change only when setOrder or
        // cancelOrder returns true.
        if (AppointmentUtil.isOrder(mContext, favorBean)) {//已预约,页面提示取消预约，用户点击预约按钮，取消预约
            if (AppointmentUtil.cancelOrder(mContext, sign, favorBean)) {
                showOrderTag(holder, false);
                ToastUtil.showToast(mContext, "取消预约节目：" + bean.getTheme());
            }
        } else {//用户点击预约操作
            if (AppointmentUtil.setOrder(mContext, sign, favorBean)) {
                showOrderTag(holder, true);
                ToastUtil.showToast(mContext, "预约节目：" + bean.getTheme());
            }
        }
    }
}
