/*
 * Switches the view_pager of the given UserCenterMessageStyle2Activity to a fixed tab index, with
 * smooth scrolling, when a tab title is clicked.
 */
package com.zenbefen.android.factory

import android.view.View

import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager
import com.zenbefen.android.factory.usercenter.R

internal class TabTitleClickListener(
        private val activity: UserCenterMessageStyle2Activity,
        private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewPager = activity
                .findViewById<MyViewPager>(R.id.view_pager)
        viewPager.setCurrentItem(index, true)
    }
}
