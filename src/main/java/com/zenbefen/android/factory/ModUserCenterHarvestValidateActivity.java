/*
 * Shows the user's bound permission details: name, phone, expiry date and a grid of permission
 * checkboxes. The data comes from the bundle when ModUserCenterHarvestDialogActivity passes it.
 * Otherwise it is fetched from the same "userInfo/m_harves_verify" endpoint without a code.
 * setDataToView parses the data JSON, and setAuthorityData turns its "authority" array into
 * HarvestRoleBean items for HarvestGridAdapter. The single button calls goBack.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HarvestRoleBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户绑定权限验证
 *
 */

public class ModUserCenterHarvestValidateActivity extends BaseSimpleActivity {
    private String data;
    private EditText mHarvestName;
    private EditText mHarvestTel;
    private NoScrollGridView mHarvestGrid;
    private EditText mHarvestDate;
    private TextView mHarvestBtn;
    private int main_color;
    private HarvestGridAdapter mAdapter;
    private ArrayList<HarvestRoleBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // The title comes from the module setting "attrs/bindHarvesTitle", with the bundled string
        // resource as the fallback.
        String title = ConfigureUtils.getMultiValue(module_data, "attrs/bindHarvesTitle", getResources().getString(R.string.ucenter_harvest_title));
        actionBar.setTitle(title);
        setContentView(R.layout.usercenter0_harvest_validate);

        if (null != bundle) {
            data = bundle.getString("data");
        }

        assignViews();

        // An empty or missing bundle value triggers a network fetch. Otherwise the passed data is
        // shown at once.
        if (TextUtils.isEmpty(data)) {
            getValidateData();
        } else {
            setDataToView();
        }

    }

    private void assignViews() {
        mHarvestName = findViewById(R.id.harvest_name);
        mHarvestTel = findViewById(R.id.harvest_tel);
        mHarvestGrid = findViewById(R.id.harvest_grid);
        mHarvestDate = findViewById(R.id.harvest_date);
        mHarvestBtn = findViewById(R.id.harvest_btn);

        main_color = ModuleData.getMainColor();
        mHarvestBtn.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5), main_color, 0, 0));
        mHarvestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * 获取用户的权限验证数据
     */
    private void getValidateData() {
        final ProgressDialog dialog = CustomDialog.showProgressDlg(mContext, "", "正在获取权限信息...", false, true, null);
        // This is the endpoint the dialog uses, called here without a "code" parameter to read the
        // existing binding.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_harves_verify");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String resposne) {
                if (null != dialog) {
                    dialog.cancel();
                    dialog.dismiss();
                }

                if (!TextUtils.isEmpty(resposne)) {
                    try {
                        JSONObject json = new JSONObject(resposne);
                        // On a non-zero code, an empty body or a parse error, the views stay blank
                        // and only the progress dialog is closed.
                        if ("0".equals(JsonUtil.parseJsonBykey(json, "error_code"))) {
                            data = JsonUtil.parseJsonBykey(json, "data");
                            setDataToView();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //将信息显示到view
    private void setDataToView() {

        // The data is a JSON object with the keys user_name, phone, authority and expire_time. The
        // authority value is itself a JSON array string.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String name = JsonUtil.parseJsonBykey(json, "user_name");
                String phone = JsonUtil.parseJsonBykey(json, "phone");
                String mAuthority = JsonUtil.parseJsonBykey(json, "authority");
                String expire_time = JsonUtil.parseJsonBykey(json, "expire_time");

                if (!TextUtils.isEmpty(name)) {
                    mHarvestName.setText(name);
                }

                if (!TextUtils.isEmpty(phone)) {
                    mHarvestTel.setText(phone);
                }

                // Unlike name and phone, the expiry date is written without an empty check.
                mHarvestDate.setText(expire_time);

                if (!TextUtils.isEmpty(mAuthority)) {
                    setAuthorityData(mAuthority);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A malformed array throws JSONException up to the caller's catch. Name, phone and date set
     * before that call stay on screen.
     */
    private void setAuthorityData(String authority) throws JSONException {
        JSONArray arr = new JSONArray(authority);
        list = new ArrayList<>();

        int len = arr.length();
        for (int i = 0; i < len; i++) {
            JSONObject json = arr.getJSONObject(i);

            HarvestRoleBean bean = new HarvestRoleBean();
            bean.setId(JsonUtil.parseJsonBykey(json, "id"));
            bean.setAuthority_mark(JsonUtil.parseJsonBykey(json, "authority_mark"));
            bean.setAuthority_name(JsonUtil.parseJsonBykey(json, "authority_name"));
            bean.setIs_selected(JsonUtil.parseJsonBykey(json, "is_selected"));

            list.add(bean);
        }

        // The adapter is attached only when the array has at least one entry, so an empty array
        // leaves the grid with no adapter.
        if (list.size() > 0) {
            mAdapter = new HarvestGridAdapter();
            mHarvestGrid.setAdapter(mAdapter);
        }
    }

    /**
     * The adapter reads the outer list field, which is filled in setAuthorityData before the
     * adapter is created.
     */
    class HarvestGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            HarvestRoleBean bean = list.get(position);

            // Each id must be a decimal integer string. Otherwise Integer.parseInt throws
            // NumberFormatException.
            return Integer.parseInt(bean.getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HarvestRoleBean bean = list.get(position);
            // A new view is inflated on every call and convertView is not reused. The layout's
            // root is cast to CheckBox and given the permission id as its view id.
            View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_harvest_radio_btn, null);
            CheckBox radio = (CheckBox) view;
            radio.setId(Integer.parseInt(bean.getId()));
            radio.setText(bean.getAuthority_name());

            // A box is checked only when is_selected is exactly "1". Any other value, including
            // null, leaves it unchecked.
            radio.setChecked(TextUtils.equals("1", bean.getIs_selected()));

            return radio;
        }
    }
}
