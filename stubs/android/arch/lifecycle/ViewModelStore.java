// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// the ViewModels of one owner, by key.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    private final Map<String, ViewModel> map = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        if (old != null && old != viewModel) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        for (ViewModel viewModel : map.values()) {
            viewModel.onCleared();
        }
        map.clear();
    }
}
