package com.zenbefen.android.factory.ext

import android.app.Activity

/**
 * Closes the screen unless it is already closing or gone.
 */
fun safeFinish(activity: Activity?) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) {
        return
    }
    activity.finish()
}

@JvmName("safeFinishSelf")
fun Activity.safeFinish() {
    safeFinish(this)
}
