/*
 * Stand-in of the app's servers (stubs/server): starts it before the tests run (surefire's listener, pom.xml), outside
 * Robolectric's sandbox, so that one server with one set of records answers every test of the run.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandIn.start();
    }
}
