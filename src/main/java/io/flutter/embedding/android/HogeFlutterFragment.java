package io.flutter.embedding.android;

import com.zenbefen.android.factory.flutter.channel.EventChanneIPlugin;
import com.zenbefen.android.factory.flutter.channel.MethodChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter page inside native screens (FlutterUtil.getFlutterFragment). It keeps the
 * route and module sign it was opened with, and whether it is drawn opaque; its engine carries the
 * app's channels with the host activity as their context.
 */
public class HogeFlutterFragment extends FlutterFragment {
    private String router;
    private String sign;
    private boolean opaque = true;

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder(HogeFlutterFragment.class);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannelPlugin.register(getActivity(), flutterEngine);
        EventChanneIPlugin.registerWith(getActivity(), flutterEngine);
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }
}
