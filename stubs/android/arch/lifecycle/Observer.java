// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// told of each new value of a LiveData.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
