/*
 * Holds one untyped ConcurrentHashMap, exposed to callers through the static getCache accessor
 * taking an instance.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

final class ConcurrentCache {

  private final ConcurrentHashMap cache = new ConcurrentHashMap();

  public ConcurrentCache() {
  }

  public static final ConcurrentHashMap getCache(ConcurrentCache concurrentCache) {
    return concurrentCache.cache;
  }
}
