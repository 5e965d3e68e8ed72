/*
 * List adapter that shows each ModuleBean as a row with its name and icon. Tapping a row opens
 * that module through Go2Util and then tells the listener, which the owning popup uses to dismiss
 * itself.
 */
package com.zenbefen.android.factory.views.func;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class ShortCutStyle2Adapter extends BaseAdapter {
    private Context mContext;
    private  List<ModuleBean> list;
    private OnShortCutClickListener mOnShortCutClickListener;

    public ShortCutStyle2Adapter(Context mContext, List<ModuleBean> list, OnShortCutClickListener mOnShortCutClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnShortCutClickListener = mOnShortCutClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
           // Inflated with a null parent, so the layout params on the item layout's root element
           // are not applied.
           convertView= LayoutInflater.from(mContext).inflate(R.layout.shortcur_style2_item,null);
            viewHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
            viewHolder.text=(TextView)convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row reuses the holder stored in its tag, which saves the findViewById
            // lookups.
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final ModuleBean bean=list.get(position);
        viewHolder.text.setText(bean.getName());
        ImageLoaderUtil.loadingImg(mContext,bean.getIcon(),viewHolder.icon);
        // A new listener is set on each bind, so a recycled row opens the bean now at its
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goModule(bean,v);
            }
        });
        return convertView;
    }

    /**
     * The module id is joined with an empty string and null extras, and the outlink is passed
     * alongside so Go2Util can choose the target.
     */
    private  void goModule(ModuleBean moudleBean,View view){
        Go2Util.goTo(mContext, Go2Util.join(moudleBean.getModule_id(), "", null),
                moudleBean.getOutlink(), "", null);

        // The listener runs after navigation has started and is called without a null check, so
        // the constructor must be given one.
        mOnShortCutClickListener.onShortCutClick(view);
    }

    class ViewHolder{
        ImageView icon;
        TextView text;
    }

    public  interface OnShortCutClickListener{
        void onShortCutClick(View view);
    }
}
