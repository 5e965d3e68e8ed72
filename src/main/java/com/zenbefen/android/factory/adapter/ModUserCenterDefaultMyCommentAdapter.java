/*
 * Fills a ListView with the user's comments. Each row shows the author, time, avatar, a status
 * icon, the replied-to text, the comment text and a link to the commented content. The constructor
 * reads a theme colour and a comma-separated label list that decides whether the status icon and
 * the delete button appear. Those two are shown only when setMine(true) has been called before the
 * rows are inflated. Delete asks for confirmation, calls the configured delete endpoint, and on
 * success posts a "user_comment_delete" event under sign so that other code can reload the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModUserCenterDefaultMyCommentAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * The event key used when a deletion succeeds.
     */
    private String sign;
    /**
     * This field is static, so it is shared by all instances, and each constructor overwrites it.
     * getView checks it for the labels "state" and "delete".
     */
    private static List<String> solidify;
    /**
     * Read only when a row view is first inflated, so changing it later affects only newly created
     * rows.
     */
    private boolean isMine;
    private int textColor;

    public ModUserCenterDefaultMyCommentAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        // The colour for the name and comment text comes from attrs/featuresGeneralColor, with
        // black as the default.
        textColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/featuresGeneralColor", "#000000");
        solidify = readModuleSolidify();
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * Splits the attrs/myCommentLabels value on commas. For example, "state,delete" gives
     * ["state","delete"], and the empty default gives [""], which contains neither label. Returns
     * null if anything in the read or the split throws.
     */
    public List<String> readModuleSolidify() {
        try {
            String[] split = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/myCommentLabels", "").split(",");
            List<String> stringList = new ArrayList<>();
            for (String s : split) {
                stringList.add(s);
            }
            return stringList;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Layout, background, text colours and the visibility of the status and delete controls
        // are applied only when a row is inflated. Reused rows keep these settings, and only data
        // and listeners are refreshed below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_mycomment_item, null);

            viewHolder.mycomment_item_root_ll = (LinearLayout) convertView.findViewById(R.id.mycomment_root_ll);
            viewHolder.mycomment_item_bottom_line = convertView.findViewById(R.id.mycomment_bottom_line);
            viewHolder.mycomment_item_root_ll.setBackgroundResource(R.drawable.list_item_selected_bg);
            viewHolder.mycomment_item_bottom_line.setVisibility(View.VISIBLE);
            viewHolder.mycomment_avatar = (CircleImageView) convertView.findViewById(R.id.mycomment_avatar);
            viewHolder.mycomment_item_name = (TextView) convertView.findViewById(R.id.mycomment_item_name);
            viewHolder.mycomment_item_time = (TextView) convertView.findViewById(R.id.mycomment_item_time);
            viewHolder.mycomment_item_pre = (TextView) convertView.findViewById(R.id.mycomment_item_pre);
            viewHolder.mycomment_item_mycomment = (TextView) convertView.findViewById(R.id.mycomment_item_mycomment);
            viewHolder.mycomment_item_orcontant = (TextView) convertView.findViewById(R.id.mycomment_item_orcontant);
            viewHolder.comment_all_staue = convertView.findViewById(R.id.comment_all_staue);
            viewHolder.comment_all_delete = convertView.findViewById(R.id.comment_all_delete);

            viewHolder.mycomment_item_mycomment.setTextColor(textColor);
            viewHolder.mycomment_item_name.setTextColor(textColor);
            // Each control needs both isMine and its own label in the configured list.
            viewHolder.comment_all_staue.setVisibility(isMine && solidify.contains("state") ? View.VISIBLE : View.GONE);
            viewHolder.comment_all_delete.setVisibility(isMine && solidify.contains("delete") ? View.VISIBLE : View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null bean skips all binding, so a reused row keeps showing its previous comment.
        final MyCommentBean bean = (MyCommentBean) items.get(position);
        if (bean != null) {
            viewHolder.mycomment_item_name.setText(bean.getUsername());
            // pub_time is converted to a long timestamp and formatted as "yyyy-MM-dd HH:mm".
            viewHolder.mycomment_item_time.setText(DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(bean.getPub_time()), "yyyy-MM-dd HH:mm"));
            // The avatar is a square sized from Variable.WIDTH. For example, 1080 × 0.1067 =
            // 115.2, which truncates to 115.
            int size = (int) (Variable.WIDTH * 0.1067);
            // With no avatar URL, the default avatar is shown.
            if (bean.getMember_info() != null && bean.getMember_info().getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getMember_info().getAvatar().getUrl(), viewHolder.mycomment_avatar, R.drawable.user_icon_info_avatar_default, size, size);
            } else {
                viewHolder.mycomment_avatar.setImageResource(R.drawable.user_icon_info_avatar_default);
            }
            // Statuses 0, 1 and 2 pick the review, by and turn_down icons. Any other value leaves
            // whatever icon the reused row had before.
            switch (bean.getStatus()) {
                case 0:
                    ThemeUtil.setImageResource(viewHolder.comment_all_staue, R.drawable.mine_comment_review);
                    break;
                case 1:
                    ThemeUtil.setImageResource(viewHolder.comment_all_staue, R.drawable.mine_comment_by);
                    break;
                case 2:
                    ThemeUtil.setImageResource(viewHolder.comment_all_staue, R.drawable.mine_comment_turn_down);
                    break;
                default:
                    break;
            }

            // The replied-to line appears only when there is original content, and its author name
            // is bolded by setPreCommentText.
            if (TextUtils.isEmpty(bean.getOri_content())) {
                viewHolder.mycomment_item_pre.setVisibility(View.GONE);
            } else {
                viewHolder.mycomment_item_pre.setVisibility(View.VISIBLE);
                setPreCommentText(viewHolder.mycomment_item_pre, bean.getOri_username(), bean.getOri_content());
            }
            if (TextUtils.isEmpty(bean.getContent())) {
                viewHolder.mycomment_item_mycomment.setVisibility(View.GONE);
            } else {
                viewHolder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
                viewHolder.mycomment_item_mycomment.setText(bean.getContent());
            }
            // The title line is prefixed with a fixed label, and a tap on it opens the commented
            // content.
            if (TextUtils.isEmpty(bean.getContent_title())) {
                viewHolder.mycomment_item_orcontant.setVisibility(View.GONE);
            } else {
                viewHolder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
                viewHolder.mycomment_item_orcontant.setText("原文：" + bean.getContent_title());
                // This listener is set only while the title is non-empty. A reused row whose title
                // later turns empty keeps the old listener, but the view is GONE and cannot be
                // tapped.
                viewHolder.mycomment_item_orcontant.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        if (bean == null || bean.getMod_uniqueid() == null) return;
                        Map<String, String> map = new HashMap<>();
                        // vod, news and tuji targets are opened by cmid together with mod_uniqueid
                        // and is_audio. Every other module is opened by contentid alone, and both
                        // routes go through Go2Util.join with the module id.
                        if (TextUtils.equals("vod", bean.getMod_uniqueid()) || TextUtils.equals("news", bean.getMod_uniqueid())
                                || TextUtils.equals("tuji", bean.getMod_uniqueid())) {
                            //新闻  点播
                            map.put("id", bean.getCmid());
                            map.put("mod_uniqueid", bean.getMod_uniqueid());
                            map.put("is_audio", bean.isAudio());
                            Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
                        } else {
                            map.put("id", bean.getContentid());
                            Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
                        }
                    }
                });
            }
            // Set on every bound row, even where the delete control is hidden.
            viewHolder.comment_all_delete.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Only the OK callback acts. Cancel and the other callback do nothing.
                    MMAlert.showAlert(mContext, null, "是否删除?", "提示",
                            "删除", "", new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String inputString) {
                                    delete(bean.getId());
                                }

                                @Override
                                public void onCancelListener(EditText editText) {

                                }

                                @Override
                                public void onClickPreListener(EditText editText) {

                                }

                            }, false);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout mycomment_item_root_ll;
        View mycomment_item_bottom_line;
        CircleImageView mycomment_avatar;
        TextView mycomment_item_name;
        TextView mycomment_item_time;
        TextView mycomment_item_pre;
        TextView mycomment_item_mycomment;
        TextView mycomment_item_orcontant;
        ImageView comment_all_staue;
        TextView comment_all_delete;
    }

    /**
     * Appends the comment id to the configured userInfo/delcomment URL. Only an error_code equal
     * to "0" counts as success.
     */
    private void delete(String content_id) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/delcomment") + "&id=" + content_id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when error_code is absent. The catch below then only logs
                    // the error, and no toast is shown.
                    String error_code = jsonObject.getString("error_code");
                    if (!TextUtils.isEmpty(error_code) && TextUtils.equals("0", error_code)) {
                        CustomToast.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
                        // Posting under sign lets listeners for this screen react, typically by
                        // reloading the list.
                        EventUtil.getInstance().post(sign, "user_comment_delete", null);
                    } else {
                        CustomToast.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the same failure toast as a non-zero error_code.
                CustomToast.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * With a name, the text is "name:content" with the name and colon in bold. For example, "Ann"
     * and "hi" give "Ann:hi", bold from 0 to 4.
     */
    private void setPreCommentText(TextView textview, String name, String contant) {
        // With no name, only the content is shown, unstyled.
        if (Util.isEmpty(name)) {
            textview.setText((Util.isEmpty(name) ? "" : name + ":") + contant);
        } else {
            SpannableString ss = new SpannableString(name + ":" + contant);
            // The end index name.length() + 1 extends the bold span over the colon.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, Util.isEmpty(name) ? 0 : name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textview.setText(ss);
            textview.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
