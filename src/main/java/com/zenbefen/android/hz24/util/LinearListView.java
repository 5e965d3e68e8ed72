/*
 * Lays out every row of a ListAdapter as a direct child of a LinearLayout, with no scrolling and
 * no view recycling. A DataSetObserver registered on the adapter rebuilds all rows whenever the
 * data changes or is invalidated. A click listener, when set, is attached to each enabled row
 * during that rebuild.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows every row of a list adapter (no scrolling, no recycling), for short
 * lists inside a scrolling page.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:orientation from the layout, defaulting to vertical where it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.orientation});
        setOrientation(a.getInt(0, VERTICAL));
        a.recycle();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rebuilt so the new listener reaches the rows already shown.
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row every time; the earlier rows
            // were all removed above.
            final View child = mAdapter.getView(i, null, this);
            final int position = i;
            // Rows the adapter reports as disabled get no click handler.
            if (mOnItemClickListener != null && mAdapter.isEnabled(i)) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(LinearListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                });
            }
            addView(child);
        }
    }
}
