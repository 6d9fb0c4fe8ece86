/*
 * Value pair of a root height and a vertical scale factor, compared field by field.
 */
package app.ui;

public final class AuthLayoutMetrics {
    public final int rootHeight;
    public final float yScale;

    public AuthLayoutMetrics(int rootHeight, float yScale) {
        this.rootHeight = rootHeight;
        this.yScale = yScale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthLayoutMetrics)) {
            return false;
        }
        AuthLayoutMetrics authLayoutMetrics = (AuthLayoutMetrics) other;
        if (rootHeight != authLayoutMetrics.rootHeight) {
            return false;
        }
        // Float.compare is used rather than == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which matches floatToIntBits in hashCode.
        if (Float.compare(yScale, authLayoutMetrics.yScale) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: rootHeight 10 and yScale 1.0f give 0x3F800000 + 310, which is 1065353526.
        return Float.floatToIntBits(yScale) + (rootHeight * 31);
    }

    @Override
    public final String toString() {
        return "AuthLayoutMetrics(rootHeight=" + rootHeight + ", yScale=" + yScale + ')';
    }
}
