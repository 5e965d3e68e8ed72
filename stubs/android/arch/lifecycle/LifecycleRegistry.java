// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// the Lifecycle that the support Fragment and FragmentActivity drive with events and states.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {

    private final List<Listener> listeners = new ArrayList<>();
    private State state = State.INITIALIZED;

    /**
     * This stub ignores the owner, unlike the library's registry, which keeps a weak reference to
     * it for dispatching to its observers.
     */
    public LifecycleRegistry(LifecycleOwner provider) {
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void markState(State newState) {
        moveTo(newState);
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                moveTo(State.CREATED);
                break;
            case ON_START:
            case ON_PAUSE:
                moveTo(State.STARTED);
                break;
            case ON_RESUME:
                moveTo(State.RESUMED);
                break;
            case ON_DESTROY:
                moveTo(State.DESTROYED);
                break;
            default:
                break;
        }
    }

    private void moveTo(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
