package app.serialization;

/**
 * An abstract wrapper around a buffer.
 */
public abstract class ExpandableBuffer {

  /**
   * Ensures the buffer has a particular capacity.
   * When bit 0 of the mask is set, the capacity defaults to one more than the current one.
   */
  public static void ensureCapacity$default(ExpandableBuffer buffer, int capacity, int mask, Object superCall) {
    // Any non-null superCall throws; only the static call path is handled.
    if (superCall != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
    } else {
      // If bit 0 is set, the passed capacity is ignored. For example, a current capacity of 16
      // leads to ensureCapacity(17).
      if ((mask & 1) != 0) {
        capacity = buffer.getCapacity() + 1;
      }

      buffer.ensureCapacity(capacity);
    }

  }

  /**
   * The actual buffer object.
   */
  public abstract Object getBuffer();

  /**
   * Ensures the buffer has a particular capacity.
   */
  public abstract void ensureCapacity(int capacity);

  /**
   * The current max size of the buffer.
   */
  public abstract int getCapacity();
}
