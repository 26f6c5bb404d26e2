/*
 * Wraps one KSerializer in a public final field fixed at construction.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

final class SerializerHolder {
  public final KSerializer serializer;
  public SerializerHolder(KSerializer serializer) {
    this.serializer=serializer;
  }
}
