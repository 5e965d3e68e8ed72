/*
 * Static helpers that show and track modal dialogs: progress spinners and alerts built on
 * SweetAlertDialog, and bottom sheets, edit boxes, delete confirmations and custom-view dialogs
 * built on AlertDialog. Two static slots, mDialog and mCusDialog, each hold at most one dialog.
 * Most show methods first call dismissProgress to close whatever is tracked, then store their new
 * dialog in one slot, so a later dismissProgress or dismissWithoutAnimation closes it. The edit
 * dialogs are never stored in a slot; they share one Handler that opens the soft keyboard after a
 * delay and hides it after dismissal. All state is static and unsynchronized.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenbefen.android.core.dialog.bean.DialogItemBean;
import com.zenbefen.android.lib.hgldialog.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Slot for the latest AlertDialog from the list, more, delete and custom-view methods;
     * isShowing and getDialog read it, and both dismiss methods close and clear it.
     */
    private static AlertDialog mCusDialog;
    /**
     * Slot for the current SweetAlertDialog, whether a progress spinner or an alert; setTitle
     * edits it in place.
     */
    private static SweetAlertDialog mDialog;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that initializes
     * this class; it is used only for the delayed keyboard show and hide.
     */
    private static Handler handler = new Handler();
    /**
     * True from showing a progress dialog until the next dismissProgress or
     * dismissWithoutAnimation.
     */
    private static boolean isProgress = false;

    /**
     * Returns without showing anything when DialogHelper reports the context's activity as
     * destroyed. Otherwise it closes both tracked dialogs, so at most one progress dialog exists
     * at a time. A null or empty message falls back to the built-in loading text.
     */
    public static void showProgress(Context mContext, String message, boolean cancelable) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();

        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }

        isProgress = true;
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mDialog.setTitleText(message);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    /**
     * Same as showProgress, but it adds a cancel button and is never cancelable by back press or
     * outside touch, so the cancel button is the only way a user can close it.
     */
    public static void showProgressWithCancle(Context mContext, String message, final OnDialogCancleListener cancleClick) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();

        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }

        isProgress = true;
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mDialog.setTitleText(message);
        mDialog.setCancelText("取消");
        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // With a null listener the click is ignored and the dialog stays open until
                // dismissProgress is called from elsewhere. With a listener, the dialog is closed
                // before cancel() runs.
                if (cancleClick != null) {
                    dismissProgress();
                    cancleClick.cancel();
                }
            }
        });
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void setProgress(int progress) {
    }

    /**
     * Replaces the title of the tracked SweetAlertDialog, for example to update a progress
     * message; does nothing when no SweetAlertDialog is tracked.
     */
    public static void setTitle(String title) {
        if (null != mDialog) {
            mDialog.setTitleText(title);
        }
    }

    /**
     * Convenience overload that makes the dialog cancelable.
     */
    public static void showCustomDialog(Context mContext, String title, String content,
                                        String confirmTxt, final OnDialogClickListener confirmListener,
                                        final boolean showCancel, String cancelTxt,
                                        final OnDialogClickListener cancleListener, final int type) {
        showCustomDialog(mContext, true, title, content, confirmTxt, confirmListener, showCancel, cancelTxt, cancleListener, type);
    }

    /**
     * Overload without a dismiss listener.
     */
    public static void showCustomDialog(Context mContext, boolean cancelable, String title, String content, String confirmTxt,
                                        final OnDialogClickListener confirmListener, final boolean showCancel,
                                        String cancelTxt, final OnDialogClickListener cancleListener, final int type) {
        showCustomDialog(mContext, cancelable, title, content, confirmTxt, confirmListener, showCancel, cancelTxt, cancleListener, null, type);
    }

    /**
     * Builds and shows a SweetAlertDialog of the given SweetAlertDialog type and stores it in
     * mDialog. An empty title, confirm text or cancel text falls back to the string resources
     * app_tip, app_ok and app_cancel. An Application context is rejected up front, because Android
     * can only attach a dialog window to an activity.
     */
    public static void showCustomDialog(Context mContext, boolean cancelable, String title, String content, String confirmTxt,
                                        final OnDialogClickListener confirmListener, final boolean showCancel,
                                        String cancelTxt, final OnDialogClickListener cancleListener, final DialogInterface.OnDismissListener onDismissListener, final int type) {
        if (mContext instanceof Application) {
            return;
        }

        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();

        // The destroyed check runs again after the previous dialog has been closed, just before
        // the new one is built.
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        mDialog = new SweetAlertDialog(mContext, type)
                .setTitleText((TextUtils.isEmpty(title) ? DialogHelper.getString(mContext, R.string.app_tip) : title))
                .setContentText(content);
        mDialog.setCancelable(cancelable);
        mDialog.setConfirmText(TextUtils.isEmpty(confirmTxt) ? DialogHelper.getString(mContext, R.string.app_ok) : confirmTxt)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed, and mDialog cleared, before the listener runs.
                        // A listener that opens another dialog through this class therefore stores
                        // it in the empty slot, and nothing later closes it. Calling the listener
                        // first would let dismissWithoutAnimation close that new dialog. The
                        // listener receives the SweetAlertDialog that was clicked.
                        dismissWithoutAnimation();
                        if (confirmListener != null) {
                            confirmListener.onClick(sweetAlertDialog);
                        }
                    }
                });

        // When showCancel is false, only the confirm button is shown.
        if (showCancel) {
            mDialog.showCancelButton(true).setCancelText((TextUtils.isEmpty(cancelTxt) ? DialogHelper.getString(mContext, R.string.app_cancel) : cancelTxt)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissWithoutAnimation();
                    if (cancleListener != null) {
                        cancleListener.onClick(sweetAlertDialog);
                    }
                }
            });
        }
        // The dismiss listener fires on every close path: the confirm and cancel buttons, back
        // press, and the dismiss methods of this class.
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onDismissListener.onDismiss(dialogInterface);
                }
            });
        }
        mDialog.show();
    }

    /**
     * Reports only on the AlertDialog slot; the SweetAlertDialog slot is not consulted.
     */
    public static boolean isShowing() {
        return mCusDialog != null && mCusDialog.isShowing();
    }

    /**
     * Closes both slots with Dialog.cancel, which also runs any cancel listener, then nulls them.
     * Calling it with nothing tracked is a harmless no-op.
     */
    public static void dismissProgress() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mCusDialog != null) {
            mCusDialog.cancel();
            mCusDialog = null;
        }
        isProgress = false;
    }

    /**
     * Clears both slots like dismissProgress, but uses dismiss(), which does not fire cancel
     * listeners.
     */
    public static void dismissWithoutAnimation() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mCusDialog != null) {
            mCusDialog.dismiss();
            mCusDialog = null;
        }
        isProgress = false;
    }

    /**
     * A plain AlertDialog item list. The title is omitted when empty. AlertDialog item lists
     * dismiss themselves on a tap, and lis receives the tapped index, e.g. 0 for the first string.
     */
    public static void showListDialog(Context mContext, String title, String[] strings, DialogInterface.OnClickListener lis) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(strings, lis);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        mCusDialog.show();
    }

    /**
     * Bottom-sheet menu built from a string array. A color argument of 0 keeps the color set in
     * the layout, so 0 can never be chosen as an actual color. The sheet is stored in mCusDialog.
     */
    public static void showMoreDialog(Context mContext, String[] list, String title, int titleColor, int cancleColor, int contentColor, final DialogOnClickListener listener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        if (cancleColor != 0) {
            cancle.setTextColor(cancleColor);
        }
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        View dialog_title_line = view.findViewById(R.id.dialog_title_line);
        // The title and its divider line are shown together only when the title is non-empty, and
        // are hidden together otherwise.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
            DialogHelper.setVisibility(dialog_title_line, View.VISIBLE);
            DialogHelper.setVisibility(dialog_title, View.VISIBLE);
            if (titleColor != 0) {
                dialog_title.setTextColor(titleColor);
            }
        } else {
            DialogHelper.setVisibility(dialog_title_line, View.GONE);
            DialogHelper.setVisibility(dialog_title, View.GONE);
        }
        ListView dialog_more_list = (ListView) view.findViewById(R.id.dialog_more_list);
        // Rows are the array entries in their given order. Recycled rows keep their earlier text
        // color, which is harmless here because every row gets the same contentColor.
        dialog_more_list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return list.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                String str = list[position];
                TextView text = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                if (contentColor != 0) {
                    text.setTextColor(contentColor);
                }
                text.setText(str);
                return convertView;
            }
        });
        dialog_more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The sheet closes before the listener runs. The listener receives the row
                // position, e.g. tapping the third row passes 2.
                DialogUtil.dismissProgress();
                if (listener != null) {
                    listener.onDialogClick(position);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismissProgress();
            }
        });
        // MyDialogStyle themes the window. The width is 95% of DialogHelper's screen width, e.g.
        // 1080 px gives (int)1026.0 = 1026. The height is the full display height, and the window
        // sits at the bottom with the AnimBottom animation.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        int width = (int) (DialogHelper.getScreenWidth(mContext) * 0.95);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width;
        wl.height = dm.heightPixels;

        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        mCusDialog.show();
    }

    /**
     * Overload that leaves the row text color as set in the layout (0).
     */
    public static void showMoreDialog(Context mContext, String[] list, String title, int titleColor, int cancleColor, final DialogOnClickListener listener) {
        showMoreDialog(mContext, list, title, titleColor, cancleColor, 0, listener);
    }

    /**
     * Overload with no title, which hides the header, and layout colors throughout.
     */
    public static void showMoreDialog(Context mContext, String[] list, final DialogOnClickListener listener) {
        showMoreDialog(mContext, list, "", 0, 0, listener);
    }

    /**
     * Bottom-sheet menu built from beans. Items whose isHide() is true are left out, and a tap
     * reports the bean's getType() rather than its position. Unlike the array version, the
     * destroyed check runs before the list is filtered.
     */
    public static void showMoreDialog(Context mContext, List<DialogItemBean> list, final DialogOnClickListener listener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        // The filtering works on a copy, so the caller's list is never modified. remove(Object)
        // drops the first element equal to each hidden item.
        final List<DialogItemBean> columns = new ArrayList<>();
        columns.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            DialogItemBean item = list.get(i);
            if (item.isHide()) {
                columns.remove(item);
            }
        }


        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        final ListView dialog_more_list = (ListView) view.findViewById(R.id.dialog_more_list);
        dialog_more_list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                final DialogItemBean bean = columns.get(position);
                TextView text = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                text.setText(bean.getTitle());

                // The click listener sits on the row view and is set again on every getView. A
                // recycled row therefore reports the bean currently bound to it, e.g. with types
                // [5, 9], the second row reports 9.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissProgress();
                        if (listener != null) {
                            listener.onDialogClick(bean.getType());
                        }
                    }
                });

                return convertView;
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismissProgress();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        // Width is 90% of the screen width, e.g. 1080 px gives 972.
        int width = (int) (DialogHelper.getScreenWidth(mContext) * 0.9);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width;
        wl.height = dm.heightPixels;

        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        mCusDialog.show();
    }

    /**
     * Receives the dialog on whose behalf a button was pressed.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Receives a row position (array menus) or an item type (bean menus).
     */
    public interface DialogOnClickListener {
        void onDialogClick(int index);
    }

    /**
     * Receives the final EditText content from showCustomEditDialog, which may be empty.
     */
    public interface OnEditDialogClickListener {
        void onClick(String text);
    }

    public interface OnSystemEditDialogClickListener {
        void onClick(String text);
    }

    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * Returns the AlertDialog slot, which is null after any dismiss method.
     */
    public static AlertDialog getDialog() {
        return mCusDialog;
    }

    /**
     * Overload with clearImg 0, which hides the clear button.
     */
    public static void showCustomEditDialog(Context mContext, String tip, String title, String hint, String text, final OnEditDialogClickListener listener) {
        showCustomEditDialog(mContext, tip, title, hint, text, 0, listener);
    }

    /**
     * Shows a centered input dialog built from dialog_edit_layout. It closes tracked dialogs first
     * but is never stored in a slot itself, so dismissProgress cannot close it; only its own
     * buttons, back press and outside touch can. The tip and the title are each hidden when empty.
     */
    public static void showCustomEditDialog(final Context mContext, String tip, String title, String hint, String text, int clearImg, final OnEditDialogClickListener listener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_layout, null);
        TextView dialog_edit_tip = (TextView) view.findViewById(R.id.dialog_tip);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        final EditText dialog_content_edit = (EditText) view.findViewById(R.id.dialog_content_edit);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        final ImageView dialog_content_clear = (ImageView) view.findViewById(R.id.dialog_content_clear);
        // With a drawable id, the clear button empties the field and hides itself, and a
        // TextWatcher then shows the button whenever the text is non-empty. Any exception during
        // this setup leaves the button hidden.
        if (clearImg == 0) {
            dialog_content_clear.setVisibility(View.GONE);
        } else {
            try {
                dialog_content_clear.setImageResource(clearImg);
                dialog_content_clear.setVisibility(View.VISIBLE);
                dialog_content_clear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog_content_edit.setText("");
                        dialog_content_clear.setVisibility(View.GONE);
                    }
                });
                dialog_content_edit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Button visibility follows text length: "abc" shows it, "" hides it. The
                        // watcher is attached before the initial setText below, so pre-filled text
                        // makes the button visible from the start.
                        if (dialog_content_edit.getText().toString().length() > 0) {
                            dialog_content_clear.setVisibility(View.VISIBLE);
                        } else {
                            dialog_content_clear.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                dialog_content_clear.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(tip)) {
            dialog_edit_tip.setText(tip);
            dialog_edit_tip.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_tip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
            dialog_title.setVisibility(View.VISIBLE);
        } else {
            dialog_title.setVisibility(View.GONE);
        }
        // Null or empty hint and text become "", so the field never shows the word null.
        dialog_content_edit.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        dialog_content_edit.setText(TextUtils.isEmpty(text) ? "" : text);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog editDialog = builder.create();
        editDialog.setCanceledOnTouchOutside(true);
        // Width is 90% of the screen width, height the full display height, and the window is
        // centered, yet it still uses the AnimBottom animation.
        int width = (int) (DialogHelper.getScreenWidth(mContext) * 0.9);
        Window window = editDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width;
        wl.height = dm.heightPixels;

        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        editDialog.show();

        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                editDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An EditText keeps its content after its dialog is dismissed, so reading the text
                // after dismiss() still gets what the user typed. The listener is called even when
                // the text is empty.
                editDialog.dismiss();
                String content = dialog_content_edit.getText().toString();
                if (listener != null) {
                    listener.onClick(content);
                }
            }
        });

        // 400 ms after show, the keyboard is requested and the cursor moved to the end, e.g.
        // "hello" puts it at 5. Any exception from setting the selection is ignored.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DialogHelper.showSoftInput(mContext, dialog_content_edit);

                try {
                    Editable etable = dialog_content_edit.getText();
                    Selection.setSelection(etable, etable.length());
                } catch (Exception ex) {

                }
            }
        }, 400);

        // 300 ms after the dialog closes, the keyboard is hidden if it is still up. The context is
        // cast to Activity here, so an Activity context is required or closing the dialog throws
        // ClassCastException.
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (DialogHelper.isSoftShowing((Activity) mContext)) {
                            InputMethodManager imm = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput only runs when isSoftShowing is true, so the toggle
                            // always hides the keyboard here and never shows it.
                            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                                    0);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * A stock AlertDialog holding a code-built EditText. It skips the destroyed check, leaves the
     * tracked dialogs alone and is never stored in a slot. Pre-filled text puts the cursor at its
     * end, e.g. "abc" gives index 3. Both buttons close the dialog, and only the positive one
     * passes the text on.
     */
    public static void showSystemEditDialog(final Context mContext, String hint, String title, String text, final OnSystemEditDialogClickListener listener) {
        final EditText et = new EditText(mContext);
        et.setHint(hint);

        if (!TextUtils.isEmpty(text)) {
            et.setText(text);
            et.setSelection(text.length());
        } else {
            et.setText("");
        }

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(
                mContext);
        inputDialog.setTitle(title).setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et.getText().toString();
                        if (listener != null) {
                            listener.onClick(content);
                        }
                    }
                }).setNegativeButton("取消", null);

        // Builder.show() creates and shows the dialog in one step, so outside-touch cancel can
        // only be set on the result afterwards.
        final AlertDialog dialog = inputDialog.show();
        dialog.setCanceledOnTouchOutside(true);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DialogHelper.showSoftInput(mContext, et);
            }
        }, 400);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // As in showCustomEditDialog, the context must be an Activity for this
                        // cast.
                        if (DialogHelper.isSoftShowing((Activity) mContext)) {
                            InputMethodManager imm = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                                    0);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Builds a plain Dialog and returns it unshown; the caller must call show(). A width of 0
     * means the full display width, and a height of 0 means WRAP_CONTENT.
     */
    public static Dialog showSystemDialog(Context mContext, View view, boolean cancleable, int width, int height) {
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setCancelable(cancleable);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width == 0 ? dm.widthPixels : width;
        wl.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        return dialog;
    }


    /**
     * Overload that centers the dialog (location 1).
     */
    public static AlertDialog showCustomDialog(Context mContext, View view, boolean cancelable, int width, int height) {
        return showCustomDialog(mContext, view, cancelable, width, height, 1);
    }

    /**
     * Width and height of 0 use the default size.
     * location: 0 top, 1 center, 2 bottom, anything else center.
     */
    public static AlertDialog showCustomDialog(Context mContext, View view, boolean cancelable, int width, int height, int location) {
        // Returns null when there is no view or the activity is gone. The dialog is built and
        // stored in mCusDialog but not shown, so the caller calls show(). Tracked dialogs are not
        // closed first: a dialog already in mCusDialog is replaced in the slot while it stays on
        // screen.
        if (view == null || DialogHelper.isActivityDestory(mContext)) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(cancelable);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(cancelable);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The default size applies only when both width and height are 0. Otherwise both values go
        // in as given, so layout constants such as WRAP_CONTENT can be passed for either one.
        if (width == 0 && height == 0) {
            int windowWidth = (int) (DialogHelper.getScreenWidth(mContext) * 0.9);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            wl.width = windowWidth;
            wl.height = dm.heightPixels;
        } else {
            wl.width = width;
            wl.height = height;
        }
        window.setAttributes(wl);
        switch (location) {
            case 0:
                window.setGravity(Gravity.TOP);
                break;
            case 1:
                window.setGravity(Gravity.CENTER);
                break;
            case 2:
                window.setGravity(Gravity.BOTTOM);
                break;
            default:
                window.setGravity(Gravity.CENTER);
                break;
        }
        window.setWindowAnimations(R.style.AnimBottom);
        return mCusDialog;
    }

    /**
     * 使用主色调的 more dialog
     */
    public static void showMoreDialogWithMainColor(Context mContext, List<DialogItemBean> list, final DialogOnClickListener listener) {

        // Defaults isTextRed to true, so the last visible item uses the delete color.
        showMoreDialogWithMainColor(mContext, list, true, listener);
    }

    /**
     * 使用主色调的 more dialog，isTextRed 时最后一项用删除色
     */
    public static void showMoreDialogWithMainColor(Context mContext, List<DialogItemBean> list, boolean isTextRed, final DialogOnClickListener listener) {
        // Same filtering and getType reporting as the bean-based showMoreDialog, but the cancel
        // text and the rows use app_main_color.
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        final List<DialogItemBean> columns = new ArrayList<>();
        columns.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            DialogItemBean item = list.get(i);
            if (item.isHide()) {
                columns.remove(item);
            }
        }


        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        final ListView dialog_more_list = (ListView) view.findViewById(R.id.dialog_more_list);
        dialog_more_list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                final DialogItemBean bean = columns.get(position);
                TextView text = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                text.setText(bean.getTitle());
                // The last row after hidden items are removed gets app_text_delete, e.g. with 3
                // visible items that is position 2. Both branches set a color, so a recycled row
                // never keeps the wrong one.
                if (position == columns.size() - 1 && isTextRed) {
                    text.setTextColor(mContext.getResources().getColor(R.color.app_text_delete));
                } else {
                    text.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissProgress();
                        if (listener != null) {
                            listener.onDialogClick(bean.getType());
                        }
                    }
                });
                return convertView;
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismissProgress();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        int width = (int) (DialogHelper.getScreenWidth(mContext) * 0.9);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width;
        wl.height = dm.heightPixels;

        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        mCusDialog.show();
    }


    /**
     * 删除dialog
     */
    public static void showDeleteDialog(final Context mContext, String content, final OnDialogClickListener listener) {
        // A centered confirm dialog built from dialog_delete_layout and stored in mCusDialog. The
        // cancel button only closes it, and the confirm button closes it and then notifies the
        // listener.
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_layout, null);

        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        // Empty content keeps the text already set in the layout.
        if (!TextUtils.isEmpty(content)) {
            dialog_content.setText(content);
        }

        TextView dialog_delete_cancel = (TextView) view.findViewById(R.id.dialog_delete_cancel);
        TextView dialog_delete_confirm = (TextView) view.findViewById(R.id.dialog_delete_confirm);

        dialog_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissProgress();
            }
        });

        dialog_delete_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracked dialog is read before dismissProgress clears it, so the listener
                // gets the dialog that was shown.
                AlertDialog shownDialog = DialogUtil.getDialog();
                DialogUtil.dismissProgress();
                if (listener != null) {
                    listener.onClick(shownDialog);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        // Width is 90% of the screen width, e.g. 720 px gives 648; the height is the full display
        // height, centered.
        int width = (int) (DialogHelper.getScreenWidth(mContext) * 0.9);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wl.width = width;
        wl.height = dm.heightPixels;

        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        mCusDialog.show();
    }
}
