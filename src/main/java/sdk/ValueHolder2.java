package sdk;

/**
 * A value sink that uses a sentinel in place of null.
 */
public interface ValueHolder2 extends RecordListener {
    /**
     Sentinel marking that no value is available.
     */
    public final static float INVALID_VALUE = -999.0F;

    /**
     Sets the current value.
     @param value the new value
     */
    public void setValue(float value);
}
