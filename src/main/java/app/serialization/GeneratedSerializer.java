package app.serialization;

import kotlinx.serialization.KSerializer;

/**
 * A {@link KSerializer} that exposes the serializers it is built from.
 */
public interface GeneratedSerializer extends KSerializer {

  public abstract KSerializer[] childSerializers();

  /**
   * Unlike childSerializers, this has no default in GeneratedSerializerDefaults.
   */
  public KSerializer[] typeParametersSerializers();

  /**
   * Default implementation that supplies no serializers.
   */
  public abstract class GeneratedSerializerDefaults {
    /**
     * Always returns the one shared zero-length array and ignores its argument.
     */
    public static KSerializer[] defaultChildSerializers(GeneratedSerializer generatedSerializer) {
      return SerializerConstants.emptySerializers;
    }
  }
}
