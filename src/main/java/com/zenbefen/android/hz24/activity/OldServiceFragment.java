/*
 * Builds a service screen of five groups of tappable text entries: traffic, life, hospital, live
 * and public. Each group shares one click listener, and that listener shows the tapped entry's
 * text as a short toast. onAttach keeps the host activity, and the listeners use it as the Toast
 * context. onInitView inflates service_layout_old, binds every entry in findViews and only then
 * attaches listeners in initViews. That order matters because initViews dereferences the fields
 * that findViews fills.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.hz24.R;

/**
 * 功能：便民fragment
 */
public class OldServiceFragment extends BaseFragment {
	/**
	 * Set in onAttach and used by every listener as the Toast context. The cast throws
	 * ClassCastException if the host is any other activity type.
	 */
	private MenuActivityNew mMenuActivity;

	/**
	 * The seven traffic entries, bound from ids traffic_one to traffic_seven, all share
	 * trafficListener.
	 */
	private TextView mTrafficOne; // 交通服务 1
	private TextView mTrafficTwo; // 交通服务 2
	private TextView mTrafficThree; // 交通服务 3
	private TextView mTrafficFour; // 交通服务 4
	private TextView mTrafficFive; // 交通服务 5
	private TextView mTrafficSix; // 交通服务 6
	private TextView mTrafficSeven; // 交通服务 7

	/**
	 * The life group has eight entries, ids life_one to life_eight, all wired to lifeListener.
	 */
	private TextView mLifeOne;
	private TextView mLifeTwo;
	private TextView mLifeThree;
	private TextView mLifeFour;
	private TextView mLifeFive;
	private TextView mLifeSix;
	private TextView mLifeSeven;
	private TextView mLifeEight;

	/**
	 * The seven hospital entries, ids hospital_one to hospital_seven, all share hospitalListener.
	 */
	private TextView mHospitalOne; // 医院服务 1
	private TextView mHospitalTwo; // 医院服务 2
	private TextView mHospitalThree; // 医院服务 3
	private TextView mHospitalFour; // 医院服务 4
	private TextView mHospitalFive; // 医院服务 5
	private TextView mHospitalSix; // 医院服务 6
	private TextView mHospitalSeven; // 医院服务 7

	/**
	 * The live group has eight entries, ids live_one to live_eight, all wired to liveListener.
	 */
	private TextView mLiveOne;
	private TextView mLiveTwo;
	private TextView mLiveThree;
	private TextView mLiveFour;
	private TextView mLiveFive;
	private TextView mLiveSix;
	private TextView mLiveSeven;
	private TextView mLiveEight;

	/**
	 * The seven public entries, ids public_one to public_seven, all share publicListener.
	 */
	private TextView mPublicOne; // 公共服务 1
	private TextView mPublicTwo; // 公共服务 2
	private TextView mPublicThree; // 公共服务 3
	private TextView mPublicFour; // 公共服务 4
	private TextView mPublicFive; // 公共服务 5
	private TextView mPublicSix; // 公共服务 6
	private TextView mPublicSeven; // 公共服务 7

	/**
	 * One instance serves all seven traffic entries. The view is cast to TextView, so it must only
	 * be attached to TextViews. The toast shows the label as it reads at click time: if an entry's
	 * text is changed later, the new text is shown.
	 */
	private View.OnClickListener trafficListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the text from the clicked view itself, so the same listener gives a different
			// toast for each entry.
			Toast.makeText(mMenuActivity, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	/**
	 * Shared by all eight life entries; it toasts the tapped entry's text, the same way
	 * trafficListener does.
	 */
	private View.OnClickListener lifeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mMenuActivity, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	/**
	 * Shared by all seven hospital entries; it toasts the tapped entry's text.
	 */
	private View.OnClickListener hospitalListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mMenuActivity, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
			switch (v.getId()) {
			
			default:
				break;
			}
		}
	};

	/**
	 * Shared by all eight live entries; it toasts the tapped entry's text.
	 */
	private View.OnClickListener liveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mMenuActivity, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	/**
	 * Shared by all seven public entries; it toasts the tapped entry's text.
	 */
	private View.OnClickListener publicListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mMenuActivity, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	/**
	 * Keeps the host activity as MenuActivityNew before any view of this fragment is inflated, so
	 * the field is already set when the first click can arrive.
	 */
	@Override
	public void onAttach(Activity activity) {
		mMenuActivity = (MenuActivityNew) getActivity();

		super.onAttach(activity);
	}

	/**
	 * Passing false for attachToRoot means container only supplies layout parameters. The returned
	 * root is attached by whoever called this method.
	 */
	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View root = inflater.inflate(R.layout.service_layout_old, container, false);

		// Must run before initViews, which calls setOnClickListener on every field bound here.
		findViews(root);
		initViews();
		
		return root;
	}

	/**
	 * 初始化View
	 * 
	 * @param root
	 */
	private void findViews(View root) {
		// Every id looked up here must exist in service_layout_old and refer to a TextView. A
		// missing id leaves its field null, and initViews then throws NullPointerException. A view
		// of another type makes the cast fail.
		mTrafficOne = (TextView) root.findViewById(R.id.traffic_one);
		mTrafficTwo = (TextView) root.findViewById(R.id.traffic_two);
		mTrafficThree = (TextView) root.findViewById(R.id.traffic_three);
		mTrafficFour = (TextView) root.findViewById(R.id.traffic_four);
		mTrafficFive = (TextView) root.findViewById(R.id.traffic_five);
		mTrafficSix = (TextView) root.findViewById(R.id.traffic_six);
		mTrafficSeven = (TextView) root.findViewById(R.id.traffic_seven);

		mLifeOne = (TextView) root.findViewById(R.id.life_one);
		mLifeTwo = (TextView) root.findViewById(R.id.life_two);
		mLifeThree = (TextView) root.findViewById(R.id.life_three);
		mLifeFour = (TextView) root.findViewById(R.id.life_four);
		mLifeFive = (TextView) root.findViewById(R.id.life_five);
		mLifeSix = (TextView) root.findViewById(R.id.life_six);
		mLifeSeven = (TextView) root.findViewById(R.id.life_seven);
		mLifeEight = (TextView) root.findViewById(R.id.life_eight);

		mHospitalOne = (TextView) root.findViewById(R.id.hospital_one);
		mHospitalTwo = (TextView) root.findViewById(R.id.hospital_two);
		mHospitalThree = (TextView) root.findViewById(R.id.hospital_three);
		mHospitalFour = (TextView) root.findViewById(R.id.hospital_four);
		mHospitalFive = (TextView) root.findViewById(R.id.hospital_five);
		mHospitalSix = (TextView) root.findViewById(R.id.hospital_six);
		mHospitalSeven = (TextView) root.findViewById(R.id.hospital_seven);

		mLiveOne = (TextView) root.findViewById(R.id.live_one);
		mLiveTwo = (TextView) root.findViewById(R.id.live_two);
		mLiveThree = (TextView) root.findViewById(R.id.live_three);
		mLiveFour = (TextView) root.findViewById(R.id.live_four);
		mLiveFive = (TextView) root.findViewById(R.id.live_five);
		mLiveSix = (TextView) root.findViewById(R.id.live_six);
		mLiveSeven = (TextView) root.findViewById(R.id.live_seven);
		mLiveEight = (TextView) root.findViewById(R.id.live_eight);

		mPublicOne = (TextView) root.findViewById(R.id.public_one);
		mPublicTwo = (TextView) root.findViewById(R.id.public_two);
		mPublicThree = (TextView) root.findViewById(R.id.public_three);
		mPublicFour = (TextView) root.findViewById(R.id.public_four);
		mPublicFive = (TextView) root.findViewById(R.id.public_five);
		mPublicSix = (TextView) root.findViewById(R.id.public_six);
		mPublicSeven = (TextView) root.findViewById(R.id.public_seven);

	}

	/**
	 * 初始化View的属性
	 */
	private void initViews() {
		// Wires 37 entries in total, 7 + 8 + 7 + 8 + 7. Each entry gets its group's single
		// listener instance, so any change to a listener affects its whole group.
		mTrafficOne.setOnClickListener(trafficListener);
		mTrafficTwo.setOnClickListener(trafficListener);
		mTrafficThree.setOnClickListener(trafficListener);
		mTrafficFour.setOnClickListener(trafficListener);
		mTrafficFive.setOnClickListener(trafficListener);
		mTrafficSix.setOnClickListener(trafficListener);
		mTrafficSeven.setOnClickListener(trafficListener);

		mLifeOne.setOnClickListener(lifeListener);
		mLifeTwo.setOnClickListener(lifeListener);
		mLifeThree.setOnClickListener(lifeListener);
		mLifeFour.setOnClickListener(lifeListener);
		mLifeFive.setOnClickListener(lifeListener);
		mLifeSix.setOnClickListener(lifeListener);
		mLifeSeven.setOnClickListener(lifeListener);
		mLifeEight.setOnClickListener(lifeListener);

		mHospitalOne.setOnClickListener(hospitalListener);
		mHospitalTwo.setOnClickListener(hospitalListener);
		mHospitalThree.setOnClickListener(hospitalListener);
		mHospitalFour.setOnClickListener(hospitalListener);
		mHospitalFive.setOnClickListener(hospitalListener);
		mHospitalSix.setOnClickListener(hospitalListener);
		mHospitalSeven.setOnClickListener(hospitalListener);

		mLiveOne.setOnClickListener(liveListener);
		mLiveTwo.setOnClickListener(liveListener);
		mLiveThree.setOnClickListener(liveListener);
		mLiveFour.setOnClickListener(liveListener);
		mLiveFive.setOnClickListener(liveListener);
		mLiveSix.setOnClickListener(liveListener);
		mLiveSeven.setOnClickListener(liveListener);
		mLiveEight.setOnClickListener(liveListener);

		mPublicOne.setOnClickListener(publicListener);
		mPublicTwo.setOnClickListener(publicListener);
		mPublicThree.setOnClickListener(publicListener);
		mPublicFour.setOnClickListener(publicListener);
		mPublicFive.setOnClickListener(publicListener);
		mPublicSix.setOnClickListener(publicListener);
		mPublicSeven.setOnClickListener(publicListener);
	}

}
