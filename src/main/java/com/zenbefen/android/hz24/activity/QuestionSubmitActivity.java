/*
 * Lets a user pick one host from a server-loaded grid, describe a complaint or suggestion, attach
 * up to three photos from the camera or gallery, give a phone number, and post it all. hostId is
 * shared state: it starts from the "host_id" extra, changes when a portrait is tapped, marks the
 * chosen grid entry when the list loads, and is sent with the post. Photos are kept in two
 * parallel lists, files for upload and bitmaps for display, always added and removed together at
 * the same index. Submitting validates the form, then checks login, then runs a background task
 * that closes the screen when the server returns code 1.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetHostsListResult;
import com.zenbefen.android.hz24.net.data.QuestinParam;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.FullyGridLayoutManager;
import com.zenbefen.android.hz24.util.GetPathFromUri;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 提交问题（名嘴）
 */
public class QuestionSubmitActivity extends BaseActivity {
    /**
     * Held as a field so the inner adapters, tasks and dialogs can use the activity for toasts,
     * dialogs, inflation and network accessors.
     */
    private Context mContext = this;
    /**
     * Zero means no host is chosen, which beforeSubmit rejects; any other value is matched against
     * host ids from the server.
     */
    private long hostId;

    private ImageView titleBack;
    private RecyclerView mouthList;
    private EditText questionsEdit;
    private RecyclerView picListView;
    private TextView SubmitBtn;
    private EditText phoneEdit;
    private TextView remindTv;

    /**
     * Display bitmaps, index-aligned with picFiles; ChosenPicAdapter reads this list for both its
     * item count and its images.
     */
    private List<Bitmap> picData = new ArrayList<>();
    /**
     * Files sent as pic1 to pic3 in list order.
     */
    private List<File> picFiles = new ArrayList<>();
    private ChosenPicAdapter picAdapter;

    private MouthListAdapter adapter;
    /**
     * Backing list for the host grid; each entry carries its own chosen flag, which drives the
     * highlight.
     */
    private List<GetHostsListResult.HostsVo> helpList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_submit);

        // A missing extra gives 0, so the screen opens with no host preselected.
        hostId = getIntent().getLongExtra("host_id", 0);

        // Views must be found before listeners and adapters are attached to them.
        findViews();
        addListners();
        initDatas();
    }

    private void findViews() {
        titleBack = findViewById(R.id.back_arrow_iv);
        mouthList = findViewById(R.id.mouth_list_five_item);
        questionsEdit = findViewById(R.id.questions_edit);
        picListView = findViewById(R.id.pic_post_list);
        phoneEdit = findViewById(R.id.phone_edit);
        SubmitBtn = findViewById(R.id.comfirm_tv);
        remindTv = findViewById(R.id.reminder_textview);
    }

    private void addListners() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the login check, so a user without an id is sent to login
                // only once the form is complete, and must tap submit again on return.
                if (beforeSubmit()){
                    if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        new SubmitMyQuestionTask().execute();
                    }
                }
            }
        });
    }

    private void initDatas() {
        //名嘴列表
        mouthList.setLayoutManager(new FullyGridLayoutManager(this, 5));
        adapter = new MouthListAdapter();
        mouthList.setAdapter(adapter);

        // One row scrolling sideways, for the photo tiles.
        picListView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        picAdapter = new ChosenPicAdapter();
        picListView.setAdapter(picAdapter);

        // Parsed as HTML so the br tag breaks the reminder into two lines.
        remindTv.setText(Html.fromHtml("<font>1、提交成功后，需经过工作人员审核后才显示，请耐心等待，不再重复发布；<br>" +
                "2、审核通过后，投诉或者建议会转交到相关单位进行处理。</font>"));
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "提交问题（名嘴）";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or the photo picker refetches the hosts
        // and reapplies the selection held in hostId.
        new GetHostsListTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Started with no arguments; doInBackground ignores params and builds the request from the
     * form fields and picFiles.
     */
    class SubmitMyQuestionTask extends AsyncTask<QuestinParam, Void, BaseResult> {
        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(mContext, 3);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            // Back can close the loading dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(QuestinParam... params) {
            QuestinParam param = new QuestinParam();
            // The same endpoint serves both tasks; the action string picks publishing here and
            // listing in GetHostsListTask.
            param.setAction("publishHelp");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            param.setHost_id(hostId);
            param.setContent(questionsEdit.getText().toString().trim());
            param.setMobile(phoneEdit.getText().toString().trim());
            // Maps the photo list onto the three fixed slots in order, so with two photos only
            // pic1 and pic2 are set; an empty list leaves every slot unset.
            if (picFiles.size() == 1) {
                param.setPic1(picFiles.get(0));
            } else if (picFiles.size() == 2) {
                param.setPic1(picFiles.get(0));
                param.setPic2(picFiles.get(1));
            } else if (picFiles.size() == 3) {
                param.setPic1(picFiles.get(0));
                param.setPic2(picFiles.get(1));
                param.setPic3(picFiles.get(2));
            }

            BaseResult result = accessor.execute("https://service.example/ihangzhou/fmshost", param, BaseResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            // The accessor is stopped once its single request is done, before the result is looked
            // at.
            accessor.stop();
            progressDialog.dismiss();
            // A null result closes the dialog with no message, and the form stays as it was so the
            // user can retry.
            if (result != null) {
                // Code 1 means the post was accepted: a toast shows and the screen closes; any
                // other code shows the server's message.
                if (result.getCode() == 1) {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext,  result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 获取名嘴列表任务
     */
    class GetHostsListTask extends AsyncTask<BaseParam, Void, GetHostsListResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected GetHostsListResult doInBackground(BaseParam... params) {
            BaseParam param = new BaseParam();
            param.setAction("getHosts");
            // Needs only the action; the reply carries the host list along with code and message.
            GetHostsListResult result = accessor.execute("https://service.example/ihangzhou/fmshost", param, GetHostsListResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetHostsListResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    // A null list leaves the current grid untouched; otherwise the list is
                    // replaced wholesale, dropping earlier chosen flags.
                    if (result.getHostList() != null) {
                        helpList.clear();
                        helpList.addAll(result.getHostList());
                        // With hostId 7 and hosts 3, 7 and 9, only the middle entry is flagged;
                        // with hostId 0 the flags stay as delivered by the server.
                        if (hostId != 0) {
                            for (int i = 0; i < helpList.size(); i++) {
                                if (hostId == helpList.get(i).getId()) {
                                    helpList.get(i).setIsChosen(true);
                                } else {
                                    helpList.get(i).setIsChosen(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows each host's round portrait and marks the single chosen one; a tap moves the choice and
     * updates hostId.
     */
    class MouthListAdapter extends RecyclerView.Adapter<MouthListAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            MyHolder myHolder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.question_mouth_list_item_layout, null));
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // The round placeholder is set first, so a reused holder shows the default head until
            // the remote image arrives, and hosts without a portrait keep it.
            holder.portraitIv.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_userhead_280x280)));
            if (!TextUtils.isEmpty(helpList.get(position).getPortrait())) {
                holder.portraitIv.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_userhead_280x280)));
                // Loads the portrait URL into the view at 42 dp square.
                LoadHeadImage(QuestionSubmitActivity.this, helpList.get(position).getPortrait(),
                        DensityUtils.dp2px(mContext, 42), DensityUtils.dp2px(mContext, 42), holder.portraitIv);
            }
            // The background's selected state and the check icon both follow the entry's chosen
            // flag.
            if (helpList.get(position).isChosen()) {
                holder.porBg.setSelected(true);
                holder.chosenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.porBg.setSelected(false);
                holder.chosenIcon.setVisibility(View.GONE);
            }

            holder.portraitIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting one, so at most one host is chosen; the
                    // full refresh redraws the old and new highlight.
                    for (int i = 0; i < helpList.size(); i++) {
                        helpList.get(i).setIsChosen(false);
                    }
                    helpList.get(position).setIsChosen(true);

                    notifyDataSetChanged();
                    // Kept in hostId so the submit task and beforeSubmit see the tapped host.
                    hostId = helpList.get(position).getId();
                }
            });

        }

        @Override
        public int getItemCount() {
            if(helpList!=null){
                return helpList.size();
            }else{
                return 0;
            }
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView portraitIv;
            ImageView porBg;
            ImageView chosenIcon;

            public MyHolder(View myView) {
                super(myView);
                portraitIv = myView.findViewById(R.id.portrait_iv);
                porBg = myView.findViewById(R.id.portrait_bg);
                chosenIcon = myView.findViewById(R.id.chosen_icon);
            }
        }
    }

    //拍照，相册选择
    private Dialog mDialog;

    /**
     * The tapped view is made unclickable while the dialog is up, so repeated taps cannot stack
     * dialogs; each exit path makes it clickable again.
     */
    public void getDialog(final View vi) {
        vi.setClickable(false);

        mDialog = new Dialog(mContext, R.style.my_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_dialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                vi.setClickable(true);
            }
        });

        // The attributes object is edited in place to size the dialog to the full display width
        // and the height below the status bar.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = Settings.DISPLAY_WIDTH; // 宽度
        lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;

        FrameLayout photographLayout = mDialog.findViewById(R.id.photograph);
        FrameLayout albumLayout = mDialog.findViewById(R.id.album);
        FrameLayout cleanLayout = mDialog.findViewById(R.id.celan);

        //拍照
        photographLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                vi.setClickable(true);
                mDialog.dismiss();
                mDialog = null;

                // A random prefix gives each capture its own file; the name is kept in photoName
                // because onActivityResult needs it to find the file.
                UUID uuid = UUID.randomUUID();
                photoName = uuid.toString() + PHOTO_TEMP_FILE;

                File out = new File(Settings.TEMP_PATH, photoName);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Asks the camera to write the full-size image to that file rather than only
                // return a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                startActivityForResult(intent, Settings.CAMERA);
            }
        });
        //相册选择
        albumLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                vi.setClickable(true);
                mDialog.dismiss();
                mDialog = null;

                // Picks from the shared external image store; the result Uri comes back in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Settings.ALBUM);
            }
        });
        //取消
        cleanLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                vi.setClickable(true);
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * Suffix added to each random name, for both camera files and saved thumbnails.
     */
    private static final String PHOTO_TEMP_FILE = "pic.jpg";
    private String photoName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照
        if (Settings.CAMERA == requestCode && RESULT_OK == resultCode) {
            File file = new File(Settings.TEMP_PATH, photoName);
            if (file.exists()) {
                picFiles.add(file);
                picData.add(BitmapFactory.decodeFile(file.getPath()));
                picAdapter.notifyDataSetChanged();
            } else if (data != null && data.hasExtra("data")) {
                // 未写入指定文件时，改用返回的缩略图
                Bitmap bitmap = data.getParcelableExtra("data");

                // The thumbnail is written to its own random file, since the upload needs a File
                // and not a bitmap.
                if (bitmap != null) {
                    UUID uuid = UUID.randomUUID();
                    String utilPhotoName = uuid.toString() + PHOTO_TEMP_FILE;

                    saveBitmap(bitmap, utilPhotoName);
                    File newFile = new File(Settings.TEMP_PATH, utilPhotoName);
                    // The bitmap is shown only when the file could be written, so every picture
                    // has its matching upload file.
                    if (newFile.exists()) {
                        picFiles.add(newFile);
                        picData.add(bitmap);
                        picAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, "照片拍摄失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        //相册选择
        if (Settings.ALBUM == requestCode && RESULT_OK == resultCode) {
            // The content Uri from the gallery is turned into a file path, since uploads use
            // Files.
            String fileName = GetPathFromUri.getPath(mContext, data.getData());

            // An empty path adds nothing.
            if (fileName.length() > 0) {
                File file = new File(fileName);
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                // Both a readable file and a decodable bitmap are needed, so the two lists stay
                // aligned.
                if (file.exists() && bitmap != null) {
                    picFiles.add(file);
                    picData.add(bitmap);
                    picAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 保存方法
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        // An existing file with the same name is deleted first, so the new image replaces it.
        File f = new File(Settings.TEMP_PATH, picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen photos, with a trailing add tile while fewer than three are present;
     * tapping opens the camera or album dialog.
     */
    class ChosenPicAdapter extends RecyclerView.Adapter<ChosenPicAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            MyHolder myHolder = new MyHolder(getLayoutInflater().inflate(R.layout.pic_post_list_item, null));
            return myHolder;
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // The add tile is the extra last item: with 2 photos there are 3 items and position 2
            // shows the add icon with no delete button.
            if (picData.size() < 3 && position == (getItemCount() - 1)) {
                holder.pic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_pic_add_icon));
                holder.delIv.setVisibility(View.GONE);
            } else {
                holder.pic.setImageBitmap(BitmapUtils.roundCorner(picData.get(position), 9));
                holder.delIv.setVisibility(View.VISIBLE);
            }
            //删除
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from both lists at the same index, keeping files and bitmaps paired.
                    picFiles.remove(position);
                    picData.remove(position);
                    notifyDataSetChanged();
                }
            });

            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below the cap of three, tapping any tile opens the picker, photos included;
                    // at three, taps do nothing.
                    if (picData.size() < 3) {
                        getDialog(holder.pic);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // 0 photos give 1 item, 2 give 3, and 3 give 3 with no add tile.
            if (picData != null) {
                if (picData.size() < 3) {
                    return picData.size() + 1;
                } else {
                    return picData.size();
                }
            } else {
                return 1;
            }
        }
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView pic;
            ImageView delIv;

            public MyHolder(View view) {
                super(view);
                pic = view.findViewById(R.id.pic);
                delIv = view.findViewById(R.id.del_img);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: a host must be chosen, the text non-empty
     * after trimming, and the phone exactly 11 characters after trimming, with no check that they
     * are digits.
     */
    private boolean beforeSubmit(){
        if(hostId==0){
            Toast.makeText(this,"请选择一位名嘴！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(questionsEdit.getText().toString().trim().length()<=0){
            Toast.makeText(this,"请详细描述你的投诉或建议！",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(phoneEdit.getText().toString().trim().length()!=11){
            Toast.makeText(this,"请输入手机号，以便名嘴找到您！",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
