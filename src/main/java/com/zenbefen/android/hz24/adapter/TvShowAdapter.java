/*
 * Backs a list of TV show entries (NewVideoInfoVo) for an AdapterView and styles each row by its
 * status value: 0 unselected, 1 selected, 2 finished. The owner fills it with setData, which
 * copies the given list into the adapter's own list, and moves the highlight with setStatus, which
 * rewrites the status fields and asks for a redraw. getView reuses rows through a ViewHolder tag,
 * writes the name and start text, and records the last bound status-1 row in currentPosition.
 * OnItemClick is a callback that the owner registers through setOnItemClick.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.NewVideoInfoVo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TvShowAdapter extends BaseAdapter {
    private Context context;
    private List<NewVideoInfoVo> data;
    private OnItemClick onItemClick;
    /**
     * Index of the row whose status is 1. Both setStatus and every getView that binds such a row
     * update it.
     */
    private int currentPosition;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public interface OnItemClick{
        void onPlayVideo(int position);
    }
    public TvShowAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Clears and refills the same list instance instead of replacing it, so a list obtained
     * earlier from getData sees the new contents. Passing the list returned by getData clears it
     * first and leaves the adapter empty. A null argument throws from addAll.
     */
    public void setData(List<NewVideoInfoVo> list){
        if (data != null) data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list, not a copy, so edits made through it appear only after
     * notifyDataSetChanged.
     */
    public List<NewVideoInfoVo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewVideoInfoVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change whenever setData reorders or replaces
        // entries.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available. The new row is inflated with its parent
        // for layout params but not attached, and its holder is stored as the tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tv_show, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NewVideoInfoVo videoInfo = getItem(position);
        // An empty name or start time skips the setText, so a recycled row keeps the text of the
        // entry it showed before.
        if (!CommonUtils.isEmptyString(videoInfo.getName())){
            holder.title.setText(videoInfo.getName());
        }
        if (!CommonUtils.isEmptyString(videoInfo.getStart()))
        holder.time.setText(videoInfo.getStart());

        // When several entries have status 1, the last one bound wins.
        if (1==videoInfo.getStatus()){
            currentPosition = position;
        }
        setStats(videoInfo.getStatus(),holder);

        return view;
    }

/*
* 默认未选中  0
* 选中 1
* 播完了 2
*/
    private void setSelected(boolean isSelected,ViewHolder holder) {
        holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.time.setSelected(isSelected);
        holder.title.setSelected(isSelected);
    }


    /**
     * Moves the selection. The old row is cleared first and the new row is set second, so calling
     * this with the current position leaves that row selected. The position must be inside data,
     * or get throws.
     */
    public void setStatus(int position){
        for (NewVideoInfoVo item : data) {
            if (1 == item.getStatus()) item.setStatus(0);
        }
        data.get(position).setStatus(1);
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Maps status to text colours, background and arrow selection: 1 gives orange text and a
     * selected arrow, 0 gives gray text on white, and 2 gives gray text on a light-gray
     * background. Any other value matches no case and leaves the recycled row's previous styling.
     */
    private void setStats(int status,ViewHolder holder){
        switch (status){
            case 1:
                holder.time.setTextColor(context.getResources().getColor(R.color.title_bar_orange));
                holder.title.setTextColor(context.getResources().getColor(R.color.title_bar_orange));
                holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.arrow_iv.setSelected(true);
                break;
            case 0:
                holder.time.setTextColor(context.getResources().getColor(R.color.gray_dark));
                holder.title.setTextColor(context.getResources().getColor(R.color.gray_text));
                holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.arrow_iv.setSelected(false);
                break;
            case 2:
                holder.time.setTextColor(context.getResources().getColor(R.color.grey));
                holder.title.setTextColor(context.getResources().getColor(R.color.grey));
                holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.gray_light4));
                holder.arrow_iv.setSelected(false);
                break;
        }
    }

    /**
     * Caches the four child views once for each inflated row, so rebinding does not call
     * findViewById again.
     */
    private class ViewHolder{
        private TextView time;
        private TextView title;
        private LinearLayout containerView;
        private ImageView arrow_iv;

        public ViewHolder(View view){
            time = view.findViewById(R.id.time_tv);
            title = view.findViewById(R.id.name_tv);
            containerView = view.findViewById(R.id.container_view);
            arrow_iv = view.findViewById(R.id.arrow_iv);
        }
    }
}
