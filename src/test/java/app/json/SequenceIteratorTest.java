/*
 * Checks that SequenceIterator, fed an ActionCallback of a seed function and a next-value
 * function, yields the seed first, then each derived value, and stops when the next function
 * returns null.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

/** SequenceIterator yields the seed, then each next value until the generator returns null. */
public class SequenceIteratorTest {

    @Test
    public void yieldsSeedThenDerivedValuesUntilNull() {
        Function0<Integer> seed = () -> 1;
        // Trace: 1 gives 2, 2 gives 4, and 4 is not below 4, so null ends the sequence at [1, 2,
        // 4].
        Function1<Integer, Integer> next = n -> n < 4 ? n * 2 : null;
        SequenceIterator<Integer> it = new SequenceIterator<>(new ActionCallback(seed, next));
        List<Integer> values = new ArrayList<>();
        while (it.hasNext()) {
            values.add(it.next());
        }
        assertEquals(Arrays.asList(1, 2, 4), values);
        assertFalse(it.hasNext());
    }
}
