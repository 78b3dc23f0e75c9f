package app.inject;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A thread-safe provider that caches the first result using double-checked locking.
 *
 */
public final class DoubleCheckProvider<T> implements Provider<T> {
    /**
     * Sentinel distinct from null, so a delegate that returns null still counts as initialized and
     * is not called again.
     */
    private static final Object UNINITIALIZED = new Object();

    /**
     * Both fields are volatile so that the unlocked first read in get() sees a fully published
     * instance.
     */
    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    /**
     * Ensures that the delegate is a {@link DoubleCheckProvider}.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        return delegate instanceof DoubleCheckProvider
                ? delegate
                : new DoubleCheckProvider<T>(delegate);
    }

    /**
     * Checks that the given objects are the same and if not throws an exception.
     *
     * @param o1 First object.
     * @param o2 Second object.
     * @return The second object.
     */
    public static Object checkSameResult(Object o1, Object o2) {

        // o1 is only still the sentinel when no nested call has already stored a result.
        boolean previousInitialized = o1 != UNINITIALIZED;
        if (previousInitialized && o1 != o2) {
            throw new IllegalStateException("Scoped "
                    + "provider was invoked recursively returning different results: "
                    + o1 + " & " + o2 + ". This is likely due to a circular dependency.");
        }
        return o2;

    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // If the delegate calls back into get() on this same thread, the reentrant
                    // lock lets the inner call store an instance first; the check below then
                    // requires both results to be the same object.
                    result = this.provider.get();
                    instance = checkSameResult(instance, result);

                    // release the delegate once the instance has been created
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
