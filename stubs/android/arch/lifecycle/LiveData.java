// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// a value holder whose observers hear of each new value while their owner is at least STARTED, and are
// dropped when it is destroyed.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version;
    private int activeCount;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Unlike the library, which throws IllegalArgumentException when an observer already bound
        // to another owner is added again, and which requires the main thread, this stub silently
        // ignores a repeat and checks no thread.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        Binding binding = new Binding(lifecycle, observer);
        observers.put(observer, binding);
        lifecycle.addListener(binding);
        binding.onStateChanged(lifecycle.getCurrentState());
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding binding = observers.remove(observer);
        if (binding != null) {
            binding.lifecycle.removeListener(binding);
            binding.setActive(false);
        }
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Binding binding : new java.util.ArrayList<>(observers.values())) {
            binding.deliver();
        }
    }

    /**
     * Here each post sets its own value when run. The library keeps only the latest value posted
     * before the main thread runs the pending task.
     */
    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private final class Binding implements Lifecycle.Listener {
        final Lifecycle lifecycle;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Binding(Lifecycle lifecycle, Observer<? super T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(Lifecycle.State state) {
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean newActive) {
            if (active == newActive) {
                return;
            }
            active = newActive;
            if (active) {
                if (activeCount++ == 0) {
                    onActive();
                }
                deliver();
            } else if (--activeCount == 0) {
                onInactive();
            }
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            if (!active || data == NOT_SET || lastVersion >= version) {
                return;
            }
            lastVersion = version;
            observer.onChanged((T) data);
        }
    }
}
