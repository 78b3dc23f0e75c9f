/*
 * Checks DoubleCheckProvider.of. The delegate runs once and its result, null included, is returned
 * on every later get. Wrapping a provider that is already wrapped returns it unchanged. A delegate
 * that re-enters get and so yields a second, different result makes the outer get throw
 * IllegalStateException.
 */
package app.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import org.junit.Test;

public class DoubleCheckProviderTest {

    @Test
    public void theDelegateRunsOnceAndItsResultIsKept() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> provider = DoubleCheckProvider.of(() -> {
            calls.incrementAndGet();
            return new Object();
        });

        Object first = provider.get();

        assertSame(first, provider.get());
        // The count proves that the second get came from the cache and not from another call to
        // the delegate.
        assertEquals(1, calls.get());
        // Wrapping the wrapper must return the same object, not a second layer.
        assertSame(provider, DoubleCheckProvider.of(provider));
    }

    @Test
    public void aNullResultIsKeptToo() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> provider = DoubleCheckProvider.of(() -> {
            calls.incrementAndGet();
            return null;
        });

        assertNull(provider.get());
        assertNull(provider.get());
        // A null result counts as computed too, so the delegate is not called again.
        assertEquals(1, calls.get());
    }

    @Test
    public void aDelegateThatCallsBackAndGetsAnotherResultFails() {
        AtomicReference<Provider<Object>> self = new AtomicReference<>();
        AtomicInteger calls = new AtomicInteger();
        self.set(DoubleCheckProvider.of(() -> {
            if (calls.getAndIncrement() == 0) {
                // On its first run the delegate calls get on its own provider, which runs it again
                // and stores a new Object. The outer run then returns a different Object, and the
                // provider refuses it.
                self.get().get();
            }
            return new Object();
        }));

        assertThrows(IllegalStateException.class, () -> self.get().get());
    }
}
