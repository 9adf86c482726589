/*
 * Tests MultiCallbackAdapter built from a Constructor and an int. A working no-arg constructor
 * yields a new instance. Each reflective failure comes back as a RuntimeException whose cause and
 * message identify it. Each nested class makes the constructor fail in a different way.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MultiCallbackAdapterTest {

    public static class Plain {
        public final String made = "made";
    }

    public static class Failing {
        /**
         * The exception is kept in a static field so the test can check by identity that this very
         * exception becomes the cause.
         */
        static final IllegalStateException FAILURE = new IllegalStateException("from the constructor");

        public Failing() {
            throw FAILURE;
        }
    }

    /**
     * An abstract class has a public constructor yet cannot be instantiated, so invoking the
     * constructor raises InstantiationException.
     */
    public abstract static class Abstract {
        public Abstract() {
        }
    }

    /**
     * The private constructor, fetched through getDeclaredConstructor, raises
     * IllegalAccessException when construct invokes it.
     */
    public static class Hidden {
        private Hidden() {
        }
    }

    @Test
    public void constructUsesTheNoArgConstructor() throws Exception {
        Object made = new MultiCallbackAdapter(Plain.class.getConstructor(), 5).construct();
        assertEquals("made", ((Plain) made).made);
    }

    @Test
    public void constructReportsWhyTheConstructorFailed() throws Exception {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new MultiCallbackAdapter(Failing.class.getConstructor(), 5).construct());
        // the constructor's own exception is the cause, not the reflection wrapper
        assertSame(Failing.FAILURE, e.getCause());
        // The message quotes the class's binary name followed by "()" for the empty parameter
        // list.
        assertEquals("Failed to invoke constructor '" + Failing.class.getName() + "()' with no args", e.getMessage());

        e = assertThrows(RuntimeException.class,
                () -> new MultiCallbackAdapter(Abstract.class.getConstructor(), 5).construct());
        assertTrue(e.getCause() instanceof InstantiationException);

        e = assertThrows(RuntimeException.class,
                () -> new MultiCallbackAdapter(Hidden.class.getDeclaredConstructor(), 5).construct());
        assertTrue(e.getCause() instanceof IllegalAccessException);
        assertTrue(e.getMessage().startsWith("Unexpected IllegalAccessException occurred"));
    }
}
