/*
 * A bottom-anchored dialog with a seek bar that sets the brightness of the hosting Activity's
 * window and saves it under the preference key myBrightness. The constructors inflate the layout
 * and build the Dialog. show() displays it and then reloads the bar from the window brightness or
 * the saved value. setBrightness applies progress/100 to the window only when the user lets go of
 * the bar, so dragging has no effect until release. Other members write the system-wide brightness
 * and brightness-mode settings through the application's ContentResolver.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

public class BrightnessPopWindow {
    private SeekBar seek_bar;
    private ImageView light_icon,dark_icon;
    /**
     * Brightness on a 0 to 1 scale, last read or set; setSystemScreenBrightness saves this field
     * rather than its own argument.
     */
    private float brightness;
    /**
     * Must be an Activity, because getSystemScreenBrightness and setBrightness cast it to one.
     */
    private Context mContext;
    private View childView;
    private Dialog dialog;
    private RelativeLayout.LayoutParams seekLp;
    private INewsDetailCallBack listener;

    public BrightnessPopWindow(Context c){
        mContext = c;
        initChildView();
        initPop();
    }

    public BrightnessPopWindow(Context c,INewsDetailCallBack callBack){
        mContext = c;
        listener = callBack;
        initChildView();
        initPop();
    }

    private void initChildView(){
        childView = LayoutInflater.from(mContext).inflate(R.layout.brightness_view_style1, null);
        seek_bar = (SeekBar) childView.findViewById(R.id.seek_bar);
        dark_icon = (ImageView) childView.findViewById(R.id.dark_icon);
        light_icon = (ImageView) childView.findViewById(R.id.light_icon);

        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        // Bar width is Variable.WIDTH minus twice Util.toDip(33).
        seekLp.width = Variable.WIDTH -Util.toDip(33) *2;
        seek_bar.setLayoutParams(seekLp);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position at release is applied.
                int progress = seekBar.getProgress();
                setBrightness(progress);
            }
        });
    }

    private void initPop(){
        dialog = new Dialog(mContext,R.style.MyDialogStyle);
        dialog.setContentView(childView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is Variable.WIDTH minus Util.toDip(20); with bottom gravity, y raises it by
        // Util.toDip(10) from the bottom edge.
        lp.width = Variable.WIDTH -Util.toDip(20);
        lp.y = Util.toDip(10);//dialog距离底边的距离
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);//添加动画
    }

    public void show(){
        if (dialog == null){
            initChildView();
            initPop();
        }
        dialog.show();
        // Read after show() so each opening reflects the current window brightness.
        getBrightness();
    }

    private void getBrightness(){
        brightness = getSystemScreenBrightness();
        // Example: 0.45 becomes progress 45; a saved value of 0, or one ConvertUtils cannot parse,
        // gives 0.
        float progress = brightness  * 100;
        seek_bar.setProgress((int) progress);
    }

    private float getSystemScreenBrightness(){
        Window window = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = lp.screenBrightness;
        // screenBrightness is negative when the window follows the system setting; that case and 0
        // both fall back to the saved preference.
        if (f<=0){
            return ConvertUtils.toFloat(SharedPreferenceService.getInstance(mContext).get("myBrightness",""), 0.0f);
        }
        return f;
    }

    private void setSystemScreenBrightness(int progress){
        // Writes the raw progress into Settings.System.SCREEN_BRIGHTNESS, whose scale is separate
        // from the 0 to 100 bar, then notifies observers of that URI.
        Settings.System.putInt(BaseApplication.getInstance().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,progress);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        BaseApplication.getInstance().getContentResolver().notifyChange(uri,null);
        SharedPreferenceService.getInstance(mContext).put("myBrightness",brightness+"");
    }

    public void setScreenMode(int value){
        try{
            // The platform stores 0 for manual and 1 for automatic under this key; any exception
            // is printed and ignored.
            Settings.System.putInt(BaseApplication.getInstance().getContentResolver(), "screen_brightness_mode", value);
            Uri uri = Settings.System.getUriFor("screen_brightness_mode");
            BaseApplication.getInstance().getContentResolver().notifyChange(uri,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setBrightness(int progress) {
        brightness = progress / 100.0f;
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clamping: progress 150 would give 1 and progress 0 gives 0, while progress 1 gives 0.01
        // and is kept because the check is strict.
        if (brightness > 1) {
            brightness = 1f;
        } else if (brightness < 0.01f) {
            brightness = 0f;
        }
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
        SharedPreferenceService.getInstance(mContext).put("myBrightness",brightness+"");
    }
}
