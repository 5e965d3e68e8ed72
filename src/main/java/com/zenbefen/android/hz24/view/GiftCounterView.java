/*
 * A counter with minus and plus buttons whose only state is the text of tvCount, written as the
 * prefix "礼物数" followed by an integer. getCount recovers the number by stripping that prefix and
 * parsing the rest. The buttons rewrite that text. The TextWatcher then notifies
 * CountChangeListener and records oldCount, so both listeners see a before/after pair. Only the
 * (Context, AttributeSet) constructor inflates the layout and wires the listeners. The other two
 * constructors leave the child views null.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenbefen.android.hz24.R;

public class GiftCounterView extends LinearLayout {
    private ImageView imgMinus;
    private ImageView imgAdd;
    private TextView tvCount;
    private OnOptionClickListener clickListener;
    /**
     * A maxCount of 0 means no upper limit for the plus button. oldCount is the last value the
     * text watcher parsed.
     */
    private int maxCount = 0,minCount = 0,oldCount = 0;
    private CountChangeListener listener;

    public GiftCounterView(Context context) {
        super(context);
   }

    public GiftCounterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
       LayoutInflater.from(context).inflate(R.layout.number_change_view1,this);
       imgMinus = findViewById(R.id.iv_minus);
       imgAdd = findViewById(R.id.iv_add);
       tvCount = findViewById(R.id.tv_count);
        setListener();
    }

    public GiftCounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setClickListener(OnOptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(CountChangeListener listener ) {
        this.listener = listener;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTextColor(int textColor) {
       tvCount.setTextColor(textColor);
    }

    /**
     * Rewrites the text, which fires the text watcher and so notifies CountChangeListener.
     */
    public void setTextCount(int  count) {
        tvCount.setText("礼物数"+count);
    }

    private void setListener() {
        imgMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement floor is zero. At 0 a toast is shown and the text is left
                // unchanged.
                if (getCount() == 0){
                    Toast.makeText(getContext(),"已经不能再减了",Toast.LENGTH_SHORT).show();
                }else{
                    if (clickListener != null) {
                        // OnOptionClickListener sees the proposed value before the text is
                        // rewritten. The rewrite on the next line then fires CountChangeListener
                        // with the same pair.
                        clickListener.onChange(oldCount, getCount() - 1);
                    }
                   tvCount.setText("礼物数"+((getCount())-1));
                }
            }
        });
        imgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxCount != 0 && getCount() >= maxCount){
                    Toast.makeText(getContext(),"已经不能再加了",Toast.LENGTH_SHORT).show();
                }else {
                    // Incrementing reveals the minus button and the count if the minus button is
                    // invisible.
                    if (imgMinus.getVisibility() == View.INVISIBLE){
                        imgMinus.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.VISIBLE);
                    }
                    if (clickListener != null) {
                        clickListener.onChange(oldCount, getCount() + 1);
                    }
                   tvCount.setText("礼物数"+((getCount())+1));
                }
            }
        });

        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener!=null && !TextUtils.isEmpty(tvCount.getText().toString())){
                    // Reports the previous value as oldCount, because oldCount is only updated on
                    // the following line.
                    listener.onChange(oldCount, Integer.parseInt(tvCount.getText().toString().replace("礼物数","")));
                }
                oldCount = Integer.parseInt(tvCount.getText().toString().replace("礼物数",""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public interface OnOptionClickListener {
        void onChange(int oldCount,int newCount);
    }  public interface CountChangeListener {
        void onChange(int oldCount,int newCount);
    }

    public int getCount(){
        // For example, the text "礼物数5" yields 5. If the remainder is not an integer,
        // Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(tvCount.getText().toString().replace("礼物数",""));
    }
}
