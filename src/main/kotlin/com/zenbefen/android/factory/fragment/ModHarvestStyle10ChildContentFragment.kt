/*
 * Shows a pull-to-refresh list of subscribable items for one category or area, chosen by the "id"
 * and Constants.Type arguments. onCreateView reads the arguments, builds the layout and adapter,
 * then registers for events. The layout calls onLoadMore, which requests a page by offset,
 * filtered by area_id or sort_id, and clears or appends adapter data. Events can flip subscribe
 * flags in place, switch to a new sort id and reload, or resync flags from
 * SubscribeActionUtil.subscribeMap after login or permission changes. The registration in
 * onCreateView is matched by the unregister in onDestroy.
 */
package com.zenbefen.android.factory.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenbefen.android.factory.adapter.Harvest10SubscribeListAdapter
import com.zenbefen.android.factory.base.BaseFragment
import com.zenbefen.android.factory.constants.Constants
import com.zenbefen.android.factory.constants.ModHarvestApi
import com.zenbefen.android.factory.modharveststyle10.R
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.ValidateHelper
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil
import com.zenbefen.android.factory.utils.Harvest10JsonUtils
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener
import com.zenbefen.android.library.EventUtil
import com.zenbefen.android.library.bean.EventBean
import com.zenbefen.android.util.CustomToast
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.ResourceUtils

/**
 * 个性订阅 子分类内容列表
 */
class ModHarvestStyle10ChildContentFragment : BaseFragment(), SmartRecyclerDataLoadListener {
    /**
     * Set from the arguments and replaced when a content-refresh event carries a different id;
     * sent as area_id or sort_id depending on sortType.
     */
    private lateinit var sort_id: String
    private var sortType: String? = "0"//1 区县，其他为分类
    private lateinit var smartRecyclerViewLayout: SmartRecyclerViewLayout
    private lateinit var adapter: Harvest10SubscribeListAdapter
    /**
     * Holds the Variable.Mix12SubscribeRefreshTime value last applied by refreshAllData, so the
     * same value is not applied twice.
     */
    private var lastLoadTimestamp: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // arguments!! throws if the fragment has no arguments; a missing key gives an empty id,
        // and a missing type gives "", which is treated as a category.
        sort_id = arguments!!.getString("id", "")
        sortType = arguments!!.getString(Constants.Type, "")
        // The layout and adapter are built before registering, because every event handler reads
        // these lateinit fields.
        initSmartRecyclerViewLayout()
        //刷新订阅状态
        EventUtil.getInstance().register(this)
        return smartRecyclerViewLayout
    }

    private fun initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = SmartRecyclerViewLayout(mContext)
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this)
        adapter = Harvest10SubscribeListAdapter(mContext, sign, module_data, false, this.javaClass.name)
        smartRecyclerViewLayout.setAdapter(adapter)
        // Loading more by pulling up is turned off, so only refreshes reach onLoadMore from the
        // layout.
        smartRecyclerViewLayout.setPullLoadEnable(false)
        smartRecyclerViewLayout.startRefresh()
    }

    override fun onLoadMore(smartRecycleListener: SmartRecyclerListener?, isRefresh: Boolean) {
        // A refresh starts at 0; with 20 rows already shown, the next page is requested with
        // offset 20.
        val offset = if (isRefresh) 0 else adapter.adapterItemCount
        val map = HashMap<String, String>()
        map["offset"] = offset.toString()
        if (sortType == "1") {
            map["area_id"] = sort_id
        } else {
            map["sort_id"] = sort_id
        }
        val apiUrl = ModHarvestApi.getSubscribeIndex(api_data, map)
        mDataRequestUtil.request(apiUrl, HGLNet.SuccessResponseListener { response ->
            if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                // The failure view appears only when the list is empty, so a failed request keeps
                // rows already shown.
                if (adapter.adapterItemCount == 0) {
                    smartRecyclerViewLayout.showFailure()
                }
                smartRecyclerViewLayout.stopRefresh()
                return@SuccessResponseListener
            }
            val data = Harvest10JsonUtils.parseSubscribeList(response)
            if (isRefresh) {
                // Clearing happens only after a valid response, so a failed refresh leaves the old
                // list visible.
                adapter.clearData()
            }
            if (data.isNotEmpty()) {
                adapter.appendData(data)
            } else {
                // An empty refresh leaves the list empty without a toast; an empty later page
                // tells the user there is no more data.
                if (!isRefresh) showToast(ResourceUtils.getString(mContext, R.string.no_more_data))
            }
            smartRecyclerViewLayout.setPullRefreshEnable(true)
            smartRecyclerViewLayout.showData(false)
        }, HGLNet.ErrorResponseListener {
            if (adapter.adapterItemCount == 0) {
                smartRecyclerViewLayout.showFailure()
            }
            smartRecyclerViewLayout.stopRefresh()
            // The connection toast is shown only when the device is offline.
            if (!Util.isConnected()) CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100)
        })
    }

    override fun onEventMainThread(event: EventBean) {
        super.onEventMainThread(event)
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            //刷新本页标签状态
            try {
                val bundle = event.`object` as Bundle
                val list = adapter.items
                if (list != null) {
                    for (item in list) {
                        // Every row whose site_id matches the event id gets the new flag; the key
                        // "isSubsbried" is read exactly as spelled.
                        if (TextUtils.equals(bundle.getString("id", ""), item.site_id)) {
                            item.is_subscribe = if (bundle.getBoolean("isSubsbried")) "1" else "0"
                        }
                    }
                }
                // The "notifyChange" payload asks for a partial rebind of every row.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "notifyChange")
            } catch (e: Exception) {
                e.printStackTrace()
                // If the event object is not a Bundle, or anything else in the update throws, the
                // list is reloaded from offset 0.
                onLoadMore(smartRecyclerViewLayout, true)
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData()

        } else if (TextUtils.equals("Harvest10Constants_SUB_ACTION_REFRESH_CONTENT", event.action)) {
            //top-sort id变化 刷新内容
            val id = (event.`object` as Bundle).getString("id", "")
            // A new id switches the list and reloads it behind a loading view; the same id reloads
            // only when the list is empty.
            if (!TextUtils.equals(id, sort_id)) {
                sort_id = id
                smartRecyclerViewLayout.showLoading()
                onLoadMore(smartRecyclerViewLayout, true)
            } else {
                if (adapter.adapterItemCount == 0) onLoadMore(smartRecyclerViewLayout, true)
            }

        }
    }

    private fun refreshAllData() {
        // Login and permission events that arrive under the same refresh time resync the flags
        // only once.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) return
        try {
            lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime
            val list = adapter.items
            if (list != null) {
                for (item in list) {
                    if (!TextUtils.isEmpty(item.site_id)) {
                        // A site missing from the map, or marked false, becomes "0"; rows with an
                        // empty site_id keep their flag.
                        val subscribe = SubscribeActionUtil.subscribeMap[item.site_id]//非同一个页面，需要从全部集合取数据状态
                        item.is_subscribe = if (subscribe != null && subscribe) {
                            "1"
                        } else {
                            "0"
                        }
                    }
                }
            }
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "notifyChange")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventUtil.getInstance().unregister(this)
    }
}
