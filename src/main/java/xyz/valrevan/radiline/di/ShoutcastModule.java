/*
 * Supplies the ShoutcastApi implementation; each provideApi call constructs a new
 * ShoutcastApiImpl.
 */
package xyz.valrevan.radiline.di;

import xyz.valrevan.radiline.data.shoutcast.ShoutcastApi;
import xyz.valrevan.radiline.data.shoutcast.ShoutcastApiImpl;

public final class ShoutcastModule {
   public static ShoutcastApi provideApi() {
      return new ShoutcastApiImpl();
   }
}
