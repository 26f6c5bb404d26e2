package app.config;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.koin.core.KoinApplication;

public abstract class TaskConfig {

  /**
   * Creates a builder, applies the optional block to it and initializes it if requested.
   */
  public static final KoinApplication create(boolean autoInitialize, Function1<? super KoinApplication, Unit> block) {
    // The block runs before initialize, so its settings are in place when initialization happens.
    KoinApplication builder = KoinApplication.Companion.init();
    if (block != null) {
      block.invoke(builder);
    }

    if (autoInitialize) {
      builder.createEagerInstances();
    }

    return builder;
  }

  /**
   * Default-argument bridge: bit 0 defaults autoInitialize to true, bit 1 defaults block to null.
   */
  public static KoinApplication create$default(boolean autoInitialize, Function1<? super KoinApplication, Unit> block, int mask, Object superCall) {
    // Cleared bits keep the passed values. For example, mask 3 gives create(true, null).
    if ((mask & 1) != 0) {
      autoInitialize = true;
    }

    if ((mask & 2) != 0) {
      block = null;
    }

    return create(autoInitialize, block);
  }

}
