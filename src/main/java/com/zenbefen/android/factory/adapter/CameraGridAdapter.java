/*
 * Feeds a photo grid whose first cell is a camera tile and whose other cells show image thumbnails
 * in reverse list order, each with a check mark. Selection state lives in the static Bimp fields
 * rather than in the adapter: tapping a photo adds it to or removes it from Bimp.tempSelectBitmap
 * and moves the Bimp.max counter the other way. Every bind and every toggle reports the selected
 * count through TextCallbackForHotShot. Tapping the camera tile finishes the entries held in
 * CameraSelectionActivity.choicePicsList, moves the pending picks into Bimp.selectBitmap and opens
 * the camera route built from sign. Thumbnails load through a BitmapCache whose callback checks
 * the view tag before drawing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.CameraSelectionActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.BitmapCache;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.List;

public class CameraGridAdapter extends BaseAdapter {

    /**
     * Tag for the log lines written by the image callback.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Optional listener; every call site checks it for null first, so leaving it unset only means
     * no count updates are sent.
     */
    private TextCallbackForHotShot textcallback = null;
    private List<ImageItem> dataList;
    private BitmapCache cache;
    private Context mContext;
    /**
     * Route prefix joined with "Camera" when the camera tile is tapped.
     */
    private String sign;
    public CameraGridAdapter(Context context, List<ImageItem> list,String sign) {
        this.sign=sign;
        this.mContext = context;
        this.dataList = list;
        // A BitmapCache is created for each adapter and used by getView to load thumbnails
        // asynchronously.
        cache = new BitmapCache();
    }




    /**
     * Receives the size of Bimp.tempSelectBitmap whenever a photo cell is bound or toggled.
     */
    public interface TextCallbackForHotShot{
        public void onListen(int count);
    }

    public void setTextCallbackForHotShot(TextCallbackForHotShot listener) {

        textcallback  = listener;
    }


    /**
     * One extra slot for the camera tile at position 0, so 12 images give 13 cells; a null list
     * gives 0, and then not even the camera tile is shown.
     */
    public int getCount() {
        if(dataList != null){
            return dataList.size() + 1;
        }
        return 0;
    }

    /**
     * Runs when BitmapCache finishes a load. Grid cells are recycled, so the bitmap is applied
     * only if params[0] still equals the path in the view's tag, which getView sets to
     * item.imagePath before starting the load; otherwise the bitmap is dropped with a log line.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView == null || bitmap == null) {
                LogUtil.e(TAG, "callback, bmp null");
                return;
            }
            String url = (String) params[0];
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                LogUtil.e(TAG, "callback, bmp not match");
            }
        }
    };

    /**
     * Returns null for every position; getView reads items straight from dataList instead.
     */
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * The id is just the position, which includes the camera tile at 0.
     */
    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Holder viewHolder;

        // Holder pattern: a cell is inflated only when no recycled view is offered, and its image
        // is sized once to a square 24% of Variable.WIDTH, so a width of 1080 gives (int) 259.2 =
        // 259 pixels. Recycled views keep that size and reuse the Holder stored in their tag.
        if (convertView == null) {
            viewHolder = new Holder();
            view = View.inflate(mContext, R.layout.v_images_groupbuy_item_grid, null);
            viewHolder.iv = view.findViewById(R.id.image);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv.getLayoutParams();
            layoutParams.height = (int) (Variable.WIDTH * 0.24);
            layoutParams.width = (int) (Variable.WIDTH * 0.24);
            viewHolder.iv.setLayoutParams(layoutParams);
            viewHolder.selected = view.findViewById(R.id.isselected);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (Holder) view.getTag();
        }

        // 第一个item，显示拍照
        if (position == 0) {
            // Camera tile: the check overlay is hidden and the method returns before any photo
            // logic runs, so this cell never reads dataList.
            ThemeUtil.setImageResource(mContext, viewHolder.iv,
                    R.drawable.pics_camera_shot_bg_2x);
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Calls finish() on each entry in the static choicePicsList before the camera
                    // route opens.
                    if (CameraSelectionActivity.choicePicsList != null) {
                        for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                            CameraSelectionActivity.choicePicsList.get(i).finish();
                        }
                    }
                    /**
                     * 清空Bimp中的selectBitmap临时存储对象，
                     * 再把当前已选的图片转存到selectBitmap中
                     */
                    Bimp.selectBitmap.clear();
                    if (Bimp.tempSelectBitmap.size() != 0) {
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            Bimp.selectBitmap.add(Bimp.tempSelectBitmap.get(i));
                        }
                    }

                    // Once the temporary list is cleared, the pending picks exist only in
                    // selectBitmap when the camera route starts.
                    Bimp.tempSelectBitmap.clear();
                    Go2Util.goTo(mContext, Go2Util.join(sign, "Camera", null),"", "", null);
                }
            });
            return view;
        } else {
            // 大于0显示的都是照片
            final ImageItem item = dataList.get(dataList.size() - position);
            // Position p maps to dataList.get(size - p), so the last element appears first: with 5
            // items, position 1 shows index 4 and position 5 shows index 0. The path is stored in
            // the tag so the image callback can tell whether this view still wants the bitmap.
            viewHolder.iv.setTag(item.imagePath);
            viewHolder.selected.setVisibility(View.VISIBLE);
            cache.displayBmp(viewHolder.iv, item.thumbnailPath,
                    item.imagePath, callback);


            // Looks for an entry in tempSelectBitmap with the same imagePath. Each non-matching
            // entry sets the unchecked icon, and a match sets the checked icon and stops the loop,
            // so the cell ends up checked only when some entry matches. The count is reported on
            // every bind, whichever branch runs.
            if (Bimp.tempSelectBitmap.size() != 0) {
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    if (item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                        item.isSelected = true;
                        ThemeUtil.setImageResource(mContext,
                                viewHolder.selected,
                                R.drawable.common_pics_checked_2x);
                        break;
                    } else {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext,
                                viewHolder.selected,
                                R.drawable.common_pics_uncheck_2x);
                    }
                }
                if (textcallback != null)
                    textcallback.onListen(Bimp.tempSelectBitmap.size());
            } else {
                // Nothing is pending, so the cell is drawn unchecked.
                item.isSelected = false;
                ThemeUtil.setImageResource(mContext, viewHolder.selected,
                        R.drawable.common_pics_uncheck_2x);
                if (textcallback != null)
                    textcallback.onListen(Bimp.tempSelectBitmap.size());
            }

            // Final copy of the holder so the click listener can reach this cell's views.
            final Holder holder = viewHolder;

            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first and then read to choose the direction. Bimp.max
                    // holds the slots left, so a new pick needs it to be at least 1.
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        // With no slot left, the flip is undone and a toast is shown; the list and
                        // the counter stay unchanged.
                        if (Bimp.max - 1 < 0) {
                            CustomToast.showToast(mContext, "图片选择已达上限", 100);
                            item.isSelected = false;
                            return;
                        }
                        item.isSelected = true;
                        ThemeUtil.setImageResource(mContext, holder.selected,
                                R.drawable.common_pics_checked_2x);
                        // Adding a pick uses up one slot.
                        Bimp.tempSelectBitmap.add(item);
                        Bimp.max--;
                        if (textcallback != null) {
                            textcallback.onListen(Bimp.tempSelectBitmap.size());
                        }

                    } else if (!item.isSelected) {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext, holder.selected,
                                R.drawable.common_pics_uncheck_2x);
                        // Entries are matched by imagePath, not by object identity, and each
                        // removal gives one slot back to Bimp.max.
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            if (item.imagePath
                                    .equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                                Bimp.tempSelectBitmap.remove(i);
                                Bimp.max++;
                            }
                        }
                        if (textcallback != null) {
                            textcallback.onListen(Bimp.tempSelectBitmap.size());
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Views looked up once per inflated cell and kept in the cell's tag.
     */
    class Holder {
        private ImageView iv;
        private ImageView selected;
    }

}
