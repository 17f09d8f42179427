/*
 * Hands out ShoutcastApi objects from ShoutcastModule, through either a static call or the Dagger
 * factory interface.
 */
package xyz.valrevan.radiline.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import xyz.valrevan.radiline.data.shoutcast.ShoutcastApi;

public final class ShoutcastApiProvider implements Factory<ShoutcastApi> {
   /**
    * Nothing is cached: each call asks ShoutcastModule for a new implementation.
    */
   public static ShoutcastApi provideShoutcastApi() {
      return Preconditions.checkNotNull(ShoutcastModule.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public final ShoutcastApi get() {
      return provideShoutcastApi();
   }
}
