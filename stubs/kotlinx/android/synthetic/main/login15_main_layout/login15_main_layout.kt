// Stands in for the Kotlin Android Extensions compiler plugin (kotlin-android-extensions, which the
// Maven build does not have): the synthetic view properties of layout login15_main_layout.
// Each property returns findViewById(R.id.<id>) on the activity, typed as the layout's view, as the
// plugin's generated accessors do. Only the ids that the screens use are here.
package kotlinx.android.synthetic.main.login15_main_layout

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zenbefen.android.factory.views.LoginGridView
import com.zenbefen.android.hz24.R

/**
 * Each property here calls findViewById on every read, while the plugin's accessors cache each
 * view per activity after the first lookup; an id that is not in the content view throws here at
 * the cast, whereas the plugin's accessor hands back null.
 */
val Activity.cs_root: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cs_root) as ConstraintLayout

val Activity.group_to_code: Group
    get() = findViewById<Group>(R.id.group_to_code) as Group

val Activity.group_to_psw: Group
    get() = findViewById<Group>(R.id.group_to_psw) as Group

val Activity.iv_account_eye: ImageView
    get() = findViewById<ImageView>(R.id.iv_account_eye) as ImageView

val Activity.iv_clear_account: ImageView
    get() = findViewById<ImageView>(R.id.iv_clear_account) as ImageView

val Activity.iv_clear_psw: ImageView
    get() = findViewById<ImageView>(R.id.iv_clear_psw) as ImageView

val Activity.iv_psw_eye: ImageView
    get() = findViewById<ImageView>(R.id.iv_psw_eye) as ImageView

val Activity.keyboardview: LinearLayout
    get() = findViewById<LinearLayout>(R.id.keyboardview) as LinearLayout

val Activity.login_app_logo: ImageView
    get() = findViewById<ImageView>(R.id.login_app_logo) as ImageView

val Activity.login_elogin_bg_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.login_elogin_bg_layout) as LinearLayout

val Activity.login_input_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.login_input_layout) as LinearLayout

val Activity.login_layout_gv: LoginGridView
    get() = findViewById<LoginGridView>(R.id.login_layout_gv) as LoginGridView

val Activity.login_normal_btn: Button
    get() = findViewById<Button>(R.id.login_normal_btn) as Button

val Activity.login_privacy: TextView
    get() = findViewById<TextView>(R.id.login_privacy) as TextView

val Activity.login_privacy2: TextView
    get() = findViewById<TextView>(R.id.login_privacy2) as TextView

val Activity.login_privacy_check: CheckBox
    get() = findViewById<CheckBox>(R.id.login_privacy_check) as CheckBox

val Activity.login_psw_input: EditText
    get() = findViewById<EditText>(R.id.login_psw_input) as EditText

val Activity.login_psw_line: View
    get() = findViewById<View>(R.id.login_psw_line) as View

val Activity.login_send_code: TextView
    get() = findViewById<TextView>(R.id.login_send_code) as TextView

val Activity.login_user_input: EditText
    get() = findViewById<EditText>(R.id.login_user_input) as EditText

val Activity.login_user_line: View
    get() = findViewById<View>(R.id.login_user_line) as View

val Activity.tv_forget_psw: TextView
    get() = findViewById<TextView>(R.id.tv_forget_psw) as TextView

val Activity.tv_go_elogin: TextView
    get() = findViewById<TextView>(R.id.tv_go_elogin) as TextView

val Activity.tv_login_by_code: TextView
    get() = findViewById<TextView>(R.id.tv_login_by_code) as TextView

val Activity.tv_login_by_psw: TextView
    get() = findViewById<TextView>(R.id.tv_login_by_psw) as TextView
