/*
 * Holds one shared zero-length KSerializer array as a public constant.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public abstract class SerializerConstants {

  public static final KSerializer[] emptySerializers = new KSerializer[0];
}
