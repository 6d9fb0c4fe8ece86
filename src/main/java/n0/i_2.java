package n0;

import card.ListCopyUtils;

/** Starting capacity for a list built from an Iterable (see {@link ListCopyUtils}). */
public final class i_2 {
    private i_2() {
    }

    public static int W(Iterable items) {
        return ListCopyUtils.copyOf(items);
    }
}
