/*
 * Shows an air-quality card: the constructor inflates the layout, caches its views and sizes seven
 * scale labels under a seek bar that is disabled so it only displays a value. setData then fills
 * the card from one bean. It maps the AQI onto the bar, shows each pollutant pair only when both
 * values are present, shows the AQI and its level, and formats the publish time. Views are cached
 * once in initView, so setData can be called again to refresh the same card.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherQualityView extends RelativeLayout {

    /**
     * 空气质量布局--包括pm2.5数值
     */
    private LinearLayout weather_air_pm_layout_1;
    private LinearLayout weather_air_pm_layout_2;
    private LinearLayout weather_air_pm_layout_3;

    /**
     * Divider 1 follows the visibility of the second pollutant row and divider 2 that of the
     * third.
     */
    private View weather_air_pm_divider_1,weather_air_pm_divider_2;

    private TextView weather_air_publicer_tv,weather_air_pm_pollute_tv,weather_air_pm_pollute_level_tv;
    private TextView weather_air_pm2_tv,weather_air_pm10_tv,weather_air_no2_tv;
    private TextView weather_air_so2_tv,weather_air_co_tv,weather_air_o3_tv;
    /**
     * Display-only bar; its range is set to 0..500 in setData.
     */
    private SeekBar seekBar;

    public WeatherQualityView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context mContext){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_weather_quality, null);
        addView(view);
        weather_air_pm_layout_1 = (LinearLayout) view.findViewById(R.id.weather_air_pm_layout_1);
        weather_air_pm_layout_2 = (LinearLayout) view.findViewById(R.id.weather_air_pm_layout_2);
        weather_air_pm_layout_3 = (LinearLayout) view.findViewById(R.id.weather_air_pm_layout_3);

        weather_air_pm_divider_1 = view.findViewById(R.id.weather_air_pm_divider_1);
        weather_air_pm_divider_2 = view.findViewById(R.id.weather_air_pm_divider_2);

        weather_air_publicer_tv = (TextView) view.findViewById(R.id.weather_air_publicer_tv);
        weather_air_pm_pollute_tv = (TextView) view.findViewById(R.id.weather_air_pm_pollute_tv);
        weather_air_pm_pollute_level_tv = (TextView) view.findViewById(R.id.weather_air_pm_pollute_level_tv);
        weather_air_pm2_tv = (TextView) view.findViewById(R.id.weather_air_pm2_tv);
        weather_air_pm10_tv = (TextView) view.findViewById(R.id.weather_air_pm10_tv);
        weather_air_no2_tv = (TextView) view.findViewById(R.id.weather_air_no2_tv);
        weather_air_so2_tv = (TextView) view.findViewById(R.id.weather_air_so2_tv);
        weather_air_co_tv = (TextView) view.findViewById(R.id.weather_air_co_tv);
        weather_air_o3_tv = (TextView) view.findViewById(R.id.weather_air_o3_tv);

        LinearLayout scrollLayout = (LinearLayout) this.findViewById(R.id.weather_air_scroll_ll);

        seekBar= (SeekBar) this.findViewById(R.id.weather_air_seekBar);
        LinearLayout seekBarLayout= (LinearLayout) this.findViewById(R.id.weather_air_seekBar_ll);
        TextView weather_air_seekBar_tv1=(TextView) view.findViewById(R.id.weather_air_seekBar_tv1);
        TextView weather_air_seekBar_tv2=(TextView) view.findViewById(R.id.weather_air_seekBar_tv2);
        TextView weather_air_seekBar_tv3=(TextView) view.findViewById(R.id.weather_air_seekBar_tv3);
        TextView weather_air_seekBar_tv4=(TextView) view.findViewById(R.id.weather_air_seekBar_tv4);
        TextView weather_air_seekBar_tv5=(TextView) view.findViewById(R.id.weather_air_seekBar_tv5);
        TextView weather_air_seekBar_tv6=(TextView) view.findViewById(R.id.weather_air_seekBar_tv6);
        TextView weather_air_seekBar_tv7=(TextView) view.findViewById(R.id.weather_air_seekBar_tv7);

        // The usable width (screen width less 60 px) is split into twelve units: the two end
        // labels take one each and the five middle labels two each. For example, WIDTH 1080 gives
        // widths of 85 and 170, which sum to 1020.
        int width1=(Variable.WIDTH-60)/12;
        int width2=(Variable.WIDTH-60)/6;
        int width3=(Variable.WIDTH-60)/6;
        int width4=(Variable.WIDTH-60)/6;
        int width5=(Variable.WIDTH-60)/6;
        int width6=(Variable.WIDTH-60)/6;
        int width7=(Variable.WIDTH-60)/12;

        weather_air_seekBar_tv1.getLayoutParams().width=width1;
        weather_air_seekBar_tv2.getLayoutParams().width=width2;
        weather_air_seekBar_tv3.getLayoutParams().width=width3;
        weather_air_seekBar_tv4.getLayoutParams().width=width4;
        weather_air_seekBar_tv5.getLayoutParams().width=width5;
        weather_air_seekBar_tv6.getLayoutParams().width=width6;
        weather_air_seekBar_tv7.getLayoutParams().width=width7;

        // Disabling stops the user from dragging the marker; progress still updates from code.
        seekBar.setEnabled(false);
    }


    /**
     * 设置空气质量数据
     */
    public void setData(WeatherStye1Bean data){

        try{
            seekBar.setMax(500);
            // A null or non-numeric AQI throws NumberFormatException. It is caught below, so the
            // bar keeps its previous progress while the rest of the card is still filled.
            int aqiNum=Integer.parseInt(data.getAqi());
            // Three linear bands on a 500 scale with integer division: AQI 150 gives 250, and 199
            // gives 331, ending the first band.
            if(aqiNum<200){
                seekBar.setProgress(aqiNum*5/3);
            }else if( (aqiNum<300) && (aqiNum>=200) ){
                // AQI 200 to 299 starts at 339 and climbs 5/6 per point, so 299 reaches 421.
                seekBar.setProgress(333+6+(aqiNum-200)*5/6);
            }else if((aqiNum>=300)){
                // From 300 it starts at 422 and climbs 12/5 per point. AQI 330 gives 494, and
                // larger values exceed 500, which the SeekBar clamps to its maximum.
                seekBar.setProgress(416+6+(aqiNum-300)*12/5);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Each row needs both of its values; if either is empty the whole row is hidden rather
        // than shown half-filled.
        if(Util.isEmpty(data.getPm25())==false&&Util.isEmpty(data.getPm10())==false){
            Util.setText(weather_air_pm2_tv,data.getPm25());
            Util.setText(weather_air_pm10_tv,data.getPm10());
            Util.setVisibility(weather_air_pm_layout_1,View.VISIBLE);
        }else{
            Util.setVisibility(weather_air_pm_layout_1,View.GONE);
        }
        if(Util.isEmpty(data.getNo2())==false&&Util.isEmpty(data.getSo2())==false){
            Util.setText(weather_air_no2_tv,data.getNo2());
            Util.setText(weather_air_so2_tv,data.getSo2());
            Util.setVisibility(weather_air_pm_layout_2,View.VISIBLE);
            Util.setVisibility(weather_air_pm_divider_1,View.VISIBLE);
        }else{
            Util.setVisibility(weather_air_pm_layout_2,View.GONE);
            Util.setVisibility(weather_air_pm_divider_1,View.GONE);
        }
        if(Util.isEmpty(data.getCo())==false&&Util.isEmpty(data.getO3())==false){
            Util.setText(weather_air_co_tv,data.getCo());
            Util.setText(weather_air_o3_tv,data.getO3());
            Util.setVisibility(weather_air_pm_layout_3,View.VISIBLE);
            Util.setVisibility(weather_air_pm_divider_2,View.VISIBLE);
        }else{
            Util.setVisibility(weather_air_pm_layout_3,View.GONE);
            Util.setVisibility(weather_air_pm_divider_2,View.GONE);
        }

        if(Util.isEmpty(data.getAqi())){
            Util.setVisibility(weather_air_pm_pollute_tv,View.GONE);
        }else{
            Util.setText(weather_air_pm_pollute_tv,data.getAqi());
            Util.setVisibility(weather_air_pm_pollute_tv,View.VISIBLE);
        }
        // The level label is gated on the AQI, not on the level value, so it shows getQlty
        // whenever an AQI is present.
        if(Util.isEmpty(data.getAqi())){
            Util.setVisibility(weather_air_pm_pollute_level_tv,View.GONE);
        }else{
            Util.setText(weather_air_pm_pollute_level_tv,data.getQlty());
            Util.setVisibility(weather_air_pm_pollute_level_tv,View.VISIBLE);
        }

        // The timestamp is in seconds and is multiplied by 1000 for Date. With no timestamp the
        // publish line is hidden. The time is formatted in the device time zone.
        if(Util.isEmpty(data.getUpdate_timestamp())){
            Util.setVisibility(weather_air_publicer_tv,View.GONE);
        }else{
            // This parse is outside the try above, so a non-numeric timestamp throws out of
            // setData after the other rows are already set.
            long time=Long.parseLong(data.getUpdate_timestamp());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date = new Date(time * 1000);
            // The publish text is the prefix resource, then the 24-hour HH:mm time, then the
            // suffix resource.
            String result=Util.getString(R.string.weather_publisher)+format.format(date)
                    +Util.getString(R.string.weather_publish);
            Util.setText(weather_air_publicer_tv,result);
            Util.setVisibility(weather_air_publicer_tv,View.VISIBLE);
        }
    }
}
