/*
 * Shows a caption-entry dialog limited to MAX_NUM characters, with a live character counter, and
 * passes the text to the listener on confirm. Input that contains characters from the listed
 * emoji-style ranges, the fullwidth character in the pattern, or line breaks is rejected. The soft
 * keyboard is opened 100 ms after the dialog appears. When the dialog closes, the keyboard is
 * hidden if isSoftShowing reports it as open.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.BarUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.rom.RomUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionTextDialogUtil {
    private final static int MAX_NUM = 10;

    public static void showCaptionDailog(final Context mContext, String last_strText, final DialogUtil.OnEditDialogClickListener onEditDialogClickListener) {
        // Closes any progress dialog from DialogUtil before the edit dialog opens.
        DialogUtil.dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.caption_text_dialog, null);
        final EditText contentEdit = view.findViewById(R.id.dialog_content_edit);
        final TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.dialog_confirm);

        String last_nickname_str = TextUtils.isEmpty(last_strText) ? "" : last_strText;

        String limitStr = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]" +
                "|[\uFF06]|[\r]|[\n]";
        final Pattern emojiPattern = Pattern.compile(limitStr, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        // If any character in the inserted text matches, returning "" drops the whole insertion,
        // so a pasted string with one emoji is rejected entirely; returning null keeps it
        // unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emojiPattern.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        // The length filter runs first and caps the text at 10 UTF-16 units. setText below also
        // passes through these filters, so a preset caption that is too long is cut and one that
        // matches the pattern is cleared.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUM), emojiFilter});
        contentEdit.setText(last_nickname_str);
        // Sets the counter for the preset text before any typing happens.
        HogeVideoUtil.setCursorText(contentTv, contentEdit.getText().length(), MAX_NUM);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Runs after every edit, including filtered ones, so the counter always matches
                // the current length.
                HogeVideoUtil.setCursorText(contentTv, edt.length(), MAX_NUM);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog editDialog = builder.create();
        editDialog.setCanceledOnTouchOutside(true);
        Window window = editDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is changed only after show(), once the window attributes exist; with
        // Variable.WIDTH at 1080 the dialog is 777 px wide.
        editDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (Variable.WIDTH * 0.72f);
        window.setAttributes(params);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        // The dialog is dismissed first, then the raw text, which may be empty, goes to the
        // listener.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
                String content = contentEdit.getText().toString();
                if (onEditDialogClickListener != null) {
                    onEditDialogClickListener.onClick(content);
                }
            }
        });
        // Delayed 100 ms so the dialog window exists and can take focus before the keyboard is
        // requested.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                showSoftInput(contentEdit);
            }
        }, 100);
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // mContext is cast to Activity here, so this dialog must be opened with an
                // Activity context.
                if (CaptionTextDialogUtil.isSoftShowing((Activity) mContext)) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // On ROMs matched by RomUtils.checkIsMeizuRom the keyboard is hidden through
                    // the decor view's window token; on others it is toggled, which relies on
                    // isSoftShowing having found it open.
                    if (RomUtils.checkIsMeizuRom()) {
                        imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
                    } else {
                        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    }
                }

            }
        });

    }

    private static void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) CoreUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // SHOW_FORCED opens the keyboard even though focus was set in code rather than by a touch.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /********
     * 判断软键盘状态，已收起 还是 弹出
     *
     * @param mActivity
     * @return true：未隐藏  false：已隐藏
     */
    private static boolean isSoftShowing(Activity mActivity) {
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getHeight();
        //获取导航栏的高度
        int softHeight = BarUtils.getNavigationBarHeight(mActivity);
        //获取软键盘是否隐藏的Rect
        Rect rect = new Rect();
        // rect.bottom is the bottom edge of the visible area; the keyboard shrinks it.
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //计算软键盘显示状态下应该出现的undecorH
        int undecorH = screenHeight - softHeight;
        // Example: decor height 2000 and navigation bar 100 give undecorH 1900; rect.bottom 1900
        // returns false, while 1200 with the keyboard open returns true. Any other mismatch also
        // counts as showing.
        return undecorH - rect.bottom != 0;
    }
}
