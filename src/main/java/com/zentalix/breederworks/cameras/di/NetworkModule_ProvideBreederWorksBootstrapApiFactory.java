/*
 * Supplies the BreederWorksBootstrapApi binding by taking a Retrofit instance from its provider
 * and passing it to NetworkModule.INSTANCE.provideBreederWorksBootstrapApi. Both get() and the
 * static method go through checkNotNullFromProvides, so a null result from the module method fails
 * at once instead of reaching callers.
 */
package com.zentalix.breederworks.cameras.di;

import com.zentalix.breederworks.cameras.data.api.BreederWorksBootstrapApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideBreederWorksBootstrapApiFactory implements Factory<BreederWorksBootstrapApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBreederWorksBootstrapApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BreederWorksBootstrapApi get() {
    // The Retrofit provider is read on every get(); whether this returns a shared instance depends
    // on that provider's scoping.
    return provideBreederWorksBootstrapApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideBreederWorksBootstrapApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBreederWorksBootstrapApiFactory(retrofitProvider);
  }

  public static BreederWorksBootstrapApi provideBreederWorksBootstrapApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBreederWorksBootstrapApi(retrofit));
  }
}
