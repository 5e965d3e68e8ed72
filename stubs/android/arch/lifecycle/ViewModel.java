// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// data kept in a ViewModelStore, told when the store is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
