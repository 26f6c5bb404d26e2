/*
 * Reports a flag that is a compile-time false, so isEnabled always returns false; four ThreadLocal
 * slots are created once at class load.
 */
package app.flags;

public abstract class ThreadFlags {
    private static final boolean enabled = false;
    private static final ThreadLocal[] locals = new ThreadLocal[4];

    static {
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal();
        }
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
