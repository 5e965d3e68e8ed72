package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A table of the store that CacheUtil empties by this class's name when the cache is cleared.
 */
public class ReadArticleListBean implements Serializable {

    private int id;
}
