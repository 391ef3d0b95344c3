/*
 * Supplies the OkHttpClient made by NetworkModule.INSTANCE.provideNvrPlainOkHttp, which takes no
 * inputs, so this factory holds no providers. create() always returns one shared factory held by a
 * nested holder class. Each get() calls the module method again, behind a null check.
 */
package com.zentalix.breederworks.cameras.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideNvrPlainOkHttpFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideNvrPlainOkHttp();
  }

  public static NetworkModule_ProvideNvrPlainOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideNvrPlainOkHttp() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNvrPlainOkHttp());
  }

  // The holder class is loaded on the first create(), so the single factory is built lazily and
  // exactly once, under the JVM's class-initialization locking.
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideNvrPlainOkHttpFactory INSTANCE = new NetworkModule_ProvideNvrPlainOkHttpFactory();
  }
}
