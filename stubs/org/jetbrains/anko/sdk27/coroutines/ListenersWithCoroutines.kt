// Stand-in for Anko's onFocusChange (org.jetbrains.anko:anko-sdk27-coroutines, not served by the
// registry): sets the view's focus listener so the handler hears every focus change on the main
// thread, where the platform delivers it.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onFocusChange(handler: (v: View, hasFocus: Boolean) -> Unit) {
    setOnFocusChangeListener { v, hasFocus -> handler(v, hasFocus) }
}
