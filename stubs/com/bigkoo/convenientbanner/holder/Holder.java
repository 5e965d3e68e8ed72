// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served by the registry): a working
// banner pager built on androidx ViewPager, with page holders, automatic turning, a dot indicator
// and a switch for manual swiping.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes and fills one page of the banner. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
