/*
 * Receives comment requests with the item's bean, and share requests with no data.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo12Bean;

public interface ShortVideo12ActionListener {
        void onComment(ShortVideo12Bean data);

        void onShare();
}
