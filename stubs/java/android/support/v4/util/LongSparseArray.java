// Stand-in for the support library's android.support.v4.util.LongSparseArray, which the data-binding runtime (android.databinding 1.3.1) maps bound views with; the platform's LongSparseArray does the work.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
