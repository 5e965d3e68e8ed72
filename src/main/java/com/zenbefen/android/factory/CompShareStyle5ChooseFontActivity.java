/*
 * A screen where the user picks one of four font sizes with radio buttons. The choice is stored as
 * a DBDetailBean under the key "myFontUrl" through FinalDb. onPostCreate reads that value back to
 * check the matching button, and each check change posts "news_font_size" to sign and saves the
 * new value. The buttons map to stored values as 01→"0", 02→"4", 03→"2", 04→"3".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.LogUtil;

import net.tsz.afinal.db.FinalDb;

public class CompShareStyle5ChooseFontActivity extends HogeActionBarActivity implements RadioGroup.OnCheckedChangeListener {
    protected RadioButton rb_font_01;
    protected RadioButton rb_font_02;
    protected RadioButton rb_font_03;
    protected RadioButton rb_font_04;
    protected RadioGroup rg_font;
    protected FinalDb fdb;
    protected DBDetailBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_comp_style5_choose_font);
        InitActionBar();
        InitView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after onCreate's InitView, so the buttons exist before one is
        // checked. fdb is also set before onCheckedChanged uses it for saving.
        fdb = Util.getFinalDb();
        bean = Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (bean == null)
            return;
        // Any stored value other than "0", "2" or "3", including "4", checks rb_font_02.
        switch (bean.getData()) {
            case "0":
                rb_font_01.setChecked(true);
                break;
            case "2":
                rb_font_03.setChecked(true);
                break;
            case "3":
                rb_font_04.setChecked(true);
                break;
            default:
                rb_font_02.setChecked(true);
                break;
        }
    }

    public void InitActionBar() {
        actionBar.setTitle(Util.getString(R.string.share_function_font_2));
    }

    protected void InitView() {
        rg_font = (RadioGroup) findViewById(R.id.rg_font);

        // The listener is registered before the buttons are looked up; it only fires on later
        // check changes.
        rg_font.setOnCheckedChangeListener(this);
        rb_font_01 = (RadioButton) findViewById(R.id.rb_font_01);
        rb_font_02 = (RadioButton) findViewById(R.id.rb_font_02);
        rb_font_03 = (RadioButton) findViewById(R.id.rb_font_03);
        rb_font_04 = (RadioButton) findViewById(R.id.rb_font_04);


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The default of 4 means an unknown id is treated like rb_font_02. The value 1 is never
        // produced.
        int position = 4;
        if (checkedId == R.id.rb_font_01) {
            position = 0;
            LogUtil.i("TAG", position + "");
        } else if (checkedId == R.id.rb_font_02) {
            position = 4;
        } else if (checkedId == R.id.rb_font_03) {
            position = 2;
        } else if (checkedId == R.id.rb_font_04) {
            position = 3;
        } else {
            position = 4;
        }
        // The position is posted under sign and then saved as a string, so the next onPostCreate
        // restores the same button.
        EventUtil.getInstance().post(sign, "news_font_size", position);
        Util.save(fdb, DBDetailBean.class, "" + position, "myFontUrl");
    }
}
