package n0;

import java.util.List;

/** The last index of a list. */
public final class h_2 {
    private h_2() {
    }

    /** size - 1 (-1 for an empty list) */
    public static int S(List list) {
        return list.size() - 1;
    }
}
