/*
 * Shows an animated circular image inside a FrameLayout, and exposes pause and resume for that
 * animation plus the image itself.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

public class VideoPlayerAudioLayout extends FrameLayout {
	private CircleImageView circleImageView;
	public VideoPlayerAudioLayout(Context context) {
		this(context, null);
	}

	public VideoPlayerAudioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerAudioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {

		// Inflated with a null parent, so the layout root's own layout params are ignored; addView
		// then attaches it with default FrameLayout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_audio_layout, null);

		circleImageView = (CircleImageView) view.findViewById(R.id.video_player_audio_circle_bg);
		circleImageView.setAnimation(true);

		addView(view);
	}

	public void pause() {
		circleImageView.pause();
	}

	public void resume() {
		circleImageView.resume();
	}
	
	public ImageView getCircleImageView(){
		return circleImageView;
	}
}
