/*
 * Binds the nested item rows of a unit shown by DisListAdapter. Each row shows the item name with
 * the first occurrence of its keyword highlighted, using the same font-tag splitting as the unit
 * rows.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.DisResult;

import java.util.List;

public class DisListItemAdapter extends BaseQuickAdapter<DisResult.UnitList.ItemList, BaseViewHolder> {

    public DisListItemAdapter(@Nullable List data) {
        super(R.layout.item_dis_item_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisResult.UnitList.ItemList item) {
        helper.setText(R.id.name_tv,item.getName());
        // An empty keyword keeps the plain name set above. A keyword that does not appear in the
        // name, or a null name, writes the plain name again. A null keyword throws.
        if(item.getKeyword().length()>0){
            String content=item.getName();
            String keyWord=item.getKeyword();
            if(content!=null&&content.contains(item.getKeyword())){
                int start=content.indexOf(keyWord);
                int end=start+keyWord.length();

                String preText=content.substring(0,start);
                String keyText=content.substring(start,end);
                String lastText=content.substring(end,content.length());

                helper.setText(R.id.name_tv, Html.fromHtml(preText+"<font color=#F85906>"+keyText+"</font>"+ lastText));
            }else{
                helper.setText(R.id.name_tv,item.getName());
            }
        }
    }
}
