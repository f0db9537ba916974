/*
 * Mutable holder for one long timestamp value.
 */
package torvaro.info;

public class CrashTimestamp {
    public long timestamp;
}
