package app.config;

import builders.ConfigBuilder;
import functions.ConfigInitializer;

public abstract class TaskConfig {

  /**
   * Creates a builder, applies the optional block to it and initializes it if requested.
   */
  public static final ConfigBuilder create(boolean autoInitialize, ConfigInitializer block) {
    // The block runs before initialize, so its settings are in place when initialization happens.
    ConfigBuilder builder = ConfigBuilder.Companion.create();
    if (block != null) {
      block.invoke(builder);
    }

    if (autoInitialize) {
      builder.initialize();
    }

    return builder;
  }

  /**
   * Default-argument bridge: bit 0 defaults autoInitialize to true, bit 1 defaults block to null.
   */
  public static ConfigBuilder create$default(boolean autoInitialize, ConfigInitializer block, int mask, Object superCall) {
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
