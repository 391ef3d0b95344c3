/*
 * Supplies a Retrofit instance from NetworkModule.INSTANCE.provideBreederWorksRetrofit, passing it
 * an OkHttpClient and a Gson taken from providers when get() runs. The result goes through
 * checkNotNullFromProvides, so a null return from the module fails here. create() only stores the
 * providers, and nothing is resolved until get() is called.
 */
package com.zentalix.breederworks.cameras.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideBreederWorksRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideBreederWorksRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Gson on each call, and this factory keeps neither, so every
    // call builds a new Retrofit through the module.
    return provideBreederWorksRetrofit(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideBreederWorksRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideBreederWorksRetrofitFactory(okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideBreederWorksRetrofit(OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBreederWorksRetrofit(okHttpClient, gson));
  }
}
