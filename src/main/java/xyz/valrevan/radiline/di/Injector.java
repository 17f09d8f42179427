/*
 * Keeps the process-wide AppComponent in a static field. init creates it from the App, and
 * getAppComponent reads it back.
 */
package xyz.valrevan.radiline.di;

import dagger.internal.Preconditions;

import xyz.valrevan.radiline.App;

public final class Injector {
   public static AppComponent appComponent;
   public static final Injector INSTANCE = new Injector();

   private Injector() {
   }

   /**
    * Returns null until init has run.
    */
   public static AppComponent getAppComponent() {
      return appComponent;
   }

   public static void init(App app) {
      // Once a component exists, later calls do nothing, so the App passed first is the one the
      // graph keeps.
      if (appComponent == null) {
         DaggerAppComponent.Builder builder = new DaggerAppComponent.Builder((byte) 0);
         builder.contextModule = Preconditions.checkNotNull(new ContextModule(app));
         // Database and Shoutcast modules default to new instances; only the ContextModule must
         // come from the caller.
         if (builder.databaseModule == null) {
            builder.databaseModule = new DatabaseModule();
         }
         if (builder.contextModule == null) {
            throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
         }
         if (builder.shoutcastModule == null) {
            builder.shoutcastModule = new ShoutcastModule();
         }
         appComponent = new DaggerAppComponent(builder.databaseModule, builder.contextModule, builder.shoutcastModule, (byte) 0);
      }
   }
}
