/*
 * Combines List with Kotlin's KMappedMarker marker and declares no members of its own.
 */
package app.collect;

import java.util.List;

public interface TrackedList<T> extends List<T>, kotlin.jvm.internal.markers.KMappedMarker {
}
