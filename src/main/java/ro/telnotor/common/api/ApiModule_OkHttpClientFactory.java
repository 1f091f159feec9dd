/*
 * A Dagger factory that builds the OkHttpClient by calling ApiModule.okHttpClient with the context
 * its provider supplies.
 */
package ro.telnotor.common.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * Every get() calls ApiModule again; the component keeps the single instance.
 */
public final class ApiModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  public ApiModule_OkHttpClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The context is fetched from its provider on each call, not held by the factory.
    return okHttpClient(contextProvider.get());
  }

  public static ApiModule_OkHttpClientFactory create(Provider<Context> contextProvider) {
    return new ApiModule_OkHttpClientFactory(contextProvider);
  }

  public static OkHttpClient okHttpClient(Context context) {
    // checkNotNullFromProvides throws if the Kotlin provider returns null, so get() does not hand
    // a null client on.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.okHttpClient(context));
  }
}
