/*
 * Supplies the application-wide Context, read from the App held by a ContextModule, as a Dagger
 * factory.
 */
package xyz.valrevan.radiline.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextProvider implements Factory<Context> {
   private final ContextModule contextModule;

   public ApplicationContextProvider(ContextModule contextModule) {
      this.contextModule = contextModule;
   }

   @Override
   public final Context get() {
      // Using getApplicationContext() rather than the App itself gives the long-lived context that
      // the database builder receives.
      Context applicationContext = this.contextModule.app.getApplicationContext();
      return Preconditions.checkNotNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
   }
}
