/*
 * Kotlin extensions for views: dp and sp conversion, visibility helpers, finding the host
 * activity, debounced clicks, a lambda text watcher and editing constraint sets. The debounce
 * relies on one file-level timestamp that every caller shares.
 */
package com.zenbefen.android.factory.ext

import android.content.ContextWrapper
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity

/**
 * Uses the system display metrics, not an app context. For example, 16f on a density-2.0 screen
 * gives 32f.
 */
inline fun Float.getDpF() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/**
 * toInt truncates, so 1.5f at density 1.5 gives 2.25, which becomes 2.
 */
inline fun Float.getDp() = ((this.getDpF())).toInt()

inline fun Float.getSp() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

inline fun View.show() {
    visibility = View.VISIBLE
}

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}

val View.safeActivity: FragmentActivity?
    get() {
        (context as? FragmentActivity)?.let {
            return it
        }
        // Unwraps only one ContextWrapper level, so a more deeply wrapped activity gives null.
        return (context as? ContextWrapper)?.baseContext as? FragmentActivity
    }

val View.isShow: Boolean
    get() {
        return visibility == View.VISIBLE
    }


val View.isGone: Boolean
    get() {
        return visibility == View.GONE
    }

inline fun View.showOrGone(showPredicate: () -> Boolean) {
    visibility = if (showPredicate()) View.VISIBLE else View.GONE
}

/**
 * Shared across all views, so a click on one view blocks a click on another view within 500 ms.
 */
private var lastClickTime: Long = 0

fun isFastDoubleClick(): Boolean {
    val time = System.currentTimeMillis()
    // Only accepted clicks update the timestamp. The first click always passes because the start
    // value is 0. With taps at 0, 300 and 600 ms after that, 300 is rejected and 600 passes.
    if (time - lastClickTime < 500) return true else lastClickTime = time
    return false
}


fun View.safeClick(clickAction: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
            if (isFastDoubleClick()) {
                return
            } else {
                clickAction(this@safeClick)
            }
        }
    })
}


inline fun EditText.whenTextChanged(
        noinline before: ((CharSequence, Int, Int, Int) -> Unit)? = null,
        noinline onChange: ((CharSequence, Int, Int, Int) -> Unit)? = null,
        noinline after: ((Editable) -> Unit)? = null) {
    // Callbacks left null do nothing. Each call adds one more watcher, and none is removed here.
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            after?.invoke(s)
        }

        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            before?.invoke(sequence, start, count, after)
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            onChange?.invoke(sequence, start, before, count)
        }
    }
    addTextChangedListener(watcher)
}

inline fun ConstraintLayout.newCSet(transform: ConstraintSet.() -> Unit) {
    val constraintSet = ConstraintSet()

    // Set the id on child views that are missing one.
    // Constraints in the ConstraintSet cannot be created for views with no id.
    for (i in 0 until this.childCount) {
        val childView = this.getChildAt(i)
        if (childView.id == View.NO_ID) {
            childView.id = View.generateViewId()
        }
    }

    // Cloned after the ids are assigned so the set covers every child. The transform then edits
    // the set, and applyTo applies it to this layout.
    constraintSet.clone(this)
    constraintSet.transform()
    constraintSet.applyTo(this)

}
