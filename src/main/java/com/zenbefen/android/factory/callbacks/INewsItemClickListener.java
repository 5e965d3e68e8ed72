package com.zenbefen.android.factory.callbacks;

/**
 * The listener a related-item holder is given for the clicks on its item.
 */
public interface INewsItemClickListener {
}
