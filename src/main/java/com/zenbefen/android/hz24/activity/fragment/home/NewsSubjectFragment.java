/*
 * Shows one news subject (topic) page: a header with picture, title and time, and below it a list
 * of sub-columns, all filled from a single signed form POST made once the views exist. The subject
 * id comes from the fragment arguments, and the response is stored in bean and shareUrl, which the
 * share icon and onResume read later. SharedPreferences file "PrefsFile" carries the flags
 * "showcard" and "showcardstr" between this page and the share screens. When both are set for this
 * page, onResume shows a share-card overlay with a QR code, save and share buttons. Broadcasts on
 * "android.share.choice.action" with success 0 or 1 mark the overlay as shown or closed.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.activity.ShareActivity;
import com.zenbefen.android.hz24.adapter.home.SubjectDetailGroupAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.GetSubjectDetailResult;
import com.zenbefen.android.hz24.net.data.SubColumnBean;
import com.zenbefen.android.hz24.net.data.SubjectDetailListResult;
import com.zenbefen.android.hz24.net.data.SubjectParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Until the request succeeds, bean and shareUrl are null, so every path that reads them first
 * checks bean and does nothing without it.
 */
public class NewsSubjectFragment extends BaseFragment {

    /**
     * Read from the arguments under "SUBJECT_NEWS_ID", and stays null when there are no arguments;
     * it is parsed with CommonUtils.parseLong for the request and reused as the id of the history
     * entry.
     */
    private String subjectId;
    private SubjectDetailGroupAdapter mAdapter;
    private RecyclerView listView;
    private ImageView subjectPic;
    private TextView titleName;
    private TextView subjectTime;
    private ImageView backIcon;
    private ImageView shareIcon;
    /**
     * Page link from the response, used in place of the bean's share_url whenever that one is
     * empty.
     */
    private String shareUrl;
    private RelativeLayout shareRl;
    private ImageView card_back_iv;
    private ImageView card_iv;
    private TextView card_type_tv;
    private TextView card_title_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    /**
     * Card container that is drawn into a bitmap for saving and sharing, and sized in onResume.
     */
    private RelativeLayout ll;
    private ImageView cardQrcodeIv;
    private GetSubjectDetailResult.SubjectBean bean;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // getIntentData must run before initViews, because initViews starts the request with
        // subjectId; findViews must run before addListeners, or the icons would still be null.
        View view = inflater.inflate(R.layout.activity_news_subject_layout, container, false);
        getIntentData();
        findViews(view);
        addListeners();
        initViews();
        return view;
    }

    @Override
    public void getIntentData() {
        if (getArguments() != null) {
            subjectId = getArguments().getString("SUBJECT_NEWS_ID");
        }
    }

    private void findViews(View view) {
        backIcon = view.findViewById(R.id.back_icon);
        backIcon.setVisibility(View.GONE);
        shareIcon = view.findViewById(R.id.share_icon);
        listView = view.findViewById(R.id.news_list);
        cardQrcodeIv = view.findViewById(R.id.qrcode_iv);
        //分享
        shareRl = view.findViewById(R.id.share_rl);
        card_back_iv = view.findViewById(R.id.card_back_iv);
        card_iv = view.findViewById(R.id.card_iv);

        card_type_tv = view.findViewById(R.id.card_type_tv);
        card_title_tv = view.findViewById(R.id.card_title_tv);
        card_content_tv = view.findViewById(R.id.card_content_tv);
        card_time_tv = view.findViewById(R.id.card_time_tv);
        card_save_ll = view.findViewById(R.id.save_ll);
        card_share_ll = view.findViewById(R.id.share_ll);
        ll = view.findViewById(R.id.ll);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 under a random name, registers it with the media
     * store, then announces it with a broadcast and a scan; a null bitmap only shows a
     * download-failed toast.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp != null) {
            //生成一个随机字符创作为名字
            String fileName = "ihangzhou" + UUID.randomUUID().toString();

            //文件存储路径
            String savePath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator
                    + "Camera" + File.separator;
            // From Android 10 the file goes into the app's own external pictures folder instead of
            // the shared DCIM Camera folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            File file = null;
            FileOutputStream fos = null;
            String localPath = "";
            try {
                // The name is "ihangzhou" followed by a random UUID and ".jpg", so repeated saves
                // never reuse a file.
                file = new File(savePath, fileName + ".jpg");

                localPath = file.toString();
                fos = new FileOutputStream(localPath);

                //以90的质量压缩为JPEG写入文件
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }

            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, localPath, null);
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // file is set here, because the failure path above has already returned.
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);

            MediaScannerConnection.scanFile(context, new String[]{localPath}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Same steps as the card's back button: report the overlay closed and clear "showcard", so
        // the next onResume does not show the card again.
        super.onDestroy();
        //关闭页面时，分享布局隐藏，分享按钮显示
        Intent intent = new Intent();
        intent.setAction("android.share.choice.action");
        intent.putExtra("success", 1);
        getActivity().sendBroadcast(intent);   //发送广播

        SharedPreferences share = getActivity().getSharedPreferences("PrefsFile", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("showcard", false);
        editor.commit();
    }

    private void initViews() {
        // The header is inflated without a parent and later handed to the adapter as its header
        // view.
        View headerView = getLayoutInflater().inflate(R.layout.subject_detail_list_title_view, null);
        subjectPic = headerView.findViewById(R.id.subject_img);
        ViewGroup.LayoutParams layoutParams = subjectPic.getLayoutParams();
        // Integer arithmetic divides first: with a display width of 1080, 1080 / 100 is 10 and the
        // height becomes 1300.
        layoutParams.height = Settings.DISPLAY_WIDTH / 100 * 130;
        subjectPic.setLayoutParams(layoutParams);
        titleName = headerView.findViewById(R.id.subject_name);
        subjectTime = headerView.findViewById(R.id.subject_time);
        // Starts with an empty list; getData later replaces it through setNewData.
        mAdapter = new SubjectDetailGroupAdapter(new ArrayList<>());
        mAdapter.setHeaderView(headerView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, so getData always has a list to
        // fill.
        getInformationData();
    }

    private void addListeners() {
        // Writes "newsub" to "showcardstr" so that onResume here can tell that this page asked for
        // the card, then opens Share1Activity with the share fields of bean.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (bean != null) {
                    SharedPreferences share = getActivity().getSharedPreferences("PrefsFile", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();//创建编辑对象
                    //存入参数
                    editor.putString("showcardstr", "newsub");
                    editor.commit();

                    Intent intent_share = new Intent(getActivity(), Share1Activity.class);
                    // Link choice: an empty share_url falls back to the subject's shareUrl from
                    // the response; otherwise share_url is sent.
                    if (TextUtils.isEmpty(bean.getShare_url())) {
                        intent_share.putExtra("shareinfo", shareUrl);
                    } else {
                        intent_share.putExtra("shareinfo", bean.getShare_url());
                    }
                    intent_share.putExtra("sharetitle", bean.getShare_title());
                    intent_share.putExtra("shareContent", bean.getShare_intro());
                    intent_share.putExtra("sharepic", bean.getShare_picurl());
                    intent_share.putExtra("sharefrom", "BannerWebView");
                    startActivity(intent_share);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MenuActivityNew only when the activity list holds exactly one entry; with
                // more, the click does nothing.
                if (AppApplication.mActivityList.size() == 1) {
                    Intent intent_home = new Intent(mContext, MenuActivityNew.class);
                    startActivity(intent_home);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences share = getActivity().getSharedPreferences("PrefsFile", getActivity().MODE_PRIVATE);
        boolean showcard = share.getBoolean("showcard", false);// 读取布尔类型数值
        // The card is built only when "showcard" is true, the marker is "newsub" and bean is
        // loaded; any other case leaves the page unchanged.
        if (showcard) {
            //分享
            String showcardstr = share.getString("showcardstr", "");
            if (!showcardstr.equals("newsub")) {
                return;
            }

            if (bean == null) {
                return;
            }

            //加载图片
            Glide.with(this.getActivity())
                    .load(bean.getShare_picurl())
                    .centerCrop()
                    .into(card_iv);

            // The title text is prefixed with a run of spaces before the share title.
            card_title_tv.setText("          " + bean.getShare_title());

            card_type_tv.setText("专题");
            int color = Color.parseColor("#ff4f1e");
            card_type_tv.setTextColor(color);//设置字体颜色

            card_type_tv.setBackgroundResource(R.drawable.shape_oval_yellow);//设置背景

            card_time_tv.setText(TimeUtil.getStrTime(bean.getCreatetime()));
            card_content_tv.setText(bean.getShare_intro());

            // 构建logo bitmap
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);

            if (TextUtils.isEmpty(bean.getShare_url())) {
                // 分享链接
                cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(shareUrl,
                        DensityUtils.dp2px(getActivity(), 60),
                        DensityUtils.dp2px(getActivity(), 60), mBitmap));
            } else {
                //分享链接
                cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(bean.getShare_url(),
                        DensityUtils.dp2px(getActivity(), 60),
                        DensityUtils.dp2px(getActivity(), 60), mBitmap));
            }

            // An empty listener makes the overlay clickable, so taps on it do not reach the views
            // underneath.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Closing hides the overlay, sends success 1 and clears "showcard", matching
            // onDestroy.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);

                    //关闭页面时，分享布局隐藏，分享按钮显示
                    Intent intent = new Intent();
                    intent.setAction("android.share.choice.action");
                    intent.putExtra("success", 1);
                    getActivity().sendBroadcast(intent);   //发送广播

                    SharedPreferences share = getActivity().getSharedPreferences("PrefsFile", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                }
            });

            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is captured from its drawing cache and passed to getNewBitmap with
                    // 750 by 1056; 1056 / 750 is 1.408, the same ratio as the card height below.
                    ll.buildDrawingCache();
                    Bitmap bitmap = ll.getDrawingCache();
                    Bitmap newBitmap = EncodingUtils.getNewBitmap(bitmap, 750, 1056);

                    saveImageToGallery(getActivity(), newBitmap);
                }
            });

            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll.buildDrawingCache();
                    Bitmap bitmap = ll.getDrawingCache();
                    Bitmap newBitmap = EncodingUtils.getNewBitmap(bitmap, 750, 1056);

                    // The bitmap is handed over through the static menu activity when one exists,
                    // before ShareActivity is opened with the same fields and link fallback as the
                    // share icon.
                    if (MenuActivityNew.mMenuActivity != null) {
                        MenuActivityNew.mMenuActivity.setBitmap(newBitmap);
                    }

                    if (bean != null) {
                        //分享内容
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        if (TextUtils.isEmpty(bean.getShare_url())) {
                            intent.putExtra("shareinfo", shareUrl);
                        } else {
                            intent.putExtra("shareinfo", bean.getShare_url());
                        }
                        intent.putExtra("sharetitle", bean.getShare_title());
                        intent.putExtra("shareContent", bean.getShare_intro());
                        intent.putExtra("sharepic", bean.getShare_picurl());
                        intent.putExtra("sharefrom", "BannerWebView");
                        startActivity(intent);
                    }
                }
            });

            shareRl.setVisibility(View.VISIBLE);

            //设置分享内容的宽高
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll.getLayoutParams(); //取控件ll当前的布局参数
            // Example: with a width of 1080 and 30dp equal to 90 pixels, the card is 990 wide and
            // 990 × 1.408 = 1393.92, so 1393 high after the int cast.
            linearParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30);// 宽为屏幕宽减去30dp

            linearParams.height = (int) (((float) (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 30))) * 1.408f);// 高为宽的1.408倍

            ll.setLayoutParams(linearParams);

            //分享按钮隐藏
            Intent intent = new Intent();
            intent.setAction("android.share.choice.action");
            intent.putExtra("success", 0);
            getActivity().sendBroadcast(intent);   //发送广播
        }
    }

    /**
     * Retrofit form-encoded POST whose path is resolved against the base URL given in
     * getInformationData.
     */
    private interface GetInformationData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/subjectdetail")
        Call<SubjectDetailListResult> getData(@FieldMap Map<String, Object> stringObjectMap);
    }

    private void getInformationData() {
        GetInformationData informationData = CommonUtils.buildRetrofit("https://news-api.example/").create(GetInformationData.class);
        SubjectParam subjectParam = new SubjectParam();
        // The sign is computed after subjectid is set so that it covers it; any field added to the
        // request must be set before this line.
        subjectParam.setSubjectid(CommonUtils.parseLong(subjectId));
        subjectParam.setSign(CommonUtils.getMapParams(subjectParam));
        Call<SubjectDetailListResult> getDataResultCall = informationData.getData(CommonUtils.getPostMap(subjectParam));
        getDataResultCall.enqueue(new Callback<SubjectDetailListResult>() {
            @Override
            public void onResponse(Call<SubjectDetailListResult> call, Response<SubjectDetailListResult> response) {
                // Only a success with a non-null subject changes the page; errors, network
                // failures and onFailure are ignored, so the page stays empty.
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<SubjectDetailListResult>() {

                    @Override
                    public void onSuccess(SubjectDetailListResult result) {
                        if (result.getSubject() != null) {
                            getData(result);
                            // Records the visit in the history as type 6, with the subject title
                            // and the id string.
                            AppApplication.addHistory(getContext(), 6, result.getSubject().getTitle(), subjectId + "");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<SubjectDetailListResult> call, Throwable t) {

            }
        });
    }

    private void getData(SubjectDetailListResult result) {
        // bean and shareUrl are stored first, so the share icon and onResume can use them from
        // this point on.
        bean = result.getSubject();
        shareUrl = result.getSubjectShareUrl();
        // Only is_share equal to 1 shows the icon; any other value hides it.
        if (bean.getIs_share() == 1) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            String s = bean.getPicurl();
            // Returning when the fragment is detached also skips the title, time and list updates
            // below.
            if (getActivity() == null) {
                return;
            }
            // Loaded with the application context and sized to the display width by 450dp; a null
            // resource leaves the current image in place.
            Glide.with(getActivity().getApplicationContext())
                    .asBitmap()
                    .load(s)
                    .override(Settings.DISPLAY_WIDTH, (DensityUtils.dp2px(mContext, 450)))
                    .into(new BitmapImageViewTarget(subjectPic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                view.setImageBitmap(resource);
                            }
                        }
                    });
        }
        titleName.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
        // is_showtime 0 hides the time; any other value shows it.
        subjectTime.setVisibility(bean.getIs_showtime() == 0 ? View.GONE : View.VISIBLE);
        String timeFromTimestamp = TimeUtil.getFormatTimeFromTimestamp(bean.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
        subjectTime.setText(timeFromTimestamp);
        // Without a sub-column list the adapter keeps its earlier data.
        if (result.getSubColumnList() != null) {
            if (result.getSubject() != null) {
                // Titles are shown only when the subject type is 1.
                mAdapter.setShowTitle(result.getSubject().getType() == 1);
            }
            // Each detail item gets the type of its column before the list goes to the adapter.
            for (SubColumnBean subColumnBean : result.getSubColumnList()) {
                for (GetSubjectDetailResult.DetaillistBean detaillistBean : subColumnBean.getDetailList()) {
                    detaillistBean.setParentType(subColumnBean.getType());
                }
            }
            mAdapter.setNewData(result.getSubColumnList());
        }
    }
}
