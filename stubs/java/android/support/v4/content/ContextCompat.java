// Stand-in for the support library's android.support.v4.content.ContextCompat, whose getColor/getDrawable the
// served ucrop 2.2.0 calls: the androidx ContextCompat's static methods do the work.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
