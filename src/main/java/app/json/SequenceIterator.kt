package app.json

class SequenceIterator<T: Any>(val generator: ActionCallback): Iterator<T> {
	private var nextValue: T? = null
	private var state: Int = -2 // -2 before the first element, -1 when the next element must be computed, 0 when done, 1 when an element is ready

	@Suppress("UNCHECKED_CAST")
	private fun computeNext() {
		// The first call takes no argument; every later call gets the previous element. A null
		// result ends the sequence.
		val next = if (state == -2) (generator.first as () -> T?)() else (generator.second as (T) -> T?)(nextValue!!)
		nextValue = next
		state = if (nextValue == null) 0 else 1
	}

	override operator fun hasNext(): Boolean {
		if (state < 0) {
			computeNext()
		}
		return state == 1
	}

	override operator fun next(): T {
		if (state < 0) {
			computeNext()
		}
		if (state == 0) throw NoSuchElementException()
		val result = nextValue as T
		// Set to -1 so the next access derives a new element from the one just returned.
		state = -1
		return result
	}
}
