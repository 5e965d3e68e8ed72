package io.flutter.embedding.android;

import com.zenbefen.android.factory.flutter.channel.EventChanneIPlugin;
import com.zenbefen.android.factory.flutter.channel.MethodChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter screen (FlutterUtil.goFlutterActivity). Its engine carries the app's method
 * and event channels, with this activity as their context.
 */
public class HogeFlutterActivity extends FlutterActivity {

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(HogeFlutterActivity.class);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannelPlugin.register(this, flutterEngine);
        EventChanneIPlugin.registerWith(this, flutterEngine);
    }
}
