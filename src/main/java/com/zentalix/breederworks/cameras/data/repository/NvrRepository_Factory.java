/*
 * Builds NvrRepository objects for the dependency graph from three providers: a bootstrap API, a
 * Gson instance and a plain OkHttp client. Each get() reads all three providers at call time and
 * passes the values to newInstance, so every call constructs a new NvrRepository. Whether those
 * dependencies are shared between repositories depends only on how their providers behave.
 */
package com.zentalix.breederworks.cameras.data.repository;

import com.zentalix.breederworks.cameras.data.api.BreederWorksBootstrapApi;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NvrRepository_Factory implements Factory<NvrRepository> {
  private final Provider<BreederWorksBootstrapApi> bootstrapApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> plainOkHttpProvider;

  public NvrRepository_Factory(Provider<BreederWorksBootstrapApi> bootstrapApiProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> plainOkHttpProvider) {
    this.bootstrapApiProvider = bootstrapApiProvider;
    this.gsonProvider = gsonProvider;
    this.plainOkHttpProvider = plainOkHttpProvider;
  }

  @Override
  public NvrRepository get() {
    // Providers are read on every call, in argument order: bootstrap API, then Gson, then the
    // plain client.
    return newInstance(bootstrapApiProvider.get(), gsonProvider.get(), plainOkHttpProvider.get());
  }

  public static NvrRepository_Factory create(Provider<BreederWorksBootstrapApi> bootstrapApiProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> plainOkHttpProvider) {
    return new NvrRepository_Factory(bootstrapApiProvider, gsonProvider, plainOkHttpProvider);
  }

  // Static path for callers that already hold the three dependencies and want to construct the
  // repository directly, without going through the providers.
  public static NvrRepository newInstance(BreederWorksBootstrapApi bootstrapApi, Gson gson,
      OkHttpClient plainOkHttp) {
    return new NvrRepository(bootstrapApi, gson, plainOkHttp);
  }
}
