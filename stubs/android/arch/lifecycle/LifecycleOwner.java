// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// something that has a Lifecycle.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
