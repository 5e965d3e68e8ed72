package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Answer of a step (a verification dialog, ...): whether it passed, with what it returned.
 */
public interface INextListener {
    void goNext(boolean isSuccess, Bundle bundle);
}
