// Stand-in for the Flutter embedding (its engine artifacts are not served): a plain host. The engine
// runs no Dart code; channels keep their handlers but no message ever arrives from Dart, and the
// Flutter screens show an empty view.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
