package sdk;

import com.jalnetec.util.Sequence;

import java.util.Vector;

/**
 * This class wraps the standard Java Vector with the interface
 * of the NB SDK Sequence. This way we can use the Vector in 
 * lieu of the custom Sequence class that is part of the NB SDK
 */
public class VectorSequence implements Sequence {

	private Vector items;
	
	/**
	 * The Vector is wrapped, not copied, so changes through either side show in both.
	 */
	public VectorSequence(Vector v) {
		items = v;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.util.Sequence#get(int)
	 */
	@Override
	public Object get(int ordinal) {
		// An ordinal outside 0..len()-1 throws from the Vector.
		return items.elementAt(ordinal);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnetec.util.Sequence#len()
	 */
	@Override
	public int len() {
		return items.size();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnetec.util.Sequence#set(int, java.lang.Object)
	 */
	@Override
	public void set(int ordinal, Object obj) {
		items.setElementAt(obj, ordinal);
	}
}
