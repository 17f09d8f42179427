/*
 * Builds the app's Room database, stored under the name "radiline_db", from a Context taken from
 * the supplied provider, and serves it as a Dagger factory.
 */
package xyz.valrevan.radiline.di;

import android.content.Context;

import androidx.room.Room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrevan.radiline.data.db.AppDatabase;

public final class AppDatabaseProvider implements Factory<AppDatabase> {
   private final DatabaseModule databaseModule;
   private final Provider<Context> contextProvider;

   public AppDatabaseProvider(DatabaseModule databaseModule, Provider<Context> contextProvider) {
      this.databaseModule = databaseModule;
      this.contextProvider = contextProvider;
   }

   @Override
   public final AppDatabase get() {
      Context appContext = this.contextProvider.get();
      AppDatabase db = Room.databaseBuilder(appContext, AppDatabase.class, "radiline_db").build();
      // If build() returned null, this throws a NullPointerException with the given message.
      return Preconditions.checkNotNull(db, "Cannot return null from a non-@Nullable @Provides method");
   }
}
