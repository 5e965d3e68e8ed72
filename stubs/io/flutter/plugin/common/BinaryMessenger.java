// Stand-in for the Flutter embedding (its engine artifacts are not served): a plain host. The engine
// runs no Dart code; channels keep their handlers but no message ever arrives from Dart, and the
// Flutter screens show an empty view.
package io.flutter.plugin.common;

/** The link a channel talks over; here it only keeps each channel's handler by name. */
public interface BinaryMessenger {
    void setHandler(String channel, Object handler);
}
