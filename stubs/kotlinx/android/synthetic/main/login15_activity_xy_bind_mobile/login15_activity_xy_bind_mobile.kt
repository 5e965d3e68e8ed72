// Stands in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions, which the
// Maven build does not have): the synthetic view properties of layout login15_activity_xy_bind_mobile.
// Each property returns findViewById(R.id.<id>) on the activity, typed as the layout's view, as the
// plugin's generated accessors do. Only the ids that the screens use are here.
package kotlinx.android.synthetic.main.login15_activity_xy_bind_mobile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenbefen.android.hz24.R

val Activity.btn_confirm: Button
    get() = findViewById<Button>(R.id.btn_confirm) as Button

val Activity.et_code: EditText
    get() = findViewById<EditText>(R.id.et_code) as EditText

val Activity.et_number: EditText
    get() = findViewById<EditText>(R.id.et_number) as EditText

val Activity.iv_clear_code: ImageView
    get() = findViewById<ImageView>(R.id.iv_clear_code) as ImageView

val Activity.keyboardview: LinearLayout
    get() = findViewById<LinearLayout>(R.id.keyboardview) as LinearLayout

val Activity.tv_send_code: TextView
    get() = findViewById<TextView>(R.id.tv_send_code) as TextView
