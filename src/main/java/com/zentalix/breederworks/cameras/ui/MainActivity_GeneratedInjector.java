/*
 * Contract for injecting dependencies into a MainActivity instance.
 */
package com.zentalix.breederworks.cameras.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
