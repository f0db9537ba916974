/*
 * Holds a mutable float triple for vector math. Most methods change this instance in place and
 * return nothing; cross builds a new vector, and dot, the distance and length methods only read
 * the components.
 */
package math.vector;

/**
 * Vector3f (float X, float Y, float Z) encapsulates a 3-d vector and provides
 * in-place arithmetic on it, as well as cross(), dot(), length() and
 * distanceSquared().
 */
public final class Vector3f {

    // statics
    public static final Vector3f ZERO = new Vector3f(0, 0, 0);
    /**
     * These shared instances have public mutable fields, so callers must not modify them.
     */
    public static final Vector3f UNIT_X = new Vector3f(1, 0, 0);
    public static final Vector3f UNIT_Y = new Vector3f(0, 1, 0);
    public static final Vector3f UNIT_Z = new Vector3f(0, 0, 1);

    // vars
    public float x, y, z;

    /** Constructs and initializes a Vector3f. */
    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        set(x, y, z);
    }

    /** Constructs and initializes a Vector3f from an array. */
    public Vector3f(float args[]) {
        set(args[0], args[1], args[2]);
    }

    /** Constructs and initializes a Vector3f from another vector. */
    public Vector3f(final Vector3f source) {
        set(source);
    }

    public final void setZero() {
        set(0, 0, 0);
    }

    public final void addComponents(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    /**
     * Subtracts sc times lambda: this (1,1,1), sc (2,0,0), lambda 0.5 gives (0,1,1); sc is not
     * changed.
     */
    public final void subtractScaled(Vector3f sc, float lambda) {
        this.x -= sc.x * lambda;
        this.y -= sc.y * lambda;
        this.z -= sc.z * lambda;
    }

    public final void multiplyComponents(Vector3f scale) {
        this.x *= scale.x;
        this.y *= scale.y;
        this.z *= scale.z;
    }

    public final void add(Vector3f source) {
        this.x += source.x;
        this.y += source.y;
        this.z += source.z;
    }

    public final void subtract(Vector3f source) {
        this.x -= source.x;
        this.y -= source.y;
        this.z -= source.z;
    }

    /**
     * A zero divisor leaves the vector unchanged instead of producing infinities.
     */
    public final void divide(float scale) {
        if (scale != 0) {
            this.x /= scale;
            this.y /= scale;
            this.z /= scale;
        }
    }

    public final void scale(float scale) {
        this.x *= scale;
        this.y *= scale;
        this.z *= scale;
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(Vector3f source) {
        this.x = source.x;
        this.y = source.y;
        this.z = source.z;
    }

    public final Vector3f cross(Vector3f source) {
        // Leaves this untouched; UNIT_X crossed with UNIT_Y gives (0,0,1).
        return new Vector3f(this.y * source.z - this.z * source.y, this.z * source.x - this.x * source.z, this.x * source.y - this.y * source.x);
    }

    public final float dot(Vector3f source) {
        return this.x * source.x + this.y * source.y + this.z * source.z;
    }

    public final float distanceSquared(Vector3f source) {
        float dx = this.x - source.x;
        float dy = this.y - source.y;
        float dz = this.z - source.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * True when the angle between the vectors is under 90 degrees; perpendicular or zero vectors
     * give false.
     */
    public final boolean hasPositiveDot(Vector3f source) {
        return dot(source) > 0;
    }

    public final float lengthSquared() {
        return (this.x * this.x + this.y * this.y + this.z * this.z);
    }

    public final float length() {
        return (float) Math.sqrt(lengthSquared());
    }

    /**
     * Returns the length measured before scaling: (3,0,4) becomes (0.6,0,0.8) and 5 is returned; a
     * zero vector stays zero and returns 0.
     */
    public final float normalize() {
        float len = length();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
            this.z /= len;
        }
        return len;
    }
}
