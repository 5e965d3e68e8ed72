package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.fragment.ModHarvestStyle10ContentFragment;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.library.EventUtil;

/**
 * Site page of the "hot" tab of harvest style 5: the contents of the site in the "site_id"
 * argument, under a back row that asks the parent to show the grid of sites again.
 */
public class ModHarvestStyle5Hot42SubTmiFragment extends ModHarvestStyle10ContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.harvest5_hot4_site_layout, container, false);
        TextView back = (TextView) root.findViewById(R.id.harvest5_hot4_site_back);
        LinearLayout listLayout = (LinearLayout) root.findViewById(R.id.harvest5_hot4_site_list);
        listLayout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", "1");
                EventUtil.getInstance().post(sign, "action_replace_subscribe_fra", bundle);
            }
        });
        return root;
    }
}
