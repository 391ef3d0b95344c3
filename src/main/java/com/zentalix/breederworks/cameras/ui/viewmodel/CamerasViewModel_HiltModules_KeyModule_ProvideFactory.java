/*
 * Exposes KeyModule's class-name key to Dagger as a Factory, sharing a single instance that a
 * nested holder creates.
 */
package com.zentalix.breederworks.cameras.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CamerasViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CamerasViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so null never reaches the key set.
    return Preconditions.checkNotNullFromProvides(CamerasViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this class on the first create call, so the shared instance is built
   * lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final CamerasViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CamerasViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
