package com.zenbefen.android.factory;

/**
 * First page of the "hot" tab of harvest style 5: the grid of recommended sites. A tap on a site
 * asks the parent (ModHarvestStyle5Hot4Fragment) to show that site's page.
 */
public class ModHarvestStyle5Hot4TFragment extends ModHarvestStyle5Hot4SubListFragment {
}
