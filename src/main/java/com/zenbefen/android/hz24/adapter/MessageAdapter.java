/*
 * Shows MessageInfo items as rows with a time line, trimmed content text and a picture, falling
 * back to a placeholder image when there is no picture URL. setmMessageList swaps in a new list
 * and refreshes at once. The empty checks go through the static MenuActivityNew.mMenuActivity, so
 * that instance must be set before any row binds.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount works before data arrives; setmMessageList may replace
     * it with null, which getCount treats as zero rows.
     */
    private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();

    public void setmMessageList(List<MessageInfo> mMessageList) {
        this.mMessageList = mMessageList;
        notifyDataSetChanged();
    }

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mViewHolder = null;
        // Child views are found once per inflated row and cached in the row's tag for recycling.
        if (convertView == null) {
            mViewHolder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            mViewHolder.llWhole = convertView.findViewById(R.id.ll_whole);
            // name holds tv_time and shows the time, while replay holds tv_content and shows the
            // message text.
            mViewHolder.name = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.content = (ImageView) convertView.findViewById(R.id.imgContent);
            mViewHolder.replay = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (viewHolder) convertView.getTag();
        }

        MessageInfo mMessageInfo = mMessageList.get(position);
        if (mMessageInfo != null) {
            // Cleared first because the createtime branch appends, and a recycled row would
            // otherwise keep its old text.
            mViewHolder.name.setText("");
            // pushtime is shown as given; only when it is empty is createtime parsed as a number
            // through CommonUtils.parseLong and formatted as yyyy-MM-dd HH:mm, and with both empty
            // the line stays blank.
            if (!MenuActivityNew.mMenuActivity.isEmpty(mMessageInfo.getPushtime())) {
                mViewHolder.name.setText(mMessageInfo.getPushtime());
            } else {
                if (!MenuActivityNew.mMenuActivity.isEmpty(mMessageInfo.getCreatetime())) {
                    mViewHolder.name.append(CommonUtils.getTimeFormat(
                            CommonUtils.parseLong(mMessageInfo.getCreatetime()), "yyyy-MM-dd HH:mm"));
                }
            }

            if (!MenuActivityNew.mMenuActivity.isEmpty(mMessageInfo.getContent())) {
                mViewHolder.replay.setText(mMessageInfo.getContent().trim());
            } else {
                mViewHolder.replay.setText("");
            }

            if (TextUtils.isEmpty(mMessageInfo.getPic_url())) {
                Glide.with(context).load(R.mipmap.bg_pic_img).centerCrop().into(mViewHolder.content);
            } else {
                Glide.with(context).load(mMessageInfo.getPic_url()).centerCrop().into(mViewHolder.content);
            }

        } else {
            // A null entry blanks both texts and shows the placeholder, so no earlier row's data
            // remains visible.
            mViewHolder.name.setText("");
            mViewHolder.replay.setText("");
            Glide.with(context).load(R.mipmap.bg_pic_img).centerCrop().into(mViewHolder.content);
        }

        // Only the last row gets a 25dp bottom margin, and every other row is reset to 0 because
        // recycled views keep their margin; the cast requires ll_whole to sit inside a
        // LinearLayout.
        if (position == mMessageList.size() - 1) {
            ((LinearLayout.LayoutParams) mViewHolder.llWhole.getLayoutParams()).bottomMargin =
                    DensityUtils.dp2px(MenuActivityNew.mMenuActivity, 25);
        } else {
            ((LinearLayout.LayoutParams) mViewHolder.llWhole.getLayoutParams()).bottomMargin = 0;
        }


        return convertView;
    }

    /**
     * Cached child views of one message row.
     */
    class viewHolder {
        LinearLayout llWhole;
        ImageView content;

        TextView name;

        TextView replay;

    }

}
