/*
 * Builds each album cell in code: a vertical LinearLayout with a 100 dp square image above a
 * label, reused through a tag that holds both views. Positions map to the list in reverse. The
 * first picture of each album is loaded through BitmapCache. Before the load, the image view is
 * tagged with the expected path, and the callback shows the bitmap only if the path still matches.
 * A recycled cell therefore never shows a late bitmap meant for another album.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of albums: each cell shows the album's first picture, its name and its picture count.
 * Cells come in the reverse order of the list (the last album first).
 */
public class ImageBucketAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ImageBucket> dataList;
    private final BitmapCache cache = new BitmapCache();

    public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverse mapping: with 3 albums, position 0 is index 2 and position 2 is index 0.
        return dataList.get(dataList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the display position, so it does not follow an album when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView image;
        TextView name;
        if (convertView == null) {
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // 100 dp in pixels: at density 2 the image is 200 × 200.
            int side = (int) (100 * activity.getResources().getDisplayMetrics().density);
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(side, side));
            name = new TextView(activity);
            name.setGravity(Gravity.CENTER);
            cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // The tag holds the image view and the label in that order, and recycled cells read
            // them back in that order.
            cell.setTag(new Object[]{image, name});
        } else {
            cell = (LinearLayout) convertView;
            Object[] tag = (Object[]) cell.getTag();
            image = (ImageView) tag[0];
            name = (TextView) tag[1];
        }
        ImageBucket bucket = (ImageBucket) getItem(position);
        name.setText(bucket.bucketName + "(" + bucket.count + ")");
        // Cleared first so a recycled cell does not show the previous album's picture while
        // loading, and stays empty for an album with no pictures.
        image.setImageDrawable(null);
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            ImageItem first = bucket.imageList.get(0);
            // The tag must be set before displayBmp, since a cache hit calls the callback at once
            // and compares against it.
            image.setTag(first.imagePath);
            cache.displayBmp(image, first.thumbnailPath, first.imagePath, new BitmapCache.ImageCallback() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                    // params[0] is the source path, which is the imagePath stored in the tag.
                    if (params.length > 0 && params[0] != null && params[0].equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        return cell;
    }
}
