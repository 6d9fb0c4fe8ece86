/*
 * Exercises DelimitedRangeIterator two ways: over an ActionCallback of text and a delimiter
 * finder, where each item is an IntRange of one part between delimiters, and over a RingBuffer,
 * where each item is a stored element.
 */
package app.ledger.text;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.json.ActionCallback;
import card.RingBuffer;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import org.junit.Test;
import kotlin.Pair;

/** DelimitedRangeIterator splits text at the delimiters found, and reads a RingBuffer in order. */
public class DelimitedRangeIteratorTest {

    @Test
    public void splitsAtEachDelimiterIncludingEmptyParts() {
        String text = "a,bb,,c";
        Function2<CharSequence, Integer, Pair> comma = (s, from) -> {
            int at = s.toString().indexOf(',', from);
            // The finder returns the delimiter's start and length as a Pair, or null when no comma
            // follows from.
            return at < 0 ? null : new Pair(at, 1);
        };
        DelimitedRangeIterator it = new DelimitedRangeIterator(new ActionCallback(text, comma));
        List<String> parts = new ArrayList<>();
        while (it.hasNext()) {
            IntRange range = (IntRange) it.next();
            // IntRange is inclusive, so one is added to last for substring; the empty part between
            // the two commas comes out as a range whose last is one below its first.
            parts.add(text.substring(range.getFirst(), range.getLast() + 1));
        }
        assertEquals(Arrays.asList("a", "bb", "", "c"), parts);
    }

    @Test
    public void readsRingBufferFromHeadAndWraps() {
        // The expected a, b, c shows reading starts at index 2 and wraps past the end to index 0,
        // skipping the null slot.
        RingBuffer buffer = new RingBuffer(new Object[] {"c", null, "a", "b"}, 2, 3);
        DelimitedRangeIterator it = new DelimitedRangeIterator(buffer);
        List<Object> items = new ArrayList<>();
        while (it.hasNext()) {
            items.add(it.next());
        }
        assertEquals(Arrays.asList("a", "b", "c"), items);
    }
}
