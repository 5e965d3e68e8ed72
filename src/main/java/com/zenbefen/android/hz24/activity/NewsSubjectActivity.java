/*
 * Shows one news subject. The subject id comes from the launching intent and is sent in a signed
 * form POST, and the reply fills a header (image, title, time) and a RecyclerView of sub-columns.
 * `getData` stores the subject in `bean` and `shareUrl`. The share icon and the share card read
 * those two fields, so they do nothing until the reply arrives. `onResume` shows the share card
 * only when the "showcard" preference is true and `bean` is loaded; closing the card or destroying
 * the activity writes that flag back to false. `saveImageToGallery` turns the rendered card into a
 * JPEG and registers it with the media store.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewsSubjectActivity extends BaseActivity {

    /**
     * Set during construction, so the listeners and the network callback can use it as the Context
     * without re-qualifying `NewsSubjectActivity.this`.
     */
    private Context mContext = this;
    private TextView titleName, subjectTime;
    private ImageView backIcon, subjectPic, shareIcon;
    private RecyclerView listView;

    /**
     * Read from the "SUBJECT_NEWS_ID" extra; it is null if the extra is absent, and it is parsed
     * into a long only when the request is built.
     */
    private String subjectId;
    private SubjectDetailGroupAdapter mAdapter;
    /**
     * Share address from the response, used whenever the subject's own share url is empty.
     */
    private String shareUrl;
    /**
     * Null until the subject reply has been handled; every share path checks it before use.
     */
    private GetSubjectDetailResult.SubjectBean bean;
    private RelativeLayout shareRl;
    private ImageView card_back_iv;
    private ImageView card_iv;
    private TextView card_type_tv;
    private TextView card_title_tv;
    private TextView card_content_tv;
    private TextView card_time_tv;
    private ImageView cardQrcodeIv;
    private LinearLayout card_save_ll;
    private LinearLayout card_share_ll;
    private RelativeLayout ll;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "专题详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_subject_layout);
        // Order matters: `initViews` uses `listView` from `findViews` and starts the request that
        // needs `subjectId`.
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    private void getIntentData() {
        subjectId = getIntent().getStringExtra("SUBJECT_NEWS_ID");
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.back_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        listView = (RecyclerView) findViewById(R.id.news_list);
    }

    private void initViews() {

        // The header is inflated without a root, but `subjectPic` sits inside it, so its layout
        // params exist and can be resized.
        View mHeaderView = getLayoutInflater().inflate(R.layout.subject_detail_list_title_view, null);

        subjectPic = mHeaderView.findViewById(R.id.subject_img);
        ViewGroup.LayoutParams viewLp = subjectPic.getLayoutParams();
        // Integer division runs before the multiply, so the remainder is lost: a 1080 px width
        // gives 10 * 130 = 1300 px rather than 1404, and a 720 px width gives 910.
        viewLp.height = Settings.DISPLAY_WIDTH / 100 * 130;
        subjectPic.setLayoutParams(viewLp);

        titleName = mHeaderView.findViewById(R.id.subject_name);
        subjectTime = mHeaderView.findViewById(R.id.subject_time);

        // Starts empty; `getData` fills it once the reply arrives.
        mAdapter = new SubjectDetailGroupAdapter(new ArrayList<SubColumnBean>());
        mAdapter.setHeaderView(mHeaderView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(mAdapter);

        // Called last, so `mAdapter` and the header views already exist when the callback writes
        // to them.
        getInformationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This class only ever writes false to "showcard"; the card appears only when the flag was
        // set to true beforehand.
        boolean cardShow = getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("showcard", false);

        if (cardShow) {
            // If the subject has not loaded yet, the card is skipped for this resume, and
            // `getData` does not show it later.
            if (bean == null) {
                return;
            }

            // The card views are looked up and their listeners re-attached on every resume that
            // shows the card.
            cardQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
            shareRl = (RelativeLayout) findViewById(R.id.share_rl);
            card_back_iv = (ImageView) findViewById(R.id.card_back_iv);
            card_iv = (ImageView) findViewById(R.id.card_iv);
            card_type_tv = (TextView) findViewById(R.id.card_type_tv);
            card_title_tv = (TextView) findViewById(R.id.card_title_tv);
            card_content_tv = (TextView) findViewById(R.id.card_content_tv);
            card_time_tv = (TextView) findViewById(R.id.card_time_tv);

            card_save_ll = (LinearLayout) findViewById(R.id.save_ll);
            card_share_ll = (LinearLayout) findViewById(R.id.share_ll);
            ll = (RelativeLayout) findViewById(R.id.ll);

            Glide.with(this).load(bean.getShare_picurl()).centerCrop().into(card_iv);
            // The leading blanks push the first line of the title to the right.
            card_title_tv.setText("          " + bean.getShare_title());
            card_type_tv.setText("专题");
            card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
            card_type_tv.setBackgroundResource(R.drawable.shape_oval_yellow);
            card_time_tv.setText(TimeUtil.getStrTime(bean.getCreatetime()));
            card_content_tv.setText(bean.getShare_intro());
            Bitmap mBitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);

            // The QR code encodes the subject's own share url when present, else `shareUrl`, at 60
            // dp square with `loading_icon` as the logo.
            if (TextUtils.isEmpty(bean.getShare_url())) {
                cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(
                        shareUrl, DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), mBitmapLogo));
            } else {
                cardQrcodeIv.setImageBitmap(EncodingUtils.createQRCode(
                        bean.getShare_url(), DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 60), mBitmapLogo));
            }

            // A click listener makes the overlay clickable, so taps on it are consumed rather than
            // reaching the list underneath.
            shareRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Closing hides the overlay and commits false synchronously, so the next resume does
            // not reopen the card.
            card_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRl.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
                    editor.putBoolean("showcard", false);
                    editor.commit();
                }
            });

            card_save_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card layout's drawing cache is passed to `getNewBitmap` with a 750 by
                    // 1056 target before it is saved.
                    ll.buildDrawingCache();
                    Bitmap bmp = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                    saveImageToGallery(NewsSubjectActivity.this, bmp);
                }
            });

            card_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        ll.buildDrawingCache();
                        Bitmap bmp = EncodingUtils.getNewBitmap(ll.getDrawingCache(), 750, 1056);
                        // The bitmap is handed over through MenuActivityNew's static instance;
                        // when that instance is null, ShareActivity is started without it.
                        if (MenuActivityNew.mMenuActivity != null) {
                            MenuActivityNew.mMenuActivity.setBitmap(bmp);
                        }

                        Intent intent = new Intent(NewsSubjectActivity.this, ShareActivity.class);

                        if (TextUtils.isEmpty(bean.getShare_url())) {
                            intent.putExtra( "shareinfo",  shareUrl);
                        } else {
                            intent.putExtra("shareinfo", bean.getShare_url());
                        }
                        intent.putExtra( "sharetitle", bean.getShare_title());
                        intent.putExtra("shareContent", bean.getShare_intro());
                        intent.putExtra("sharepic", bean.getShare_picurl());
                        intent.putExtra("sharefrom", "BannerWebView");

                        startActivity(intent);
                    }
                }
            });

            shareRl.setVisibility(View.VISIBLE);

            // The card is screen width minus 30 dp wide, and its height is that width times 1.408,
            // the same ratio as 1056/750. At 1080 px and density 3: 1080 - 90 = 990 wide, 990 *
            // 1.408 = 1393.92, truncated to 1393 high.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30);
            layoutParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 30)) * 1.408f);
            ll.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so that a later launch of this screen starts without the card.
        SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
        editor.putBoolean("showcard", false);
        editor.commit();
    }

    private void addListeners() {

        // Sends the same extras as the card's share button, but opens Share1Activity and passes no
        // bitmap.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    Intent intent = new Intent(NewsSubjectActivity.this, Share1Activity.class);

                    if (TextUtils.isEmpty(bean.getShare_url())) {
                        intent.putExtra( "shareinfo",  shareUrl);
                    } else {
                        intent.putExtra("shareinfo", bean.getShare_url());
                    }
                    intent.putExtra( "sharetitle", bean.getShare_title());
                    intent.putExtra("shareContent", bean.getShare_intro());
                    intent.putExtra("sharepic", bean.getShare_picurl());
                    intent.putExtra("sharefrom", "BannerWebView");

                    startActivity(intent);

                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When AppApplication's activity list holds exactly one entry, the menu screen is
                // started before this one finishes.
                if (AppApplication.mActivityList.size() == 1) {
                    Intent menuIntent = new Intent(NewsSubjectActivity.this, MenuActivityNew.class);
                    startActivity(menuIntent);
                }
                finish();

            }
        });

    }

    private void getInformationData() {

        // A Retrofit instance is built for each call and joined with the relative path on
        // `GetInformationData`.
        GetInformationData getInformationAPI = CommonUtils.buildRetrofit("https://news-api.example/").create(GetInformationData.class);

        SubjectParam param = new SubjectParam();
        // The sign is computed from the param after the subject id is set, so the id is covered by
        // the sign; both then go into the posted field map.
        param.setSubjectid(CommonUtils.parseLong(subjectId));
        param.setSign(CommonUtils.getMapParams(param));
        Call<SubjectDetailListResult> mCall = getInformationAPI.getData(CommonUtils.getPostMap(param));
        mCall.enqueue(new Callback<SubjectDetailListResult>() {
            @Override
            public void onResponse(Call<SubjectDetailListResult> call, Response<SubjectDetailListResult> response) {

                // `response.body()` is null for unsuccessful HTTP replies; the handler decides
                // which listener runs. Neither error path nor `onFailure` changes the screen, so
                // it stays with an empty list.
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<SubjectDetailListResult>() {
                    @Override
                    public void onSuccess(SubjectDetailListResult bean) {
                        // This `bean` is the whole reply and hides the field of the same name.
                        if (bean != null && bean.getSubject() != null) {

                            getData(bean);

                            // A history entry of kind 6 is recorded with the subject's title and
                            // id, and only after the screen has been filled.
                            AppApplication.addHistory(getApplicationContext(), 6,
                                    bean.getSubject().getTitle(), subjectId + "");
                        }
                    }

                    @Override
                    public void onError(String erron_code, String errmsg) {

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

    private interface GetInformationData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/subjectdetail")
        Call<SubjectDetailListResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90, inserts it into MediaStore, and asks the media
     * scanner to index the file. Before Android Q the file goes to DCIM/Camera on external
     * storage; from Q on it goes to the app's own Pictures directory. A null bitmap only shows a
     * failure toast.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 获取内置SD卡路径
        if (bmp != null) {
            // A random UUID keeps every saved file name distinct.
            String picName = "ihangzhou" + UUID.randomUUID().toString();
            String fileName;
            File file;
            String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            }
            // 声明输出流
            FileOutputStream out = null;
            try {
                file = new File(path, picName + ".jpg");
                // `fileName` is the absolute path string, reused later as the MediaStore title and
                // as the scan path.
                fileName = file.toString();
                // 获得输出流
                out = new FileOutputStream(fileName);
                // 格式为 JPEG
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getStackTrace();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Any exception while writing closes the stream, shows the permission toast and
                // returns before anything is registered with the gallery.
                Toast.makeText(context, "保存失败，请打开系统相册权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // 插入图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
            // 发送广播通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The broadcast and `MediaScannerConnection.scanFile` both point at the file just
            // written.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
            Toast.makeText(context, R.string.prompt_saved, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
        }

    }

    private List<SubColumnBean> subjectlist = new ArrayList<SubColumnBean>();

    private void getData(SubjectDetailListResult data) {

        if (titleName == null)
            return;

        // These two assignments feed the share icon, the share card and the QR code.
        bean = data.getSubject();
        shareUrl = data.getSubjectShareUrl();

        // Only `is_share` equal to 1 shows the share icon; any other value hides it.
        if (bean.getIs_share() == 1) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPicurl())) {
            final String picUrl = bean.getPicurl();
            // Glide requests the image at screen width by 450 dp.
            final RequestOptions options = new RequestOptions().override(Settings.DISPLAY_WIDTH, DensityUtils.dp2px(mContext, 450));

            Glide.with(getApplicationContext()).asBitmap()
                    .load(picUrl)
                    .apply(options)
                    .into(new BitmapImageViewTarget(subjectPic) {
                        // A null resource, such as when the target is cleared, leaves the current
                        // image in place instead of blanking it.
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                view.setImageBitmap(resource);
                            }
                        }
                    });
        }

        titleName.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
        // `is_showtime` of 0 hides the time; any other value shows it. The text is set either way.
        subjectTime.setVisibility(bean.getIs_showtime() == 0 ? View.GONE : View.VISIBLE);
        String time = TimeUtil.getFormatTimeFromTimestamp(bean.getCreatetime(), "yyyy-MM-dd HH:mm");
        subjectTime.setText(time);

        if (data.getSubColumnList() != null) {

            // A subject `type` of 1 turns on the adapter's column titles.
            if (data.getSubject() != null) {
                mAdapter.setShowTitle(data.getSubject().getType() == 1);
            }

            List<SubColumnBean> subColumnBeans = data.getSubColumnList();
            // Each detail item is tagged with its column's `type` before the list reaches the
            // adapter. Every column must carry a non-null detail list for this loop.
            for (SubColumnBean subColumnBean : subColumnBeans) {
                List<GetSubjectDetailResult.DetaillistBean> detaillistBeans = subColumnBean.getDetailList();
                for (GetSubjectDetailResult.DetaillistBean detaillistBean : detaillistBeans) {
                    detaillistBean.setParentType(subColumnBean.getType());
                }
            }
            // Replaces the adapter's data with the server's list as a whole; the header set in
            // `initViews` stays.
            mAdapter.setNewData(subColumnBeans);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same rule as the back icon: with one activity in the list, the menu is started, after
        // `super.onBackPressed()` has already begun finishing this screen.
        if (AppApplication.mActivityList.size() == 1) {
            Intent menuIntent = new Intent(NewsSubjectActivity.this, MenuActivityNew.class);
            startActivity(menuIntent);
        }
        finish();
    }

}
