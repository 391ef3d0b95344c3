/*
 * Registers CamerasViewModel with Hilt: BindsModule adds it to a string-keyed map of ViewModels,
 * and KeyModule adds the same fully qualified class name to a set of keys.
 */
package com.zentalix.breederworks.cameras.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CamerasViewModel_HiltModules {
  private CamerasViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string KeyModule returns, or the key set and the map will not match.
     */
    @Binds
    @IntoMap
    @StringKey("com.zentalix.breederworks.cameras.ui.viewmodel.CamerasViewModel")
    public abstract ViewModel binds(CamerasViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zentalix.breederworks.cameras.ui.viewmodel.CamerasViewModel";
    }
  }
}
