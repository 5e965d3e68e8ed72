package io.flutter.embedding.android;

import com.zenbefen.android.factory.flutter.channel.EventChanneIPlugin;
import com.zenbefen.android.factory.flutter.channel.MethodChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The care-mode Flutter screen (FlutterUtil.goCareFlutterActivity). It stands as the app's root
 * screen in that mode, which is why the channel's "backToApp" asks to exit from it.
 */
public class CareFlutterActivity extends FlutterActivity {

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(CareFlutterActivity.class);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannelPlugin.register(this, flutterEngine);
        EventChanneIPlugin.registerWith(this, flutterEngine);
    }
}
