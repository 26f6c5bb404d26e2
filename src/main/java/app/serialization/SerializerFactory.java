/*
 * Builds an object from a serial descriptor and a raw list of type-argument serializers.
 */
package app.serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;

import java.util.List;

public interface SerializerFactory {
  Object create(SerialDescriptor descriptor, List typeArgumentsSerializers);
}
