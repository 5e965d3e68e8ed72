/*
 * Shows a sideways-scrolling list of filters next to a switch, and reports both to one
 * OnFilterClickListener. Toggling the switch reports its new state. Tapping a filter reports the
 * adapter's position and byte data, plus the switch state at that moment. Every constructor runs
 * init, which inflates, wires up and adds the layout.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SimpleEditFilterAdapter;
import com.zenbefen.android.factory.listener.OnFilterClickListener;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.views.SwitchButton;

public class SimpleFilterView extends RelativeLayout {
    private SwitchButton filter_child_switchbutton;
    private RecyclerView filter_child_recycler;
    private TextView filter_confirm;

    private SimpleEditFilterAdapter adapter;
    private OnFilterClickListener clickListener;

    public SimpleFilterView(Context context) {
        super(context);
        init();
    }

    public SimpleFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root's own layout attributes are ignored; addView at
        // the end of init attaches it with default params.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.simple_edit_filter, null);

        filter_child_switchbutton = (SwitchButton) root.findViewById(R.id.filter_child_switchbutton);
        filter_child_recycler = (RecyclerView) root.findViewById(R.id.filter_child_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        filter_child_recycler.setLayoutManager(linearLayoutManager);
        // The adapter must exist before setListener runs, because setListener registers a click
        // callback on it.
        adapter = new SimpleEditFilterAdapter(getContext(), DataFactory.getFilterData());
        filter_child_recycler.setAdapter(adapter);
        filter_confirm = (TextView) root.findViewById(R.id.imageshow_text);

        setListener();

        addView(root);
    }

    /**
     * Accepts null; both callbacks read this field when an event fires, so events that arrive
     * while no listener is set are dropped.
     */
    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 选中
     *
     * @param position
     */
    public void setSelected(int position) {
        // Only hands the position to the adapter, which holds the selection state; no range check
        // is made here.
        adapter.setSelectedState(position);
    }

    private void setListener() {
        filter_child_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (clickListener != null) {
                    clickListener.onChecked(isChecked);
                }
            }
        });

        adapter.setOnFilterAdapterClickListener(new SimpleEditFilterAdapter.onFilterAdapterClickListener() {
            @Override
            public void onClick(int position, byte[] data) {
                if (clickListener != null) {
                    // The switch state is read at tap time, not cached from onChecked.
                    clickListener.onClick(position, data, filter_child_switchbutton.isChecked());
                }
            }
        });
    }
}
