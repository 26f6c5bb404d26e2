/*
 * Holds one cached payload with its key bytes, creation time, lifetimes, etag and status. The
 * constructor sets only the keys and clock; update overwrites every field and restarts the clock,
 * and isValid and hasResponse read the result.
 */
package app.codec;

public class CacheEntry {
    public byte[] responseData;
    /**
     * Both arrays start as the same shared empty array, so the length checks work before update is
     * called.
     */
    public byte[] data = responseData = Constants.EMPTY_BYTES;
    public int statusCode = 0;
    public byte[] primary;
    public byte[] secondary;
    public long createdAt;
    public String etag;
    public long ttlHours = 0;
    public long ttlSeconds = 0;

    public CacheEntry(byte[] primary, byte[] secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.createdAt = System.currentTimeMillis();
    }

    public void update(byte[] primary, byte[] secondary, byte[] data, long ttlHours, long ttlSeconds, byte[] responseData, String etag, int statusCode) {
        this.primary = primary;
        this.secondary = secondary;
        this.createdAt = System.currentTimeMillis();
        this.etag = etag;
        this.ttlHours = ttlHours;
        this.ttlSeconds = ttlSeconds;
        this.responseData = responseData;
        this.data = data;
        this.statusCode = statusCode;
    }

    public boolean isValid() {
        if (this.data.length > 0) {
            // ttlHours is multiplied by 1000 and added to a millisecond time, so it counts
            // seconds: a value of 60 gives a 60000 ms window.
            return System.currentTimeMillis() < this.createdAt + (this.ttlHours * 1000);
        } else {
            // without data the entry stays valid for ten hours
            byte[] bytes = this.primary;
            return bytes != null && bytes.length != 0 && System.currentTimeMillis() < this.createdAt + 36000000;
        }
    }

    public boolean hasResponse() {
        // True when either a positive ttlSeconds or a non-empty response body was stored.
        return this.ttlSeconds > 0 || this.responseData.length > 0;
    }
}
