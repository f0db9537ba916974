// Stand-in for the support library's android.support.v4.util.Pools, whose SynchronizedPool the data-binding runtime
// (android.databinding 1.3.1) keeps its list changes in: the androidx Pools do the work.
package android.support.v4.util;

public final class Pools {

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }

    private Pools() {
    }
}
