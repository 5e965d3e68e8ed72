/*
 * Abstract PopupWindow with a transparent background that holds the shortcut module list.
 * Subclasses bind the list and override showPopwindow to place themselves.
 */
package com.zenbefen.android.factory.views.func;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.bean.ModuleBean;

import java.util.ArrayList;

public abstract class IShortCutView extends PopupWindow {
    protected ArrayList<ModuleBean> shortMouleList;
    public IShortCutView(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setShortMouleList(ArrayList<ModuleBean> shortMouleList){
        this.shortMouleList=shortMouleList;
    }

    /**
     * Does nothing here, so a subclass that does not override it is never shown.
     */
    public void showPopwindow(View anchorView) {
    }

    public void dismissPopWindow(){
        this.dismiss();
    }


}
