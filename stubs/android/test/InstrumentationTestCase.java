// Stand-in for android.test.InstrumentationTestCase (the android.test library, not in android-all):
// a JUnit 3 TestCase whose Instrumentation is the one that androidx.test's InstrumentationRegistry
// holds (Robolectric's, in the tests).
package android.test;

import android.app.Instrumentation;

import junit.framework.TestCase;

public class InstrumentationTestCase extends TestCase {

    private Instrumentation instrumentation;

    public Instrumentation getInstrumentation() {
        if (instrumentation == null) {
            try {
                instrumentation = (Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                        .getMethod("getInstrumentation").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no Instrumentation: run under androidx.test", e);
            }
        }
        return instrumentation;
    }
}
