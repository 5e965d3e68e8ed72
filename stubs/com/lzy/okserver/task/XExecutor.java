// Stand-in for OkServer's XExecutor (com.lzy.okserver, not served by the registry): only its
// listener type is used, by a service that is told when every queued task has ended.
package com.lzy.okserver.task;

public class XExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
