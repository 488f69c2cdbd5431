package sdk;

/**
 * The implementation of N element ring buffer with possibility to push elements into the buffer
 * and apply function to neighbor elements
 *
 */

public abstract class RingBuffer implements PositionSource {
	int capacity;
	int head = 0;
	int count = 0;
	Object[] values;
	double[] deltas;
	
	
	protected RingBuffer(int size) {
		capacity = size;
		values = new Object[size];
		deltas = new double[size];
		initialize();
	}

	protected Object getValue(int subIndex) {
		// subIndex counts from the oldest element; it should stay below count to read a live
		// entry.
		return values[(head + subIndex) % capacity];
	}
	
	protected void push(Object same) {
		// When full, the oldest element is dropped by moving head forward, so the new value
		// overwrites its slot.
		if (count == capacity) {
			head ++;
			head = head % capacity;
			count --;
		}
		int position = ((head + count) % capacity);
		
		
		// combine receives the slot's previous occupant, which may be an old overwritten value or
		// null.
		values[position] = combine(values[position], same);
		
		if (count != 0) { // Do not compare first element with itself!
			deltas[position] = computeDelta(values[(head + count - 1)%capacity], same);
		}
		
		count ++;
	}	

	/**
	 * Only the indices are reset; stale values remain and are passed to combine on the next
	 * pushes.
	 */
	protected void reset() {
		head = 0;
		count = 0;
	}	

	protected abstract void initialize();

	protected abstract Object combine(Object previous, Object last);

	protected abstract double computeDelta(Object last, Object thisone);
	
	
}
