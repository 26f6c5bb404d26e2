package app.serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;

/**
 * Obtain a {@link KSerializer} for a type.
 */
public interface SerializerProvider {
  /**
   * Implementations pick the serializer from the descriptor alone.
   */
  KSerializer serializerFor(SerialDescriptor descriptor);
}
