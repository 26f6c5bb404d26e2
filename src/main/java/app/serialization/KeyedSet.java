/*
 * Declares a single method returning a raw Set of keys.
 */
package app.serialization;

import java.util.Set;

public interface KeyedSet {
  Set keys();
}
