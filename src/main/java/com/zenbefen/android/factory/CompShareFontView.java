/*
 * Lets the user pick one of four font size levels, 0 to 3, through a seek bar, a group of four
 * radio labels and down/up buttons that are kept in sync. The constructor inflates the layout and
 * sizes it. setData then stores the caller's sign and starting level and wires the listeners.
 * Every user change goes through setFontSize, which redraws both controls via setCheckLayout and
 * posts the level under the "news_font_size" key with the stored sign.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.library.EventUtil;

public class CompShareFontView extends LinearLayout {

	private Context mContext;
	private LinearLayout.LayoutParams textLp;
	private RadioButton font_label_0, font_label_1, font_label_2,
			font_label_3;
	private ImageView font_down, font_up;
	private SeekBar seek_bar;
	private RelativeLayout.LayoutParams seekLp;
	private String sign;
	private int fontSize;
	private RadioGroup font_text_layout;

	public CompShareFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFontView();
	}

	public CompShareFontView(Context context) {
		super(context);
		mContext = context;
		initFontView();
	}

	private void initFontView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.share_adjust_font, null);
		font_text_layout = (RadioGroup) view.findViewById(R.id.font_text_layout);
		font_label_0 = (RadioButton) view.findViewById(R.id.font_label_0);
		font_label_1 = (RadioButton) view.findViewById(R.id.font_label_1);
		font_label_2 = (RadioButton) view.findViewById(R.id.font_label_2);
		font_label_3 = (RadioButton) view.findViewById(R.id.font_label_3);
		font_down = (ImageView) view.findViewById(R.id.font_down);
		seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
		font_up = (ImageView) view.findViewById(R.id.font_up);
		seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
		textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();
		// The bar takes 70% of ShareVariable.WIDTH and the label row 4/3 of that; with a width of
		// 1080 this gives 756 and 1008 pixels.
		seekLp.width = (int) (ShareVariable.WIDTH * 0.7);
		textLp.width = (int) (ShareVariable.WIDTH * 0.7 * 4 / 3);
		seek_bar.setLayoutParams(seekLp);
		font_text_layout.setLayoutParams(textLp);
		addView(view);
	}

	public void setData(String sign, int fontsize) {
		this.sign = sign;
		this.fontSize = fontsize;
		// This runs before any listener is attached, so on the first call the initial level is
		// shown without posting an event.
		setCheckLayout(fontSize);
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// snap the released position to one of the four size steps
				int progress = seekBar.getProgress();
				// Releasing the thumb snaps it to one of the stops 0, 33, 66 or 100; for example,
				// a release at 40 falls below 51, becomes level 1 and is redrawn at 33.
				if (progress < 17) {
					fontSize = 0;
				} else if (progress < 51) {
					fontSize = 1;
				} else if (progress < 83) {
					fontSize = 2;
				} else {
					fontSize = 3;
				}
				setFontSize(fontSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

			}
		});
		
		font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first three labels is treated as level 3.
				if (checkedId == R.id.font_label_0) {
					fontSize = 0;
				} else if (checkedId == R.id.font_label_1) {
					fontSize = 1;
				} else if (checkedId == R.id.font_label_2) {
					fontSize = 2;
				} else {
					fontSize = 3;
				}
				setFontSize(fontSize);
			}
		});

		font_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Down and up keep the level within 0 to 3 by ignoring presses at either end.
				if (fontSize == 0) {
					return;
				}
				fontSize--;
				setFontSize(fontSize);
			}
		});
		font_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fontSize == 3) {
					return;
				}
				fontSize++;
				setFontSize(fontSize);
			}
		});
	}

	private void setFontSize(int fontSize) {
		setCheckLayout(fontSize);
		EventUtil.getInstance().post(sign, "news_font_size", fontSize);
	}

	private void setCheckLayout(int fontSize) {
		// Maps a level to its seek bar stop and radio label; any value other than 0, 2 or 3 shows
		// as level 1 at progress 33.
		switch (fontSize) {
		case 0:
			seek_bar.setProgress(0);
			font_label_0.setChecked(true);
			break;
		case 2:
			seek_bar.setProgress(66);
			font_label_2.setChecked(true);
			break;
		case 3:
			seek_bar.setProgress(100);
			font_label_3.setChecked(true);
			break;
		default:
			seek_bar.setProgress(33);
			font_label_1.setChecked(true);
			break;
		}
	}
}
