/*
 * Wires the app's object graph. The constructor chains an ApplicationContextProvider into an
 * AppDatabaseProvider wrapped by DoubleCheck, so the Room database is built lazily on first
 * request and the same instance is returned afterwards. Each inject method writes new
 * GenresManager, StationsManager or PlaylistManager objects straight into the target's fields.
 * Each manager gets its own new ShoutcastApi and the shared database. Injector.init creates the
 * single instance through the Builder.
 */
package xyz.valrevan.radiline.di;

import android.content.Context;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import xyz.valrevan.radiline.data.db.AppDatabase;
import xyz.valrevan.radiline.domain.manager.GenresManager;
import xyz.valrevan.radiline.domain.manager.PlaylistManager;
import xyz.valrevan.radiline.domain.manager.StationsManager;
import xyz.valrevan.radiline.service.PlaybackService;
import xyz.valrevan.radiline.viewmodel.BrowseActivity;
import xyz.valrevan.radiline.viewmodel.SearchViewModel;
import xyz.valrevan.radiline.viewmodel.TopStationsViewModel;

public final class DaggerAppComponent implements AppComponent {
   private Provider<Context> contextProvider;
   private Provider<AppDatabase> databaseProvider;
   private final ShoutcastModule shoutcastModule;

   /**
    * Every call returns a new StationsManager, so BrowseActivity, SearchViewModel and
    * TopStationsViewModel do not share one.
    */
   private StationsManager createStationsManager() {
      return new StationsManager(ShoutcastApiProvider.provideShoutcastApi(), this.databaseProvider.get());
   }

   /**
    * The first call on this component, here or in an inject method, triggers the database build;
    * later calls return the cached instance.
    */
   @Override
   public final AppDatabase getDatabase() {
      return this.databaseProvider.get();
   }

   @Override
   public final void injectBrowseActivity(BrowseActivity browseActivity) {
      // The genre and station managers receive separate ShoutcastApi objects but the same
      // database.
      browseActivity.genresManager = new GenresManager(ShoutcastApiProvider.provideShoutcastApi(), this.databaseProvider.get());
      browseActivity.stationsManager = this.createStationsManager();
   }

   @Override
   public final void injectSearchViewModel(SearchViewModel searchViewModel) {
      searchViewModel.stationsManager = this.createStationsManager();
   }

   @Override
   public final void injectPlaybackService(PlaybackService service) {
      service.playlistManager = new PlaylistManager(ShoutcastApiProvider.provideShoutcastApi(), this.databaseProvider.get());
   }

   @Override
   public final void injectTopStationsViewModel(TopStationsViewModel topStationsViewModel) {
      topStationsViewModel.stationsManager = this.createStationsManager();
   }

   private DaggerAppComponent(DatabaseModule databaseModule, ContextModule contextModule, ShoutcastModule shoutcastModule) {
      this.shoutcastModule = shoutcastModule;
      this.contextProvider = new ApplicationContextProvider(contextModule);
      // DoubleCheck memoizes the factory; without it, every get() would build another Room
      // database.
      this.databaseProvider = DoubleCheck.provider(new AppDatabaseProvider(databaseModule, this.contextProvider));
   }

   // Package-level entry point to the private constructor
   DaggerAppComponent(DatabaseModule databaseModule, ContextModule contextModule, ShoutcastModule shoutcastModule, byte ignored) {
      this(databaseModule, contextModule, shoutcastModule);
   }

   /**
    * Injector.init fills these fields directly and supplies defaults for any that are unset, then
    * calls the component constructor itself.
    */
   public static final class Builder {
      DatabaseModule databaseModule;
      ContextModule contextModule;
      ShoutcastModule shoutcastModule;

      private Builder() {
      }

      // Package-level entry point to the private constructor
      Builder(byte ignored) {
         this();
      }
   }
}
