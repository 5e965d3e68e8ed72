// Stand-in for android.arch.lifecycle 1.1 (not served; needed by com.android.support:support-fragment 28):
// the lifecycle an owner moves through, with its events and states.
package android.arch.lifecycle;

public abstract class Lifecycle {

    public abstract State getCurrentState();

    /** Told of every state change, for LiveData's observers. */
    abstract void addListener(Listener listener);

    abstract void removeListener(Listener listener);

    interface Listener {
        void onStateChanged(State state);
    }

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}
