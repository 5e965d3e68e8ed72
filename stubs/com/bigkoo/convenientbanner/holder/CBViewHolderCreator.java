// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served by the registry): a working
// banner pager built on androidx ViewPager, with page holders, automatic turning, a dot indicator
// and a switch for manual swiping.
package com.bigkoo.convenientbanner.holder;

/** Gives a new Holder for each page. */
public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
