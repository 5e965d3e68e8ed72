/*
 * Runs the style-1 login screen: account and password fields, an agreement checkbox that gates
 * both the login button and the third-party grid, and links to register, password recovery, user
 * agreement and privacy policy screens. onCreate inflates the layout, creates the style-1
 * MobileLoginUtil, then initView finds the views and calls setListener before getPlatData asks for
 * platform data. The JSON that arrives in initLoginPlat is filtered into a grid of third-party
 * platforms and also sets is_register_verifycode, which is forwarded to the register screen. The
 * hideLoginNovel flag, read in initActionBar, hides the register menu, recovery and quick-login
 * links and the third-party grid; initView only sees it if the action bar was set up first.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.ArrayList;

public class CompLoginStyle1Activity extends LoginBaseActivity {

    //是不是隐藏了登录小说//默认为关闭
    private String hideLoginNovel;
    /**
     * 是否开启获取验证码
     */
    private boolean is_register_verifycode;

    /**
     * Enables or disables the login button from the two edit fields and the agreement checkbox; it
     * is created before initView, which uses it.
     */
    private MobileLoginUtil loginUtil;

    //隐私政策对勾
    private ImageView login1_register_user_protocal_choose;
    //初始时对勾背景图
    private Drawable protocalNoChooseBg;
    //已勾选时对勾背景图
    private Drawable protocalChoosedBg;

    /**
     * Label sent with statistics reports; empty when no module matches sign.
     */
    private String moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.login1_layout_new);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);//写死style用于区分不同样式
        initView();
        getPlatData();
        // A missing module leaves moduleName empty rather than null, so the report calls below
        // always get a string.
        ModuleBean module = ConfigureUtils.getModuleBeanBySign(sign);
        moduleName = module != null ? module.getName() : "";
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, moduleName, "登录"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        //获取是否隐藏登录小说
        hideLoginNovel = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hideLoginNovel", "0");

        actionBar.setTitle(getResources().getString(R.string.user_login));
        // Only the exact value "1" hides the register entry; the default "0" or any other value
        // shows it.
        if (!Util.isEmpty(hideLoginNovel) && TextUtils.equals(hideLoginNovel, "1")) {
            actionBar.removeAllMenu();
            actionBar.removeAllLeftView();
        } else {
            TextView tv = Util.getNewTextView(mContext);
            tv.setText(getResources().getString(R.string.user_register));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(0, 0, Util.toDip(10), 0);
            tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            // Menu id 11 is the one onMenuClick routes to the register screen.
            actionBar.addMenu(11, tv, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 11:
                // The flag holds whatever initLoginPlat has found so far, so it is false if the
                // platform data has not arrived yet.
                bundle.putBoolean("is_register_verifycode", is_register_verifycode);
                Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
        mLoginDecscription = (TextView) findViewById(R.id.login_decscription);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);

        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mLoginLine = (LinearLayout) findViewById(R.id.login_line);
        forgot_psw = (TextView) findViewById(R.id.forgot_psw);
        mobile_quick_login = (TextView) findViewById(R.id.mobile_quick_login);

        loginUtil.enableButton(mLoginBtn, false);//默认按钮为不可点击状态

        LinearLayout login1_register_user_protocal_layout = (LinearLayout) findViewById(R.id.login1_register_user_protocal_layout);
        login1_register_user_protocal_choose = (ImageView) findViewById(R.id.login1_register_user_protocal_choose);
        TextView login1_register_user_protocal_txt = (TextView) findViewById(R.id.login1_register_user_protocal_txt);
        TextView login1_register_privacy_policy_txt = (TextView) findViewById(R.id.login1_register_privacy_policy_txt);

        // A result of -1 is replaced by the same default color written as an ARGB int.
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#22ade6");
        if (colorScheme == -1) {
            colorScheme = 0xFF22ADE6;
        }
        // Unchecked state uses a grey drawable, checked state the scheme color; which one applies
        // is tracked by the view's selected flag, not by a field.
        protocalNoChooseBg = ShapeUtil.getDrawable(Util.dip2px(6), 0, Util.dip2px(1), 0xFF808080);
        protocalChoosedBg = ShapeUtil.getDrawable(Util.dip2px(6), 0, Util.dip2px(3), colorScheme);
        // The box starts unchecked, so login and third-party buttons stay blocked until the user
        // ticks it.
        login1_register_user_protocal_choose.setSelected(false);
        login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);

        login1_register_user_protocal_txt.setTextColor(colorScheme);
        login1_register_user_protocal_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login1_register_privacy_policy_txt.setTextColor(colorScheme);
        login1_register_privacy_policy_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Util.setVisibility(login1_register_user_protocal_layout, View.VISIBLE);
        Util.setVisibility(login1_register_user_protocal_choose, View.VISIBLE);

        // Both links open the About screen with a URL from api_map; they differ only in title and
        // API key.
        login1_register_user_protocal_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle b = new Bundle();
                b.putString("ABOUT_TYPE", "0");
                b.putString("about_title", "用户协议");
                b.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", b);
            }
        });
        login1_register_privacy_policy_txt.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle b = new Bundle();
                b.putString("ABOUT_TYPE", "0");
                b.putString("about_title", "隐私政策");
                b.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", b);
            }
        });

        mNameEt.setHint(loginUserNamePlaceholder);
        mPwdEt.setHint(loginPasswordPlaceholder);

        // With the flag set to "1", password recovery, quick login, the divider, the platform grid
        // and its description are all hidden.
        if (!Util.isEmpty(hideLoginNovel) && TextUtils.equals(hideLoginNovel, "1")) {
            Util.setVisibility(forgot_psw, View.GONE);
            Util.setVisibility(mobile_quick_login, View.GONE);
            Util.setVisibility(mLoginLine, View.GONE);
            Util.setVisibility(mGridLayout, View.GONE);
            Util.setVisibility(mLoginDecscription, View.GONE);
        }

        // Listeners are attached here, after every view above has been found, because setListener
        // dereferences them.
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        //监听账号密码输入框和隐私协议，以决定登录按钮的状态
        loginUtil.listenEditView(mLoginBtn, login1_register_user_protocal_choose, mNameEt, mPwdEt);
        login1_register_user_protocal_choose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Toggles selection and swaps the drawable, then re-checks the button, since a
                // checkbox tap does not trigger the edit-field listeners.
                if (login1_register_user_protocal_choose.isSelected()) {
                    login1_register_user_protocal_choose.setSelected(false);
                    login1_register_user_protocal_choose.setImageDrawable(protocalNoChooseBg);
                } else {
                    login1_register_user_protocal_choose.setSelected(true);
                    login1_register_user_protocal_choose.setImageDrawable(protocalChoosedBg);
                }
                loginUtil.checkBtnState(mLoginBtn, login1_register_user_protocal_choose, mNameEt, mPwdEt);
            }
        });
    }

    @Override
    protected void forgetPwdAction() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordStyle1", null), null, null, null);
    }

    @Override
    void registerAction() {
        // Same navigation as menu id 11, carrying the current verify-code flag.
        bundle.putBoolean("is_register_verifycode", is_register_verifycode);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
    }

    @Override
    protected void mobileLoginQiuck() {//手机快捷登录，跳转到注册页面并调换到手机注册界面
        Bundle b = new Bundle();
        // Unlike registerAction, this passes a fresh bundle with only the operation type, so no
        // verify-code flag goes along.
        b.putInt("opration_type", 3);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, b);
    }

    /**
     * 获取有哪些平台
     */
    @Override
    public void initLoginPlat(String json) {
        super.initLoginPlat(json);
        // The login form is shown and the request layout hidden whatever the JSON contains.
        mM2oLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(json)) {
            changeThirdPlatState(false);
        } else {
            //隐藏登录小说时不显示第三方登录
            if (hideLoginNovel != null && TextUtils.equals(hideLoginNovel, "1")) {
                changeThirdPlatState(false);
                return;
            }

            try {
                // Only "sina", "qq", "weixin" and "sfb" entries reach the grid; every entry, kept
                // or not, is checked for the verify-code flag.
                ArrayList<UserBean> settingList = JsonUtil.getSettingList(json);//第三方登录平台列表
                if (settingList != null) {
                    ArrayList<UserBean> platList = new ArrayList<>();
                    for (int i = 0, size = settingList.size(); i < size; i++) {
                        String mark = settingList.get(i).getMark();
                        if ("sina".equals(mark) || "qq".equals(mark) || "weixin".equals(mark) || "sfb".equals(mark)) {
                            platList.add(settingList.get(i));
                        }
                        if (TextUtils.equals("1", settingList.get(i).getIs_register_verifycode())) {
                            // Once any entry carries "1" the flag becomes true; nothing here sets
                            // it back to false.
                            is_register_verifycode = true;
                        }
                    }
                    initPlatGrid(platList);
                } else {
                    changeThirdPlatState(false);
                }

                // Config is parsed only when the raw JSON text contains the substring "config".
                if (json.contains("config")) {
                    handlerPlatConfig(LoginJsonUtil.getSettingConfigList(json));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure hides the third-party section instead of showing a partial
                // grid.
                changeThirdPlatState(false);
            }
        }
    }

    private boolean privacyWatched() {
        return login1_register_user_protocal_choose.isSelected();
    }

    /**
     * Cell width in pixels, set by initPlatGrid and read by the adapter; 0 until a non-empty grid
     * is built.
     */
    private int itemWidth = 0;

    /**
     * 初始化第三方登录平台
     */
    private void initPlatGrid(final ArrayList<UserBean> list) {
        if (list.size() > 0) {
            mLoginLine.setVisibility(View.VISIBLE);
            //显示第三方登录
            changeThirdPlatState(true);

            // Up to four platforms fill one row; above four, multiples of four use 4 columns and
            // others 3. Example: 3 → 3, 8 → 4, 5 or 6 → 3.
            int columnNum = 0;
            int size = list.size();
            if (size <= 4) {
                columnNum = size;
            } else {
                if (size % 4 == 0) {
                    columnNum = 4;
                } else {
                    columnNum = 3;
                }
            }
            mGridLayout.setNumColumns(columnNum);
            // Available width is the screen width minus toDip(90), split evenly; e.g. 900 px over
            // 3 columns gives itemWidth 300.
            int mw = Variable.WIDTH - Util.toDip(90);
            int items = columnNum;
            itemWidth = mw / items;

            PlatGridAdapter mAdapter = new PlatGridAdapter(list);
            mGridLayout.setAdapter(mAdapter);
            mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every third-party login first requires the agreement box to be ticked;
                    // otherwise only a toast is shown.
                    if (!privacyWatched()) {
                        ToastUtil.showToast(mContext, "请先勾选用户协议与隐私政策");
                    } else {
                        UserBean userBean = list.get(position);
                        if (userBean != null) {
                            String mark = userBean.getMark();
                            if ("sina".equals(mark)) {
                                loginOfSina(userBean);
                            } else if ("qq".equals(mark)) {
                                loginOfQQ(userBean);
                            } else if ("weixin".equals(mark)) {
                                loginOfWeixin(userBean);
                            } else if ("shouji".equals(mark)) {
                                loginOfShouji(userBean);
                            } else if ("sfb".equals(mark)) {
                                loginOfSfb();
                            }
                            // The report is sent for every clicked platform, even one whose mark
                            // matches no login branch.
                            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, moduleName, userBean.getName() + "登录"));
                        }
                    }
                }
            });
        } else {
            //没有第三方登录
            changeThirdPlatState(false);
        }
    }

    /**
     * m2o登陆,回调方法
     */
    @Override
    public void loginOfM2o(String account, String pwd) {
        // Either field empty shows one toast; otherwise only the password goes into the bean and
        // the account goes to the presenter.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.ucenter_name_empty, 100);
        } else {
            UserBean userBean = new UserBean();
            userBean.setPassword(pwd);//密码
            loginPresenter.goLogin(account, "", userBean, "", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard tied to the name field so it does not stay open after the screen
        // closes.
        Util.hideSoftInput(mNameEt);
    }

    /**
     * Groups the icon and label of one grid cell while getView fills it.
     */
    static class ViewHolder {
        private ImageView plat_icon;
        private TextView plat_name;
    }

    /**
     * Adapter over the filtered platform list; each cell gets an icon and label picked by the
     * entry's mark.
     */
    public class PlatGridAdapter extends BaseAdapter {
        private ArrayList<UserBean> list;

        public PlatGridAdapter(ArrayList<UserBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            convertView = mLayoutInflater.inflate(R.layout.login0_plat_item3, null);

            ViewHolder holder = new ViewHolder();

            holder.plat_icon = (ImageView) convertView.findViewById(R.id.login_plat_icon_img);
            holder.plat_name = (TextView) convertView.findViewById(R.id.login_plat_text);

            UserBean userBean = list.get(position);
            if ("shouji".equals(userBean.getMark())) {
                // The phone entry is also stored in telBean for the base class's phone login.
                telBean = userBean;
                ThemeUtil.setImageResource(holder.plat_icon, R.drawable.user_icon_phone_2x);
                holder.plat_name.setText(getString(R.string.login_tel3));
            } else if ("sina".equals(userBean.getMark())) {
                ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login_4_sina);
                holder.plat_name.setText(getString(R.string.login_weibo3));
            } else if ("qq".equals(userBean.getMark())) {
                ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login_4_qq);
                holder.plat_name.setText(getString(R.string.login_qq3));
            } else if ("weixin".equals(userBean.getMark())) {
                ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login_4_wx);
                holder.plat_name.setText(getString(R.string.login_weixin3));
            } else if ("sfb".equals(userBean.getMark())) {
                ThemeUtil.setImageResource(holder.plat_icon, R.drawable.login_sfb);
                holder.plat_name.setText("苏服办");
            }

            // The cast requires the label's parent in login0_plat_item3 to be a LinearLayout; any
            // other parent throws ClassCastException.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.plat_name.getLayoutParams();
            params.width = itemWidth;
            holder.plat_name.setLayoutParams(params);
            // Giving each cell itemWidth makes the columns together span the width computed in
            // initPlatGrid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            return convertView;
        }
    }

}
