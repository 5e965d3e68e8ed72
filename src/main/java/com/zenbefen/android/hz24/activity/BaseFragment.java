/*
 * Shared base for the app's fragments that keeps its root view across view destruction:
 * onDestroyView saves getView(), and the next onCreateView hands that same view back, detached
 * from its old parent, instead of calling onInitView again. Subclasses supply the view through
 * onInitView and read their arguments in getIntentData. Status bar setup goes through ImmersionBar
 * and is reapplied when the fragment is shown again. Login checks, Glide image loading and points
 * posting follow the activity base but use the fragment's context.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.gyf.barlibrary.ImmersionBar;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;

public class BaseFragment extends Fragment {
    public int columnId;
    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
    public Context mContext;
    private View mPreserveView;
    private LayoutInflater mLayoutInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for checkLogin(String) and for subclasses needing a context.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the saved-view check, so it executes on every view creation, including when
        // the saved view is reused.
        getIntentData();
        mLayoutInflater = inflater;
        if (mPreserveView != null) {
            // A view still attached to its old container throws when added to another parent, so
            // it is detached first.
            if (mPreserveView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPreserveView.getParent()).removeView(mPreserveView);
            }
            return mPreserveView;
        }
        // The default onInitView returns null, which gives a fragment with no view unless a
        // subclass overrides it.
        return onInitView(inflater, container);
    }
    public ImmersionBar mImmersionBar;

    /**
     * Fragments default to a transparent bar with dark icons and, unlike the activity base, do not
     * fit system windows.
     */
    public void initStatusBar() {
        setStatusBar(R.color.transparent, true);
        mImmersionBar.init();
    }

    public void setStatusBar(int color, boolean isDarkFont) {
        mImmersionBar = ImmersionBar.with(this).statusBarColor(color);
        if (isDarkFont) {
            mImmersionBar.statusBarDarkFont(true, 0.2f);
        } else {
            mImmersionBar.statusBarDarkFont(false);
        }
    }
    public void setBackGroundColor(View v, int color) {
        // color is a resource id resolved through the fragment's resources, so the fragment must
        // be attached.
        v.setBackgroundColor(getResources().getColor(color));
    }
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void getIntentData() {

    }

    public void onReloadView(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the destroyed view so the next onCreateView returns it.
        mPreserveView = getView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the last configured bar each time the fragment is shown.
        if (!hidden && mImmersionBar != null)
            mImmersionBar.init();

    }

    public void setSelect(){

    }
    /**条处理*/
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Same check as the activity's checkLogin(View), but the dialog is local, and the first button
     * opens RegistInformationActivity instead of LoginActivity.
     */
    public boolean  checkLogin( final View v) {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            v.setClickable(false);
            final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.login_dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    v.setClickable(true);
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
            TextView input_login_info = (TextView) dialog.findViewById(R.id.input_login_info);
            TextView have_login_info = (TextView) dialog.findViewById(R.id.have_login_info);
            LinearLayout close = (LinearLayout) dialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            input_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.setClickable(true);
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), RegistInformationActivity.class));
                }
            });
            have_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.setClickable(true);
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            });
            return false;
        }
        return true;
    }
    public boolean checkLogin(final String s) {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            // Uses mContext from onAttach; the string is not read.
            startActivity(new Intent(mContext,LoginActivity.class));
            return false;
        }
        return true;
    }
    /**
     * Unlike the activity loaders, only an empty url is guarded: imageView must not be null, and
     * Glide is bound to getContext(), so the fragment must be attached.
     */
    public void LoadHeadImage( String url, int width, int height, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                }
            }
        });
    }

    public void loadImage(Context context, String url, int width, int height, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * Same as loadImage except that the bitmap is shown with CENTER_CROP instead of FIT_XY.
     */
    public void loadBigImage(Context context, String url, int width, int height, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();

        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }
    /**
     * The caller supplies the context that the task hands to JSONAccessor.
     */
    public void addPoint(Context context,long rule_id) {
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
            return;
        }
        AddPointTask addPointTask = new AddPointTask(context,rule_id);
        addPointTask.execute();
    }
    public class AddPointTask extends AsyncTask<AddPointParam, Void, BaseResult> {
        Context mContext;
        JSONAccessor accessor = null;
        long rule_id;

        public AddPointTask(Context mContext, long rule_id) {
            this.mContext = mContext;
            this.rule_id = rule_id;
        }

        @Override
        protected BaseResult doInBackground(AddPointParam... params) {
            // Created on the background thread, so onPostExecute can stop it only after this
            // method has run.
            accessor = new JSONAccessor(mContext, 1);
            AddPointParam addPointParam = new AddPointParam();
            addPointParam.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
            addPointParam.setRule_id(rule_id);
            return accessor.execute("https://uc.appserver.example/usercenter/api/point/addPoint", addPointParam, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            accessor.stop();
            if (baseResult != null) {
                int code = baseResult.getCode();
            }
        }
    }
}
