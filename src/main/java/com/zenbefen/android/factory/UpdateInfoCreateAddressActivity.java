/*
 * Address entry form. Tapping the region row opens the "UpdateInfoSelectAddress" screen for a
 * result, and the reply fills province, city and area and the region label. The user types a
 * detail line, and a clear icon appears only while that field has text. The save menu item checks
 * both fields, posts an "updateAddress" event with the joined address and finishes. Registration
 * with EventUtil in onCreate is paired with unregistering in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

public class UpdateInfoCreateAddressActivity extends BaseSimpleActivity {


    private RelativeLayout create_address_selectaddress;
    private ImageView ivDeleteAddress;
    private TextView create_address;
    private EditText create_address_detail;


    /**
     * Request code for the region picker, matched again in onActivityResult.
     */
    public static final int ADDRESSCALLBACK = 222;
    /**
     * These three fields are assigned only in onActivityResult, which also writes the
     * create_address text that save checks first.
     */
    private String province;
    private String city;
    private String area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter0_update_address_layout);
        assignViews();
        // Must be balanced by the unregister in onDestroy.
        EventUtil.getInstance().register(this);
        setListener();
    }


    private void assignViews() {
        create_address_selectaddress = (RelativeLayout) findViewById(R.id.create_address_selectaddress);
        create_address = (TextView) findViewById(R.id.create_address);
        create_address_detail = (EditText) findViewById(R.id.create_address_detail);
        ivDeleteAddress = (ImageView) findViewById(R.id.delete_address_detail);

    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.user_create_address));
        TextView save = Util.getNewTextView(mContext);
        save.setText(getResources().getString(R.string.user_save));
        save.setPadding(0, 0, Util.toDip(15), 0);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        save.setTextSize(15);
        // Menu id 9 is the save item, handled in onMenuClick.
        actionBar.addMenu(9, save, false);

    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        if (id == 9) {
            if (Util.isEmpty(create_address.getText().toString())) {
                showToast(getResources().getString(R.string.user_add_location));
                return;
            }
            if (Util.isEmpty(create_address_detail.getText().toString())) {
                showToast(getResources().getString(R.string.user_add_detail_location));
                return;
            }

            // Parts are joined without separators. For example, "A", "B", "C" and "Room 1" become
            // "ABCRoom 1", while the label shows commas.
            String address = province + city + area + create_address_detail.getText().toString();
            EventUtil.getInstance().post(new EventBean(sign, "updateAddress", address));
            finish();
        }
    }

    private void setListener() {


        create_address_selectaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker screen opens.
                Util.hideSoftInput(create_address_detail);
                Go2Util.startDetailActivityForResult(mContext, null, sign,
                        "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
            }
        });

        //监听地址输入框内容的变化
        create_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    Util.setVisibility(ivDeleteAddress, View.VISIBLE);
                } else {
                    Util.setVisibility(ivDeleteAddress, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //点击地址中的×清空地址文字信息
        ivDeleteAddress.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, which hides this
                // icon.
                create_address_detail.setText("");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == ADDRESSCALLBACK && data != null) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("address", "");
            if (!TextUtils.isEmpty(address)) {
                // The picker returns a comma-separated region. "P,C,A" fills all three parts and
                // shows the whole string. "P,C" sets area to "" and shows "P,C". "P" leaves city
                // and area empty and shows "P,". String.split drops trailing empty parts, so
                // "P,C," behaves like "P,C".
                String[] addressArr = address.split(",");

                province = addressArr[0];
                if (addressArr == null || addressArr.length <= 1) {
                    city = "";
                } else {
                    city = addressArr[1];
                }

                if (addressArr == null || addressArr.length <= 2) {
                    area = "";
                    create_address.setText(province + "," + city);
                } else {
                    area = addressArr[2];
                    create_address.setText(address);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
