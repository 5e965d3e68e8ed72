/*
 * A one-button dialog whose body text can be replaced at any time; pressing yes closes it and then
 * hands control to the ShowInterface callback given at construction, so the caller decides what
 * opens next.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class BanLiDialog extends BaseDialog{
	private Context mContext;
	private TextView title;
	private TextView body;
	private Button yes;
	private ShowInterface showInterface;
	
	

	public BanLiDialog(Context context,ShowInterface showInterface) {
		super(context,R.style.dialog);
		this.mContext=context;
		this.showInterface=showInterface;

	}
	/**
	 * Works straight after construction, because the base constructor already ran findViews and
	 * bound body.
	 */
	public void changeView(String text){
		body.setText(text);
		
	}


	@Override
	protected int getLayoutId() {
		return R.layout.dialog_banli;
	}

	@Override
	protected void setWindowParam() {
		
	}

	@Override
	protected void addLinstenr() {
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				dismiss();
				// Called after dismiss, so any dialog the callback opens does not sit over this
				// one.
				showInterface.showDialog();
			}
		});
	}

	@Override
	protected void findViews() {
		title=(TextView)findViewById(R.id.title);
		body=(TextView)findViewById(R.id.box);
		yes=(Button)findViewById(R.id.yes);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}
	
	public interface ShowInterface{
		void showDialog();
	}

}
