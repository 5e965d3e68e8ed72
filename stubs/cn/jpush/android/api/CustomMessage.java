// Stand-in for the JPush SDK (not served by the registry): push is a service that is absent here,
// so nothing registers, nothing is recorded and no message is ever delivered.
package cn.jpush.android.api;

/** A custom (pass-through) message. */
public class CustomMessage {
    public String message;
}
