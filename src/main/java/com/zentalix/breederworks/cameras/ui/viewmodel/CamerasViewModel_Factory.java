/*
 * Builds CamerasViewModel instances for Dagger by taking an NvrRepository from the held provider
 * and passing it to the constructor.
 */
package com.zentalix.breederworks.cameras.ui.viewmodel;

import com.zentalix.breederworks.cameras.data.repository.NvrRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CamerasViewModel_Factory implements Factory<CamerasViewModel> {
  private final Provider<NvrRepository> nvrRepositoryProvider;

  public CamerasViewModel_Factory(Provider<NvrRepository> nvrRepositoryProvider) {
    this.nvrRepositoryProvider = nvrRepositoryProvider;
  }

  @Override
  public CamerasViewModel get() {
    // Asks the provider again on every call, so whether the repository is shared is decided by how
    // that provider is scoped, not by this factory.
    return newInstance(nvrRepositoryProvider.get());
  }

  public static CamerasViewModel_Factory create(Provider<NvrRepository> nvrRepositoryProvider) {
    return new CamerasViewModel_Factory(nvrRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a repository skip the provider.
   */
  public static CamerasViewModel newInstance(NvrRepository nvrRepository) {
    return new CamerasViewModel(nvrRepository);
  }
}
