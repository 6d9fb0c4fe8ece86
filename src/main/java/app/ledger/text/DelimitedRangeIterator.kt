/*
 * Iterates in one of two modes, chosen by the constructor. One mode splits a CharSequence into
 * IntRange pieces between delimiters that a callback finds. The other reads a RingBuffer's
 * elements in order, starting at its head. Both modes share index, counter, state and nextItem,
 * with per-mode meanings. hasNext fetches one item ahead and caches it, and next returns that item
 * and resets state so the following call fetches again.
 */
package app.ledger.text

import app.json.ActionCallback
import card.RingBuffer
import kotlin.Pair

class DelimitedRangeIterator private constructor(
	private val input: Any,
	private val mode: Int
): Iterator<Any?> {
	private var counter: Int = 0
	private var index: Int = 0
	/** MODE_DELIMITED: -1 when the next range must be computed, 0 when done, 1 when a range is ready.
			MODE_RINGBUFFER: 0 when not ready, 1 when an element is ready, 2 when done, 3 when failed */
	private var state: Int = if (mode == MODE_DELIMITED) -1 else 0
	private var nextItem: Any? = null
	override operator fun hasNext() = when (mode) {
		MODE_DELIMITED -> {
			if (state == -1) computeNext()
			state == 1
		}
		else -> when (state) {
			0 -> tryReadNext()
			1 -> true
			2 -> false
			else -> throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
		}
	}
	private fun tryReadNext(): Boolean {
		// The state is set to failed first, so an exception while reading leaves hasNext throwing
		// instead of retrying.
		state = 3
		when (mode) {
			MODE_RINGBUFFER -> {
				val buffer = input as RingBuffer
				val elements = buffer.elements
				if (counter == 0) {
					state = 2
				} else {
					nextItem = elements[index]
					state = 1
					index = (index + 1) % buffer.capacity
					counter--
				}
			}
		}
		return (state == 1)
	}

	@Suppress("UNCHECKED_CAST")
	private fun computeNext() {
		when (mode) {
			MODE_DELIMITED -> {
				val pair = input as ActionCallback
				val string = pair.first as CharSequence
				if (index < 0) {
					nextItem = null
					state = 0
				} else {
					if (index > string.length) {
						nextItem = counter..string.lastIndex
						index = -1
					} else {
						// The callback gets the text and search start and returns the next
						// delimiter's (start, length), or null. For "a,b" a match (1,1) yields
						// 0..0 and moves counter and index to 2. A null on the next search then
						// yields 2..2.
						val delim = (pair.second as (CharSequence, Int) -> Pair<*, *>?)(string, index)
						if (delim != null) {
							val start = (delim.first as Number).toInt()
							val length = (delim.second as Number).toInt()
							nextItem = if (start > Int.MIN_VALUE) counter until start else IntRange.EMPTY
							counter = start + length
							// A zero-length match moves index one past it, so the search cannot
							// return the same position forever.
							index = counter + if (length == 0) 1 else 0
						}
						else { // No delimiter found
							nextItem = counter..string.lastIndex
							index = -1
						}
					}
					state = 1
				}
			}
		}
	}
	override fun next(): Any? {
		when (mode) {
			MODE_DELIMITED -> {
				if (state == -1) computeNext()
				if (state == 0) throw NoSuchElementException()
				val result = nextItem as IntRange
				nextItem = null
				state = -1
				return result
			}
			else -> {
				return if (state == 1) {
					state = 0
					nextItem
				} else if (state == 2 || !tryReadNext()) throw NoSuchElementException()
				else {
					state = 0
					nextItem
				}
			}
		}
	}
	constructor(pair: ActionCallback)
		: this(pair, MODE_DELIMITED)
	{
		index = 0.coerceIn(0, (pair.first as CharSequence).length)
		counter = index
	}
	constructor(buffer: RingBuffer): this(buffer, MODE_RINGBUFFER) {
		index = buffer.head
		counter = buffer.size
	}
	private companion object {
		internal const val MODE_DELIMITED = 0
		internal const val MODE_RINGBUFFER = 1
	}
}
