/*
 * Shows a two-pane category browser: a left list of sort categories fetched from a configured URL,
 * and a right pane holding a ModHarvestStyle10ChildContentFragment. Launch extras choose the list
 * endpoint and the first selected id. Once the list loads, showData selects an item, sets the
 * action bar title and installs the fragment. Later left-item clicks do not replace the fragment;
 * they post a refresh event carrying the new id and type. The activity registers with EventUtil on
 * create and unregisters on destroy.
 */
package com.zenbefen.android.factory

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenbefen.android.factory.adapter.Harvest10AllSubscribeLeftAdapter
import com.zenbefen.android.factory.base.BaseSimpleActivity
import com.zenbefen.android.factory.bean.Harvest10SortBean
import com.zenbefen.android.factory.constants.Constants
import com.zenbefen.android.factory.constants.ModHarvestApi
import com.zenbefen.android.factory.fragment.ModHarvestStyle10ChildContentFragment
import com.zenbefen.android.factory.interfaces.OnItemClickListener
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener
import com.zenbefen.android.factory.manager.FixedLinearLayoutManager
import com.zenbefen.android.factory.modharveststyle10.R
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.utils.Harvest10JsonUtils
import com.zenbefen.android.library.EventUtil
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.HGLNet

class ModHarvestStyle10RecommendActivity : BaseSimpleActivity() {

    /**
     * Replaced whole by each successful list load; adapter positions index into it.
     */
    private var leftData = ArrayList<Harvest10SortBean>()
    private lateinit var leftRecycleView: RecyclerView
    private lateinit var content_layout: RelativeLayout
    private lateinit var leftAdapter: Harvest10AllSubscribeLeftAdapter
    /**
     * Id requested by the launcher; 0 means select the first category.
     */
    private var initId: Int = 0
    /**
     * Id of the currently selected category, sent with refresh events.
     */
    private var id_2: Int = 0
    private var sortType: String? = "0"
    private var showPosition: Int = 0
    private var isRequestNewSortList: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.harvest10_all_sort_activity_layout)
        initView()
        initBaseViews()
        // Runs after initView because it needs the lateinit leftAdapter, and before the load so
        // clicks work once data appears.
        setListener()
        loadLeftColumn()
        EventUtil.getInstance().register(this)
    }

    fun initView() {
        leftRecycleView = findViewById(R.id.list_left_rcy)
        content_layout = findViewById(R.id.content_layout)
        leftRecycleView.layoutManager = FixedLinearLayoutManager(mContext)
        leftAdapter = Harvest10AllSubscribeLeftAdapter(mContext, sign, module_data)
        leftRecycleView.adapter = leftAdapter
    }

    override fun getModuleData() {
        super.getModuleData()
        bundle?.let {
            sortType = it.getString("subscribe_sort_type")
            isRequestNewSortList = ConvertUtils.toBoolean(it.getString("isRequestNewSortList"))
            // A "0" sort type carries the id as an Int extra; any other value, null included,
            // carries it as a string that is converted.
            this.initId = if (this.sortType != "0") {
                ConvertUtils.toInt(it.getString("id"))
            } else {
                it.getInt("id")
            }
        }
    }

    fun setListener() {

        leftAdapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun setOnItemClickListener(position: Int, `object`: Any?) {
                super.setOnItemClickListener(position, `object`)
                // The click payload is treated as the category id; a payload that is not an Int
                // would throw ClassCastException.
                id_2 = `object` as Int
                showPosition = position
                leftAdapter.setSelected(showPosition)
                actionBar.setTitle(leftData[position].getName())
                refreshContent()
            }
        })
    }

    fun loadLeftColumn() {
        var url = ""
        // Sort type "1" lists areas; otherwise the flag picks one of two subscribe sort list
        // endpoints.
        if (sortType == "1") {
            url = ConfigureUtils.getUrl(api_data, "filter_area_list")
        } else {
            if (isRequestNewSortList) {
                url = ConfigureUtils.getUrl(api_data, ModHarvestApi.hoolo_subscribe_sort_list)
            } else {
                url = ConfigureUtils.getUrl(api_data, "get_subscribe_sort_list")
            }
        }
        mDataRequestUtil.request(url, HGLNet.SuccessResponseListener { response ->
            if (TextUtils.isEmpty(response)) {
                showError()
            } else {
                leftData = Harvest10JsonUtils.parseSubscribeSortList(response)
                if (leftData.size == 0) {
                    showError()
                } else {
                    showData(leftData)
                }
            }
        }, HGLNet.ErrorResponseListener {
            showError()
        })

    }

    private fun showData(leftData: ArrayList<Harvest10SortBean>) {

        if (initId == 0) {
            id_2 = leftData[0].getId()
            showPosition = 0
            actionBar.setTitle(leftData[0].getName())
        } else {
            id_2 = initId
            // With duplicate ids the last match wins; with no match showPosition keeps its earlier
            // value, while id_2 still becomes initId.
            for (i in leftData.indices) {
                if (leftData[i].getId() == initId) {
                    showPosition = i
                    actionBar.setTitle(leftData[i].getName())
                }
            }
        }
        leftAdapter.appendData(leftData)


        //添加fragment
        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragment = ModHarvestStyle10ChildContentFragment()
        val bundle = Bundle()
        bundle.putString("sign", sign)
        // The fragment gets the id at showPosition, which can differ from id_2 when initId is not
        // in the list.
        bundle.putString("id", leftData[showPosition].getId().toString())
        bundle.putString(Constants.Title, leftData[showPosition].getName())
        bundle.putString(Constants.Type, sortType)
        fragment.setArguments(bundle)
        beginTransaction.replace(R.id.list_right_container, fragment)
        beginTransaction.commit()
        leftAdapter.setSelected(showPosition)
        showContentView(false, content_layout)
    }

    private fun refreshContent() {
        val id = id_2
        val Type = sortType
        // Sent through EventUtil under this activity's sign; the right-hand fragment stays in
        // place.
        EventUtil.getInstance().post(sign, "Harvest10Constants_SUB_ACTION_REFRESH_CONTENT",
                Bundle().also {
                    it.putString("id", id.toString())
                    it.putString(Constants.Type, Type)
                })
    }

    private fun showError() {
        showLoadingFailureContainer(false, content_layout)
        // Tapping the failure layout shows the request layout and repeats the whole list load,
        // including the endpoint choice.
        mLoadingFailureLayout.setOnClickListener(object : OnClickEffectiveListener() {
            override fun onClickEffective(v: View) {
                Util.setVisibility(mRequestLayout, View.VISIBLE)
                loadLeftColumn()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventUtil.getInstance().unregister(this)
    }

}
