/*
 * Contract for injecting dependencies into a CamerasFragment instance.
 */
package com.zentalix.breederworks.cameras.ui;

public interface CamerasFragment_GeneratedInjector {
  void injectCamerasFragment(CamerasFragment camerasFragment);
}
