/*
 * Supplies an OkHttpClient built by NetworkModule.INSTANCE.provideBreederWorksOkHttp from a
 * TokenManager and an Android Context. get() reads both values from their providers each time it
 * runs. The static provide method wraps the module call in checkNotNullFromProvides, which rejects
 * a null result. create() only stores the two providers.
 */
package com.zentalix.breederworks.cameras.di;

import android.content.Context;

import com.zentalix.breederworks.sharedauth.TokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideBreederWorksOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideBreederWorksOkHttpFactory(Provider<TokenManager> tokenManagerProvider,
      Provider<Context> contextProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried on each call, and this factory caches nothing, so any reuse of
    // the client depends on the providers and the module method.
    return provideBreederWorksOkHttp(tokenManagerProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideBreederWorksOkHttpFactory create(
      Provider<TokenManager> tokenManagerProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideBreederWorksOkHttpFactory(tokenManagerProvider, contextProvider);
  }

  public static OkHttpClient provideBreederWorksOkHttp(TokenManager tokenManager, Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBreederWorksOkHttp(tokenManager, context));
  }
}
