/*
 * Shows the saved weather cities as a grid of square cells, followed by one extra cell that opens
 * the add-city screen. The citys list is shared with the owning ModWeatherStyle1CityActivity, and
 * updateCity changes it in place. FinalDb holds the persisted copy, and here only the delete
 * button touches it. setStatus switches the grid into delete mode, where each city cell shows a
 * delete icon as long as at least two cities remain. With fewer cities, binding calls the
 * activity's cancel instead. After a delete, the activity is told through isChange.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1AddCityActivity;
import com.zenbefen.android.factory.ModWeatherStyle1CityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class WeatherAddAdapter extends BaseAdapter {

    private Context mContext;
    private List<WeatherCityBean> citys;
    // 判断是否执行删除动作
    private boolean isDelete = false;
    private FinalDb fdb;
    private ModWeatherStyle1CityActivity activity;

    public WeatherAddAdapter(ModWeatherStyle1CityActivity activity, List<WeatherCityBean> citys, FinalDb fdb) {
        super();
        this.activity = activity;
        mContext = activity.getApplicationContext();
        this.citys = citys;
        this.fdb = fdb;
    }

    @Override
    public int getCount() {
        // One more than the city count, so the last position is always the add cell and never
        // indexes citys.
        return citys.size() + 1;
    }

    public List<WeatherCityBean> getData() {
        return citys;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the city bean; getCity reads a name by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changing the mode rebinds every visible cell, so the delete icons appear or disappear.
     */
    public void setStatus(boolean setStatus) {
        this.isDelete = setStatus;
        notifyDataSetChanged();
    }

    public void updateCity(String city, boolean add, int position) {
        if (add) {
            // Only the name is set, so the new cell shows no temperature or icon.
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(city);
            citys.add(bean);
        } else {
            // Removal is by index, so position must lie between 0 and citys.size() - 1.
            citys.remove(position);
        }
        notifyDataSetChanged();
    }

    public void updateCity(WeatherCityBean city, boolean add, int position) {
        // A null bean is ignored, and the grid is not refreshed.
        if (city == null) {
            return;
        }
        if (add) {
            citys.add(city);
        } else {
            citys.remove(position);
        }
        notifyDataSetChanged();
    }

    public String getCity(int position) {
        return citys.get(position).getCity_name();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_add_grid, null);
            holder = new Holder();
            holder.weather_add_city_layout = (RelativeLayout) convertView.findViewById(R.id.weather_add_city_layout);
            holder.weather_add_city_show_layout = (LinearLayout) convertView.findViewById(R.id.weather_add_city_show_layout);
            holder.weatherAddCityName = (TextView) convertView.findViewById(R.id.weather_add_city_name);
            holder.weatherAddCityIcon = (ImageView) convertView.findViewById(R.id.weather_add_city_icon);
            holder.weatherAddCityTemp = (TextView) convertView.findViewById(R.id.weather_add_city_temp);
            holder.weatherCityAddImg = (ImageView) convertView.findViewById(R.id.weather_city_add_img);
            holder.weatherCityDelete = (ImageView) convertView.findViewById(R.id.weather_city_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Cells are square at 26.7% of the screen width held in Variable.WIDTH; for example, 1080
        // px gives (int) 288.36 = 288 px.
        int width = (int) (Variable.WIDTH * 0.267);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);

        holder.weather_add_city_layout.setLayoutParams(lp);

        if (position == getCount() - 1) {
            Util.setVisibility(holder.weather_add_city_show_layout, View.GONE);
            Util.setVisibility(holder.weatherCityAddImg, View.VISIBLE);
        } else {
            Util.setVisibility(holder.weather_add_city_show_layout, View.VISIBLE);
            Util.setVisibility(holder.weatherCityAddImg, View.GONE);
        }
        // The add cell has no bean and skips this block; temperature and icon are written only
        // when present.
        if (position != getCount() - 1) {
            Util.setText(holder.weatherAddCityName, citys.get(position).getCity_name());
            if (citys.get(position).getCity_temp() != null) {
                Util.setText(holder.weatherAddCityTemp, citys.get(position).getCity_temp());
            }
            if (citys.get(position).getCity_img() != null) {
                ImageLoaderUtil.loadingImg(mContext, holder.weatherAddCityIcon, ImageLoaderUtil.setImageLoadMap(citys.get(position).getCity_img(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), Util.toDip(30), Util.toDip(30)),
                        null);
            }
        }
        if (isDelete) {
            // 默认城市不允许做删除操作
            if (getCount() > 2)
            {
                if (position!=getCount() - 1)
                Util.setVisibility(holder.weatherCityDelete, View.VISIBLE);
                else {
                    Util.setVisibility(holder.weatherCityDelete, View.GONE);
                }
            }
            else {
                Util.setVisibility(holder.weatherCityDelete, View.GONE);
                // In delete mode this calls the activity's cancel during binding, once for each
                // cell bound.
                activity.cancel();
            }

        } else {
            Util.setVisibility(holder.weatherCityDelete, View.GONE);
        }

        holder.weatherCityDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The database rows are deleted first, then the in-memory entry at the captured
                // position is removed and the grid refreshed. Every saved row whose city_name
                // matches is deleted, not just one.
                fdb.deleteByWhere(WeatherCityBean.class, new String[]{"city_name"}, new String[]{citys.get(position).getCity_name()});
                updateCity(citys.get(position).getCity_name(), false, position);
                activity.isChange();
            }
        });

        holder.weatherCityAddImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ModWeatherStyle1AddCityActivity.class);
                String bgUrl=activity.getBgUrl();
                if (bgUrl!=null)
                intent.putExtra("bg",bgUrl);
                // Request code 4098 identifies this launch when the add-city result returns to the
                // activity; the background URL goes along as "bg" only when the activity has one.
                activity.startActivityForResult(intent, 4098);
            }
        });


        return convertView;
    }

    class Holder {
        private RelativeLayout weather_add_city_layout;
        private LinearLayout weather_add_city_show_layout;
        private TextView weatherAddCityName;
        private ImageView weatherAddCityIcon;
        private TextView weatherAddCityTemp;
        private ImageView weatherCityAddImg;
        private ImageView weatherCityDelete;
    }

}
