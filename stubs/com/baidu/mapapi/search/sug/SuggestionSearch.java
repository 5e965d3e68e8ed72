// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; a completion search that has no server to
// ask, so it accepts each request and delivers no completions.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Accepted; no completions come. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
