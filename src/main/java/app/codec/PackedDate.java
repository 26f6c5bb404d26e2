/*
 * Holds a date as text of type 23 or 24, filled from raw bytes on read and written as bytes under
 * the current type. getDate accepts 13-character type 23 text or any type 24 text, throws
 * otherwise, and strips the character 'Z' from both ends.
 */
package app.codec;

public class PackedDate extends BaseValue {
    public String text = "";

    public PackedDate() {
        this.type = 23;
        encode(false);
    }

    public PackedDate(String str) {
        this.type = 23;
        this.text = str;
        encode(false);
    }

    @Override
    public void readFrom() {
        this.text = new String(this.bytes);
        // The stored version becomes the type, which getDate later checks.
        this.type = this.version;
    }

    @Override
    public void writeTo(Output out) {
        out.writeBytes(this.text.getBytes(), this.type);
    }

    public String getDate() {
        String fulldate;
        if (this.type == 23 && this.text.length() == 13) {
            if (Integer.parseInt(this.text.substring(0, 2)) < 50) {
                fulldate = "" + this.text;
            } else {
                fulldate = "" + this.text;
            }
        } else if (this.type != 24) {
            throw new DecodeException(0, StringDecoder.decode("", 304, 31, 58));
        } else {
            fulldate = this.text;
        }
        if (!fulldate.endsWith("")) {
            return fulldate;
        }
        char[] cnt = new char[]{'Z'};
        if (Util.isEmpty(fulldate)) {
            return "";
        }
        int start = 0;
        while (start < fulldate.length() && fulldate.charAt(start) == cnt[0]) {
            start++;
        }
        // a string made only of the trimmed character is kept whole
        if (start == fulldate.length()) {
            start = 0;
        }
        int stop = fulldate.length() - 1;
        // Trailing 'Z' characters are dropped the same way, so 240101120000Z yields 240101120000.
        while (stop >= 0 && fulldate.charAt(stop) == cnt[0]) {
            stop--;
        }
        // As with start, a string made only of 'Z' keeps its full end.
        if (stop < 0) {
            stop = fulldate.length() - 1;
        }
        return fulldate.substring(start, stop + 1);
    }
}
