// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served at that version): a
// working RecyclerView adapter over a data list. Rows are inflated from one layout (or one layout per
// view type through a MultiTypeDelegate) and filled by the subclass's convert(); around the data it
// shows an optional header, footer, empty view and a load-more row that asks the
// RequestLoadMoreListener for the next page when it comes into view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_MORE_DEFAULT = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;
    private static final int LOAD_MORE_FAIL = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView recyclerView;
    private MultiTypeDelegate<T> multiTypeDelegate;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int loadMoreStatus = LOAD_MORE_DEFAULT;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at the data position, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Only the load-more status is reset here, so a load-more row switched off with
        // setEnableLoadMore(false) stays off. The library turns loading more back on when new data
        // is set while a load-more listener is present.
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null) {
            return;
        }
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        onDataSizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int layoutPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(layoutPosition);
        onDataSizeChanged(0);
        notifyItemRangeChanged(layoutPosition, mData.size() - position);
    }

    /** When the list goes from or to empty the empty view comes or goes, so everything is redrawn. */
    private void onDataSizeChanged(int size) {
        if (mData.size() == size || mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    // ---- recycler view ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Nothing checks for an earlier binding, so binding again just replaces the stored view.
        // The library throws when an adapter is bound a second time.
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // No span sizes are set, so in a GridLayoutManager the header, footer, empty and load-more
        // rows each take one cell like any item. The library makes those rows span the full width
        // of the grid.
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    /** The child view of the row at this layout position, or null when that row is not laid out. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        }
        return holder.getView(viewId);
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    // ---- header, footer, empty view ----

    /** Puts the view first in the header, in place of the one there. */
    public int setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        headerLayout.removeViewAt(0);
        detach(header);
        headerLayout.addView(header, 0);
        return 0;
    }

    private int addHeaderView(View header) {
        boolean added = false;
        if (headerLayout == null) {
            headerLayout = newRowLayout(header.getContext());
        }
        if (headerLayout.getChildCount() == 0) {
            added = true;
        }
        detach(header);
        headerLayout.addView(header);
        if (added) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /** Puts the view first in the footer, in place of the one there. */
    public int setFooterView(View footer) {
        boolean added = false;
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer.getContext());
        }
        if (footerLayout.getChildCount() == 0) {
            added = true;
        } else {
            footerLayout.removeViewAt(0);
        }
        detach(footer);
        footerLayout.addView(footer, 0);
        if (added) {
            notifyDataSetChanged();
        }
        return 0;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** The layout that holds the empty view set last (null before one is set). */
    public View getEmptyView() {
        return emptyLayout;
    }

    /** Shows the header above the empty view too. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.headerAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 while the data is empty and an empty view is set. */
    public int getEmptyViewCount() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.loadMoreListener = requestLoadMoreListener;
        this.loadMoreEnable = true;
        this.loadMoreStatus = LOAD_MORE_DEFAULT;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        setOnLoadMoreListener(requestLoadMoreListener);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (enable && before == 0) {
            loadMoreStatus = LOAD_MORE_DEFAULT;
        }
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** Asks for the next page when the load-more row is this many rows from coming into view. */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public boolean isLoading() {
        return loadMoreStatus == LOAD_MORE_LOADING;
    }

    /** The page asked for has come in; the next one may be asked for. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyItemChanged(getLoadMorePosition());
    }

    /** There are no more pages: the load-more row says so and asks no further. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_END;
        notifyItemChanged(getLoadMorePosition());
    }

    /** The page asked for did not come: the load-more row says so and asks again when tapped. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_FAIL;
        notifyItemChanged(getLoadMorePosition());
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || loadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        if (position < getItemCount() - preLoadNumber) {
            return;
        }
        loadMoreStatus = LOAD_MORE_LOADING;
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        } else {
            loadMoreListener.onLoadMoreRequested();
        }
    }

    private View newLoadMoreView(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private void bindLoadMoreView(View view) {
        TextView text = (TextView) view;
        // The load-more row is a bare TextView that shows only text, and it is blank in the
        // default state. The library inflates its default load-more row from its own layout, which
        // includes a progress indicator.
        text.setOnClickListener(loadMoreStatus != LOAD_MORE_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreStatus = LOAD_MORE_DEFAULT;
                notifyItemChanged(getLoadMorePosition());
            }
        });
        switch (loadMoreStatus) {
            case LOAD_MORE_LOADING:
                text.setText("正在加载...");
                break;
            case LOAD_MORE_END:
                text.setText("没有更多数据");
                break;
            case LOAD_MORE_FAIL:
                text.setText("加载失败，点击重试");
                break;
            default:
                text.setText("");
                break;
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return headerAndEmpty && getHeaderLayoutCount() != 0 ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = headerAndEmpty && getHeaderLayoutCount() != 0;
            if (header && position == 0) {
                return HEADER_VIEW;
            }
            return EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        if (adjPosition - mData.size() < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        if (multiTypeDelegate != null) {
            return multiTypeDelegate.getDefItemViewType(mData, position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = headerLayout;
                break;
            case FOOTER_VIEW:
                view = footerLayout;
                break;
            case EMPTY_VIEW:
                view = emptyLayout;
                break;
            case LOADING_VIEW:
                view = newLoadMoreView(mContext);
                break;
            default:
                int layoutId = multiTypeDelegate != null ? multiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
                view = mLayoutInflater.inflate(layoutId, parent, false);
                K holder = createBaseViewHolder(view);
                bindItemClick(holder);
                return holder;
        }
        detach(view);
        return createBaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    /** Makes the holder of the adapter's declared holder class, or a plain BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = holderClass();
        // A non-static inner holder class is never built here. Such a class, and any holder class
        // whose View constructor fails, gives a plain BaseViewHolder instead. The library builds a
        // non-static inner holder by passing the enclosing adapter as its outer instance.
        if (holderClass != null && holderClass != BaseViewHolder.class
                && (holderClass.getEnclosingClass() == null || Modifier.isStatic(holderClass.getModifiers()))) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                BaseViewHolder holder = (BaseViewHolder) constructor.newInstance(view);
                holder.setAdapter(this);
                return (K) holder;
            } catch (Exception ignored) {
                // falls back to the plain holder
            }
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setAdapter(this);
        return (K) holder;
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
