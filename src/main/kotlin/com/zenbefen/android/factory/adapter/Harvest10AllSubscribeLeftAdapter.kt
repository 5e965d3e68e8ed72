/*
 * Shows a list of named entries in a RecyclerView, with one highlighted row, and reports taps on
 * the other rows to a listener. Data is only appended or cleared, and each change, like each
 * change of selection, rebinds every row. A tap does not move the highlight by itself. The
 * listener receives the position and the bean's id, and the caller moves the highlight with
 * setSelected.
 */
package com.zenbefen.android.factory.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenbefen.android.factory.bean.Harvest10SortBean
import com.zenbefen.android.factory.constants.ModuleData
import com.zenbefen.android.factory.interfaces.OnItemClickListener
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener
import com.zenbefen.android.factory.modharveststyle10.R
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder

class Harvest10AllSubscribeLeftAdapter(private val mContext: Context, private val sign: String,
                                       private val moduleData: Map<String, String>) : RecyclerView.Adapter<RVBaseViewHolder>() {

    private var items: ArrayList<Harvest10SortBean>? = ArrayList()
    /**
     * -1 means no row is highlighted, because adapter positions start at 0.
     */
    private var selected = -1
    private var onItemClickListener: OnItemClickListener? = null
    private val buttonColor = ModuleData.getButtonBgColor(moduleData, "#ff4c87")

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setSelected(selected: Int) {
        // Setting the current position again returns without a rebind.
        if (this.selected == selected) {
            return
        }
        this.selected = selected
        notifyDataSetChanged()
    }

    fun clearData() {
        if (items != null) {
            items!!.clear()
        }
        notifyDataSetChanged()
    }


    /**
     * Adds to the end of the existing list, so replacing the data takes clearData first.
     */
    fun appendData(items: ArrayList<Harvest10SortBean>) {
        if (this.items != null) {
            this.items!!.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RVBaseViewHolder {
        return RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest10_subscribe_list_left_item, null))
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        if (items == null) {
            return
        }
        val bean = items!![position] ?: return
        val titleTv = holder.retrieveView(R.id.list_left_item_name) as TextView
        val line = holder.retrieveView<View>(R.id.view)
        titleTv.text = bean.name
        // The selected row gets a white background, dark text and a visible line. Every other row
        // gets a transparent background, lighter text and a GONE line, which takes no space. Both
        // branches set all three values, because a recycled holder keeps the last bound state.
        if (selected == position) {
            titleTv.setBackgroundColor(Color.WHITE)
            titleTv.setTextColor(Color.parseColor("#333333"))
            line.visibility = View.VISIBLE
        } else {
            titleTv.setBackgroundColor(Color.TRANSPARENT)
            titleTv.setTextColor(Color.parseColor("#666666"))
            line.visibility = View.GONE
        }
        // Each bind sets a new listener on the row. It replaces the one from the holder's earlier
        // binding and captures this bind's position and bean.
        holder.itemView.setOnClickListener(object : OnClickEffectiveListener() {
            public override fun onClickEffective(view: View) {
                // A tap on the highlighted row is ignored, and no listener means nothing happens.
                if (position == selected) {
                    return
                }
                if (onItemClickListener != null) {
                    onItemClickListener!!.setOnItemClickListener(position, bean.id)
                }
            }
        })
    }
}
