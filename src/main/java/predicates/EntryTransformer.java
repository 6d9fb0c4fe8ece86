package predicates;

import app.ui.CompanyProfile;
import kotlin.jvm.functions.Function1;
import util.Strings;

/**
 * Predicate over list items; kind selects the test. Kind 3: the item is the captured company
 * (same id), used to drop a deleted company from the list.
 */
public final class EntryTransformer implements Function1 {
    public final int kind;
    public final Object captured;

    public EntryTransformer(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object item) {
        switch (this.kind) {
            default:
                return Boolean.valueOf(Strings.areEqual(((CompanyProfile) item).id, ((CompanyProfile) this.captured).id));
        }
    }
}
