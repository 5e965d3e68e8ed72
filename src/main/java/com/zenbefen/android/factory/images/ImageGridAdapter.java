/*
 * Feeds the image grid: each cell shows one ImageItem, with the list read from its end so that
 * position 0 is the last item. Thumbnails load through BitmapCache, and the callback applies a
 * bitmap only while the cell's tag still holds the same image path. Tapping a picture opens a
 * preview of the whole list in grid order. Tapping the mark toggles selection under a limit shared
 * with Bimp.drr, and keeps map and tempSelectBitmap, which the activity reads on confirm, in step
 * with each toggle. Count changes go to TextCallback, and a blocked pick is sent as message 0 to
 * the activity's Handler.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示的所有的image
 */
public class ImageGridAdapter extends BaseAdapter {

    private TextCallback textcallback = null;
    private final String TAG = getClass().getSimpleName();

    /**
     * Key is imagePath joined with the grid position and the value is the path; insertion order is
     * the order the activity saves in.
     */
    public Map<String, String> map = new LinkedHashMap<String, String>();

    /**
     * Picks made in this grid; each decrement is clamped so it never goes below zero.
     */
    private int selectTotal = 0;

    /**
     * Read by the activity in isCallImageItem mode, where the items are posted as they are.
     */
    public List<ImageItem> tempSelectBitmap = new ArrayList<>(); //选择的图片的临时列表
    private List<ImageItem> dataList;

    private Activity act;
    private BitmapCache cache;
    private Handler mHandler;

    private int max_count;

    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int max_count) {
        this.max_count = max_count;
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
        this.mHandler = mHandler;
    }

    public interface TextCallback {
        public void onListen(int count);
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    public int getCount() {
        if (dataList != null)
            return dataList.size();
        else return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
        private RelativeLayout rl;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.images_item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
            // Square thumbnail at 24% of Variable.WIDTH; for example, 1080 gives (int) 259.2 = 259
            // px per side.
            lp.height = (int) (Variable.WIDTH * 0.24);
            lp.width = (int) (Variable.WIDTH * 0.24);
            holder.iv.setLayoutParams(lp);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Holder finalHolder = holder;
        // Reversed index: with 10 items, position 0 shows dataList[9] and position 9 shows
        // dataList[0].
        final ImageItem item = dataList.get(dataList.size() - 1 - position);
        // The tag lets the load callback reject a bitmap that arrives after this recycled view was
        // bound to another image.
        holder.iv.setTag(item.imagePath);
        cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);
        ThemeUtil.setImageResource(holder.selected, R.drawable.pics_icon_data);
        if (item.isSelected) {
            ThemeUtil.setImageResource(holder.selected, R.drawable.pics_icon_data_select);
        } else {
            ThemeUtil.setImageResource(holder.selected, R.drawable.pics_icon_data);
        }

        holder.iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (dataList == null) {
                    return;
                }
                // Fills gallery[k] with dataList[size - 1 - k], the same order as the grid, so the
                // preview opens at the tapped position.
                int allNum = dataList.size();
                String[] gallery = new String[allNum];
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    if (dataList.size() - 1 - i >= 0 && dataList.size() - 1 - i < dataList.size()) {
                        gallery[dataList.size() - 1 - i] =dataList.get(i).imagePath;
                    }
                }

                if (allNum == 0) {
                    return;
                }
                // The paths go through a static field; the Bundle carries only the start index and
                // the needSave flag.
                ImageUrlsPreviewActivity.PREVIEW_DATA = gallery;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("needSave", "0");
                Go2Util.startDetailActivity(parent.getContext(), "", "images.ImageUrlsPreview", null, bundle);
            }
        });

        holder.selected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String path = dataList.get(dataList.size() - 1 - position).imagePath;
                // A pick is allowed only while held plus picked stay under the limit; with max 9
                // and 3 held, the sixth pick makes 9, after which only deselection works.
                if ((Bimp.drr.size() + selectTotal < max_count)) {
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        ThemeUtil.setImageResource(finalHolder.selected, R.drawable.pics_icon_data_select);
                        selectTotal++;
                        if (textcallback != null)
                            textcallback.onListen(selectTotal);
                        // The key is built the same way as in the remove calls, so unselecting the
                        // same cell removes this entry.
                        map.put(path + position, path);
                        tempSelectBitmap.add(item);
                    } else if (!item.isSelected) {
                        ThemeUtil.setImageResource(finalHolder.selected, R.drawable.pics_icon_data);
                        selectTotal = selectTotal > 0 ? --selectTotal : 0;
                        if (textcallback != null) {
                            textcallback.onListen(selectTotal);
                        }
                        map.remove(path + position);
                        for (int i = 0; i < tempSelectBitmap.size(); i++) {
                            if (path.equals(tempSelectBitmap.get(i).imagePath)) {
                                tempSelectBitmap.remove(i);
                            }
                        }
                    }
                } else if ((Bimp.drr.size() + selectTotal >= max_count)) {
                    if (item.isSelected) {
                        item.isSelected = !item.isSelected;
                        ThemeUtil.setImageResource(finalHolder.selected, R.drawable.pics_icon_data);
                        selectTotal = selectTotal > 0 ? --selectTotal : 0;
                        if (textcallback != null) {
                            textcallback.onListen(selectTotal);
                        }
                        map.remove(path + position);
                        for (int i = 0; i < tempSelectBitmap.size(); i++) {
                            if (path.equals(tempSelectBitmap.get(i).imagePath)) {
                                tempSelectBitmap.remove(i);
                            }
                        }
                    } else {
                        // obtain sets mHandler as the target, so sendToTarget delivers what == 0
                        // to the activity.
                        Message message = Message.obtain(mHandler, 0);
                        message.sendToTarget();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * params[0] is compared with the view's tag; the bitmap is set only if they match, and a
     * mismatch or a null view or bitmap is only logged.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    LogUtil.e(TAG, "callback, bmp not match");
                }
            } else {
                LogUtil.e(TAG, "callback, bmp null");
            }
        }
    };
}
