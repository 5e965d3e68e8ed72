/*
 * Shows a form for submitting a question with personal details and up to three pictures. On
 * creation it asks the server for a category list for the type spinner, fills the area, age and
 * education spinners from fixed arrays, and sets up four toggle tabs that store 0/1 flags for
 * hiding the phone, area, education and age. Picked pictures live in the static list Bimp.drr,
 * which a horizontal recycler shows, while the add button is moved along beside them. Submitting
 * validates the fields, uploads any pictures first, then posts the form with the returned picture
 * data, with isUploading blocking overlapping submissions. Page enter, submit click and visible
 * duration are reported to statistics.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.AssistUploadAdapter;
import com.zenbefen.android.factory.bean.AssistTypeBean;
import com.zenbefen.android.factory.constants.AssistConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.utils.AssistStatisticsUtil;
import com.zenbefen.android.factory.utils.AssistStringUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.AssistSubmitResultDialog;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Also implements SmartRecyclerDataLoadListener so it can act as the load listener the smart
 * recycler layout expects, even though loading more only logs.
 */
public class ModAssistStyle1SubmitActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModAssistStyle1SubmitActivity";
    private EditText questionDesEditText;
    private EditText yourNameEditText;
    private EditText yourPhoneEditText;
    private EditText yourEmailEditText;
    private RelativeLayout assist_upload_layout;

    /**
     * Filled by the category request; index i here matches type spinner position i + 1, because
     * position 0 holds the hint text.
     */
    private ArrayList<AssistTypeBean> typeBeanArrayList = null;

    private SmartRecyclerViewLayout sRecyclerView;
    private LinearLayout uploadPic;
    private AssistUploadAdapter gridViewAdapter;

    private UploadActionUtil uploadUtil;
    /**
     * Set to true just before any network submission and set back to false by every error callback
     * and by the final form post's success, so a second tap while a request is in flight only
     * shows a toast.
     */
    private boolean isUploading = false;
    /**
     * Number of pictures in Bimp.drr as of the last checkImageListCount; callers must reset it to
     * 0 first, because CheckCurrentCount leaves it untouched when the list is empty.
     */
    private int countnum = 0;
    private boolean isHaveAttachment = false;
    private boolean isSelectOrgPhoto = false;
    /**
     * Side length in pixels of each picture cell and of the add button, also used as the
     * recycler's height.
     */
    private int recycleViewHeight;

    /**
     * Empty means no category or the hint row is chosen; it is sent as catalog_id either way,
     * since the type is not a required field.
     */
    private String submitTypeID = "";
    private String submitDes = "";
    private String submitYourName = "";
    private String submitYourPhone = "";
    private String submitYourEmail = "";

    private String submitYourArea = "";
    private String submitYourEducation = "";
    private String submitYourAge = "";

    /**
     * Each secret flag is 1 while its tab is ticked and 0 otherwise, and is sent unchanged as the
     * matching is_encrypt_* parameter.
     */
    private int submitSecretPhone = 0;
    private int submitSecretArea = 0;
    private int submitSecretEducation = 0;
    private int submitSecretAge = 0;

    /**
     * Epoch seconds of the latest onResume; onDestroy subtracts it from the current time to report
     * how long the page stayed open.
     */
    private long startTime;
    /**
     * Collects the parsed results of the picture upload; upLoadPictureData clears it before each
     * upload so a retried submission does not resend earlier results.
     */
    List<Object> picList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initViews, but the category request it starts is asynchronous, so
        // initTypeView runs later from the response callback, after the layout set here exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_submit_activity);
        initData();
        initViews();
        // Registration is needed for onEventMainThread to receive the upload_delete events;
        // onDestroy unregisters it.
        EventUtil.getInstance().register(this);
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.question, EventTrackNameUtil.EventTrackOpType.enter, ""));
    }

    private void initData() {
        uploadUtil = new UploadActionUtil(mContext, 9, isSelectOrgPhoto);
        // Bimp.drr is shared through the class rather than the activity, so it is emptied here to
        // stop pictures picked on an earlier visit from showing up in this form.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            Bimp.drr.clear();
        }
        requestTypeData();
    }

    private void requestTypeData() {
        // Without the request helper or the api configuration the request is skipped, and the type
        // spinner is left with no adapter.
        if (mDataRequestUtil == null) return;
        if (api_data == null) return;
        String url = ConfigureUtils.getUrl(api_data, "cataloglist");
        mDataRequestUtil.request(url, 5000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String dataStr) {
                LogUtil.i(TAG, "requestTypeData dataStr:" + dataStr);
                // The parsed list replaces any previous one, and initTypeView then returns early
                // if it is null or empty.
                typeBeanArrayList = AssistJsonUtil.getTypeData(dataStr);
                initTypeView();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.i(TAG, "requestTypeData errorResponse:" + error);
            }
        });
    }

    private void assignViews() {
        TextView secretView = findViewById(R.id.assist_secret);
        SpannableString secretHint = new SpannableString(mContext.getString(R.string.assist_ask_hint_secret));
        // The first four characters of the hint are drawn at 15sp in dark grey and the rest at
        // 12sp in light grey; the same split is applied to the upload title below.
        secretHint.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretHint.setSpan(new AbsoluteSizeSpan(12, true), 4, secretHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretHint.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretHint.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, secretHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretView.setText(secretHint);

        TextView uploadView = findViewById(R.id.assist_upload_title);
        SpannableString uploadHint = new SpannableString(mContext.getString(R.string.assist_ask_hint_upload));
        uploadHint.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadHint.setSpan(new AbsoluteSizeSpan(12, true), 4, uploadHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadHint.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadHint.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, uploadHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadView.setText(uploadHint);

        questionDesEditText = findViewById(R.id.assist_question_des_edittext);

        yourNameEditText = findViewById(R.id.assist_your_name_edittext);
        yourPhoneEditText = findViewById(R.id.assist_your_phone_edittext);
        yourEmailEditText = findViewById(R.id.assist_your_email_edittext);

        assist_upload_layout = findViewById(R.id.assist_upload_layout);

        // Area, age and education spinners are built from fixed arrays here, while the type
        // spinner waits for the server response.
        initAreaView();
        initAgeView();
        initEducationView();

        initSecretTabs();
    }

    private void initTypeView() {
        if (typeBeanArrayList == null || typeBeanArrayList.size() == 0) {
            return;
        }
        List<String> typeList = new ArrayList<>();
        // The hint string goes first, so a real category at list position p comes from
        // typeBeanArrayList.get(p - 1).
        typeList.add(mContext.getString(R.string.assist_ask_hint_select));
        for (int i = 0; i < typeBeanArrayList.size(); i++) {
            typeList.add(typeBeanArrayList.get(i).getName());
        }
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(
                ModAssistStyle1SubmitActivity.this, R.layout.assist_type_spinner_display_style, R.id.textTypeSpinner, typeList);
        typeAdapter.setDropDownViewResource(R.layout.assist_type_spinner_dropdown_style);
        Spinner spinner = findViewById(R.id.assist_spinner_type);
        spinner.setAdapter(typeAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = findViewById(R.id.textTypeSpinner);
                // Position 0 is the hint row: it is grey and clears the stored id. For example,
                // choosing position 2 stores the id of typeBeanArrayList.get(1).
                if (position == 0) {
                    textView.setTextColor(Color.parseColor("#BCBCBC"));
                    submitTypeID = "";
                } else {
                    textView.setTextColor(Color.parseColor("#333333"));
                    submitTypeID = typeBeanArrayList.get(position - 1).getTypeId();
                }
                // The display text view is looked up on the activity and rewritten with the
                // selected adapter item, so its colour and text follow each selection.
                textView.setText((CharSequence) ((ArrayAdapter) parent.getAdapter()).getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initAreaView() {
        List<String> areaList = new ArrayList<>();
        // Unlike the type list, the stored value is the displayed string itself, read from the
        // adapter that also holds the hint at position 0, so the position indexes that list
        // directly.
        areaList.add(mContext.getString(R.string.assist_ask_hint_your_area));
        String[] areas = AssistConstants.AREA;
        areaList.addAll(Arrays.asList(areas));
        final ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(
                ModAssistStyle1SubmitActivity.this, R.layout.assist_area_spinner_display_style, R.id.textAreaSpinner, areaList);
        areaAdapter.setDropDownViewResource(R.layout.assist_area_spinner_dropdown_style);
        Spinner spinner = findViewById(R.id.assist_spinner_area);
        spinner.setAdapter(areaAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = findViewById(R.id.textAreaSpinner);
                if (position == 0) {
                    textView.setTextColor(Color.parseColor("#BCBCBC"));
                    // Choosing the hint again clears the area, which makes the required-field
                    // check in onSubmitAction fail.
                    submitYourArea = "";
                } else {
                    textView.setTextColor(Color.parseColor("#333333"));
                    submitYourArea = areaAdapter.getItem(position);
                }
                textView.setText((CharSequence) ((ArrayAdapter) parent.getAdapter()).getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initAgeView() {
        List<String> ageList = new ArrayList<>();
        ageList.add(mContext.getString(R.string.assist_ask_hint_your_age));
        String[] ages = AssistConstants.AGE;
        ageList.addAll(Arrays.asList(ages));
        final ArrayAdapter<String> ageAdapter = new ArrayAdapter<>(
                ModAssistStyle1SubmitActivity.this, R.layout.assist_age_spinner_display_style, R.id.textAgeSpinner, ageList);
        ageAdapter.setDropDownViewResource(R.layout.assist_age_spinner_dropdown_style);
        Spinner spinner = findViewById(R.id.assist_spinner_age);
        spinner.setAdapter(ageAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = findViewById(R.id.textAgeSpinner);
                if (position == 0) {
                    textView.setTextColor(Color.parseColor("#BCBCBC"));
                    // Choosing the hint clears the age, so the form cannot pass the required-field
                    // check.
                    submitYourAge = "";
                } else {
                    textView.setTextColor(Color.parseColor("#333333"));
                    submitYourAge = ageAdapter.getItem(position);
                }
                textView.setText((CharSequence) ((ArrayAdapter) parent.getAdapter()).getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initEducationView() {
        List<String> educationList = new ArrayList<>();
        educationList.add(mContext.getString(R.string.assist_ask_hint_your_education));
        String[] educations = AssistConstants.EDUCATION;
        educationList.addAll(Arrays.asList(educations));
        final ArrayAdapter<String> educationAdapter = new ArrayAdapter<>(
                ModAssistStyle1SubmitActivity.this, R.layout.assist_education_spinner_display_style, R.id.textEducationSpinner, educationList);
        educationAdapter.setDropDownViewResource(R.layout.assist_education_spinner_dropdown_style);
        Spinner spinner = findViewById(R.id.assist_spinner_education);
        spinner.setAdapter(educationAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = findViewById(R.id.textEducationSpinner);
                if (position == 0) {
                    textView.setTextColor(Color.parseColor("#BCBCBC"));
                    // Choosing the hint clears the education, so the form cannot pass the
                    // required-field check.
                    submitYourEducation = "";
                } else {
                    textView.setTextColor(Color.parseColor("#333333"));
                    submitYourEducation = educationAdapter.getItem(position);
                }
                textView.setText((CharSequence) ((ArrayAdapter) parent.getAdapter()).getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSecretTabs() {
        // Four tabs share the screen width after three gaps of 6dp and 30dp of padding on each
        // side. For example, with WIDTH 1080, dip2px(6) = 18 and dip2px(30) = 90, this gives (1080
        // - 54 - 180) / 4 = 211 pixels after integer division.
        int width = (Variable.WIDTH - 3 * Util.dip2px(6) - 2 * Util.dip2px(30)) / 4;

        initTextTab(width, R.id.assist_secret_phone, R.id.assist_secret_phone_tick);
        initTextTab(width, R.id.assist_secret_area, R.id.assist_secret_area_tick);
        initTextTab(width, R.id.assist_secret_education, R.id.assist_secret_education_tick);
        initTextTab(width, R.id.assist_secret_age, R.id.assist_secret_age_tick);
    }

    /**
     * Each tab starts unticked with grey text and the plain background, matching the 0 that each
     * secret flag holds at start.
     */
    private void initTextTab(int width, int redId, int tickId) {
        final TextView textTab = findViewById(redId);
        textTab.setWidth(width);
        textTab.setTextColor(Color.parseColor("#666666"));
        textTab.setBackground(mContext.getDrawable(R.drawable.assist_submit_tab_no_style));

        final ImageView tickImg = findViewById(tickId);

        // A one-element array gives each tab its own mutable ticked state that the anonymous
        // listener can change; the state is not restored when the activity is recreated.
        final boolean[] isSelect = {false};
        final int finalTextId = redId;
        textTab.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                isSelect[0] = !isSelect[0];
                // The stored flag is updated before the visuals, so the value sent on submit
                // always matches the last toggle.
                setTabValue(finalTextId, isSelect[0]);
                if (isSelect[0]) {
                    textTab.setBackground(mContext.getDrawable(R.drawable.assist_submit_tab_tick_style));
                    textTab.setTextColor(Color.parseColor("#FF5422"));
                    tickImg.setVisibility(View.VISIBLE);
                } else {
                    textTab.setBackground(mContext.getDrawable(R.drawable.assist_submit_tab_no_style));
                    textTab.setTextColor(Color.parseColor("#666666"));
                    tickImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Maps a tab's view id to its flag. An id that matches none of the four tabs changes nothing.
     */
    private void setTabValue(int redId, boolean isSelect) {
        if (redId == R.id.assist_secret_phone) {
            submitSecretPhone = isSelect ? 1 : 0;
        } else if (redId == R.id.assist_secret_area) {
            submitSecretArea = isSelect ? 1 : 0;
        } else if (redId == R.id.assist_secret_education) {
            submitSecretEducation = isSelect ? 1 : 0;
        } else if (redId == R.id.assist_secret_age) {
            submitSecretAge = isSelect ? 1 : 0;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The inherited action bar is hidden and taken out of the layout; navigation back is
        // handled by the layout's own back button in initBackButton.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void initBackButton() {
        ImageView backImg = findViewById(R.id.back_btn);
        backImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // assignViews must run before anything that reads assist_upload_layout, and
        // initUploadRecyclerView creates the adapter, recycler and add button that
        // checkImageListCount needs before the delayed refresh in onResume runs.
        assignViews();
        initBackButton();
        initSubmit();
        setListener();
        initUploadRecyclerView();
    }

    private void initUploadRecyclerView() {
        sRecyclerView = findViewById(R.id.assist_upload_recyclerview);

        // 设置图片item的大小
        recycleViewHeight = (Variable.WIDTH - 3 * Util.dip2px(15) - 3 * Util.dip2px(9)) / 4;
        ViewGroup.LayoutParams recycleViewLayoutParams = sRecyclerView.getLayoutParams();
        // The params object is changed in place, without a later setLayoutParams call here.
        recycleViewLayoutParams.height = recycleViewHeight;

        // The same value is passed as both width and height, so the picture cells are square.
        gridViewAdapter = new AssistUploadAdapter(ModAssistStyle1SubmitActivity.this, recycleViewHeight, recycleViewHeight);
        sRecyclerView.setAdapter(gridViewAdapter);
        sRecyclerView.showData(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(8));
        sRecyclerView.setLayoutManager(layoutManager);

        // 启动时添加按钮的初始化和点击事件
        uploadPic = findViewById(R.id.assist_photo_begin_layout);
        uploadPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                uploadPicClick();
            }
        });
    }

    private void uploadPicClick() {
        // A submission in progress blocks adding pictures, so the list being uploaded does not
        // change under it.
        if (isUploading) {
            showToast(getResources().getString(R.string.comment_reply_uploading), 0);
            return;
        }

        // At three or more picked pictures a limit toast is shown instead of opening the picker.
        if (Bimp.drr != null && Bimp.drr.size() >= 3) {
            showToast(getResources().getString(R.string.assist_upload_tip), 0);
            return;
        }

        // The picker opens only after camera permission is granted. UploadActionUtil supplies the
        // intent and request code, and the result comes back through onActivityResult with that
        // code. A denial does nothing.
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String filedir, Intent intent, int code, Boolean isDelete) {
                        startActivityForResult(intent, code);
                    }
                }, false);
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventbean) {
        super.onEventMainThread(eventbean);
        LogUtil.i(TAG, "onEventMainThread:");
        // Only the upload_delete action is handled: the count and add-button position are
        // recalculated after a picture is removed from the list.
        if (eventbean != null) {
            String action = NewsReportUtil.toString(eventbean.action);
            LogUtil.i(TAG, "onEventMainThread:" + action);
            if (action.equals("upload_delete")) {
                checkImageListCount();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.getHandler(mContext).postDelayed(new Runnable() {//延迟刷新图片列表
            @Override
            public void run() {
                checkImageListCount();
            }
        }, 300);
        // Reset on every resume, so the duration reported in onDestroy counts from the last return
        // to the page.
        startTime = System.currentTimeMillis() / 1000;
    }

    private void CheckCurrentCount() {
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        // True only when Bimp.drr held at least one path at this check.
        isHaveAttachment = (countnum > 0) ? true : false;
    }

    private void checkImageListCount() {
        // The reset is required because CheckCurrentCount only writes countnum when the list is
        // non-empty; without it a stale count would survive deleting the last picture.
        countnum = 0;
        CheckCurrentCount();
        // The adapter is refreshed before the layout. Returning when there is no adapter avoids
        // touching views that initUploadRecyclerView has not assigned yet.
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        } else {
            return;
        }
        if (isHaveAttachment) {
            Util.setVisibility(sRecyclerView, View.VISIBLE);
            RelativeLayout.LayoutParams paramBegin = (RelativeLayout.LayoutParams) uploadPic.getLayoutParams();
            // The add button is pinned to the left of the upload area and to the recycler's top,
            // so its left margin alone decides which slot it fills.
            paramBegin.addRule(RelativeLayout.ALIGN_PARENT_LEFT, assist_upload_layout.getId());
            paramBegin.addRule(RelativeLayout.ALIGN_TOP, sRecyclerView.getId());

            int i = countnum;
            // The button never moves past the third slot, matching the three-picture limit in
            // uploadPicClick.
            if (countnum >= 3) {
                i = 3;
            }

            // Each slot takes one cell plus a 9dp gap. With a 216-pixel cell, dip2px(9) = 27 and
            // two pictures, the margin is (216 + 27) * 2 = 486 pixels.
            paramBegin.setMargins((recycleViewHeight + Util.dip2px(9)) * i, 0, 0, 0);
            paramBegin.width = recycleViewHeight;
            paramBegin.height = recycleViewHeight;
            uploadPic.setLayoutParams(paramBegin);
        } else {
            // INVISIBLE rather than GONE keeps the recycler's space, so the button's ALIGN_TOP
            // anchor stays in place with a zero margin.
            Util.setVisibility(sRecyclerView, View.INVISIBLE);
            RelativeLayout.LayoutParams paramBegin = (RelativeLayout.LayoutParams) uploadPic.getLayoutParams();
            paramBegin.addRule(RelativeLayout.ALIGN_PARENT_LEFT, assist_upload_layout.getId());
            paramBegin.addRule(RelativeLayout.ALIGN_TOP, sRecyclerView.getId());
            paramBegin.setMargins(0, 0, 0, 0);
            uploadPic.setLayoutParams(paramBegin);
        }
    }

    private void initSubmit() {
        Button btn = (Button) findViewById(R.id.assist_submit_button);
        btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "======================initSubmit================");
                onSubmitAction();
            }
        });
    }

    private void initSubmitResult() {
        // The dialog's window is dimmed to 0.6 behind it and given a transparent background, so
        // only the drawn content of the dialog layout shows.
        AssistSubmitResultDialog resultDialog = new AssistSubmitResultDialog(mContext, R.layout.assist_submit_result_dialog, false);
        resultDialog.getWindow().setDimAmount(0.6f);
        resultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        resultDialog.show();
    }

    private void onSubmitAction() {
        // Field values are read only at submit time, while the spinner values and secret flags
        // were stored as the user changed them.
        submitDes = questionDesEditText.getText().toString();
        submitYourName = yourNameEditText.getText().toString();
        submitYourPhone = yourPhoneEditText.getText().toString();
        submitYourEmail = yourEmailEditText.getText().toString();
        // Description, name, phone, area, education and age are required; type and email are not.
        // The phone format is checked next, then the description length, each stopping with its
        // own toast.
        if (!AssistStringUtil.isEmpty(submitDes) &&
                !AssistStringUtil.isEmpty(submitYourName) &&
                !AssistStringUtil.isEmpty(submitYourPhone) &&
                !AssistStringUtil.isEmpty(submitYourArea) &&
                !AssistStringUtil.isEmpty(submitYourEducation) &&
                !AssistStringUtil.isEmpty(submitYourAge)) {
            if (!AssistStringUtil.isCorrectNumber(submitYourPhone)) {
                showToast(getResources().getString(R.string.assist_submit_phone_limit), 0);
                return;
            }
            // The description must be 20 to 500 characters inclusive: 19 is rejected and 20 is
            // accepted.
            if (submitDes.length() < 20 || submitDes.length() > 500) {
                showToast(getResources().getString(R.string.assist_ask_des_limit), 0);
                return;
            }
        } else {
            showToast(R.string.assist_submit_warn_hint);
            return;
        }

        if (isUploading) {
            showToast(getResources().getString(R.string.assist_reply_uploading), 0);
            return;
        } else {
            // The flag is set only after validation passes, so a rejected form never leaves it
            // stuck true.
            isUploading = true;
        }

        // With pictures, the form is posted from the picture upload's success callback. Without
        // pictures, it is posted at once with no content_image parameter.
        if (Bimp.drr.size() > 0) {
            upLoadPictureData();
        } else {
            upLoadAllData(null);
        }
        // The click statistic is sent as soon as the request starts, whether or not it later
        // succeeds.
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.question, EventTrackNameUtil.EventTrackOpType.click, ""));
    }

    private void upLoadAllPicture(final String url) {
        List<File> files = new ArrayList<>();
        // Empty paths are skipped, so only real files are sent under the single photos key.
        for (int i = 0; i < Bimp.drr.size(); i++) {
            String path = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(path)) {
                files.add(new File(path));
            }
        }
        LogUtil.i(TAG, "url:" + url);
        HashMap<String, Object> map = new HashMap<>();
        map.put("photos", files);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                LogUtil.i(TAG, "successResponse:" + content);
                // The parsed upload results are appended to picList, which upLoadPictureData
                // cleared beforehand, and then the form post is chained.
                picList.addAll(AssistJsonUtil.getUploadPicsData(content));
                upLoadAllData(picList);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                // A failed picture upload clears the flag and stops there; the form is not posted,
                // and the user can submit again.
                isUploading = false;
                LogUtil.i(TAG, "errorResponse:" + errorCode);
            }
        }, map);
    }

    private void upLoadPictureData() {
        picList.clear();
        String url = ConfigureUtils.getUrl(api_data, "upload_attach");
        upLoadAllPicture(url);
    }

    /**
     * Passing null leaves content_image out. A list is sent as its toString text, together with
     * every form field and the four 0/1 secret flags.
     */
    private void upLoadAllData(List<Object> list) {
        String url = ConfigureUtils.getUrl(api_data, "feedback_create");
        HashMap<String, Object> map = new HashMap<>();
        if (list != null) {
            map.put("content_image", list.toString());
        }
        map.put("catalog_id", submitTypeID);
        map.put("content_text", submitDes);
        map.put("relname", submitYourName);
        map.put("phone", submitYourPhone);
        map.put("area", submitYourArea);
        map.put("education", submitYourEducation);
        map.put("age", submitYourAge);
        map.put("is_encrypt_phone", submitSecretPhone);
        map.put("is_encrypt_area", submitSecretArea);
        map.put("is_encrypt_education", submitSecretEducation);
        map.put("is_encrypt_age", submitSecretAge);
        map.put("member_name", Variable.SETTING_USER_NAME);
        map.put("email", submitYourEmail);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                LogUtil.i(TAG, "successResponse:" + content);
                // Only a successful form post opens the result dialog; both outcomes clear
                // isUploading so another submission is allowed.
                isUploading = false;
                initSubmitResult();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                isUploading = false;
                LogUtil.i(TAG, "errorResponse:" + errorCode);
            }
        }, map);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, boolean isFirst) {
        LogUtil.i(TAG, "======================onLoadMore================");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // The reported duration is in whole seconds, from the latest onResume to destruction.
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistTimeParams(mContext, EventTrackNameUtil.EventTrackPageTag.question, EventTrackNameUtil.EventTrackOpType.pageViewDuration, System.currentTimeMillis() / 1000 - startTime + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers add nothing.
        if (RESULT_OK == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveImageResult(String filepath, Bitmap bitmap, Boolean isCamera) {
                    // Only picker results with isCamera false are added to Bimp.drr and shown. The
                    // button's position is recalculated later by the delayed check in onResume.
                    if (!isCamera) {
                        Bimp.drr.add(filepath);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSaveRecordResult(String filepath, Bitmap bitmap) {
                }

                @Override
                public void onSaveVideoResult(String filepath, Bitmap bitmap, Boolean isCamera) {
                }
            });
        }
    }

    private void setListener() {
    }

}
