/*
 * Exposes the AppDatabase and one injection method per target: the browse activity, the search and
 * top-stations view models, and the playback service. PlaybackService calls its method in
 * onCreate, before it uses its @Inject field.
 */
package xyz.valrevan.radiline.di;

import xyz.valrevan.radiline.data.db.AppDatabase;
import xyz.valrevan.radiline.service.PlaybackService;
import xyz.valrevan.radiline.viewmodel.BrowseActivity;
import xyz.valrevan.radiline.viewmodel.SearchViewModel;
import xyz.valrevan.radiline.viewmodel.TopStationsViewModel;

public interface AppComponent {
   AppDatabase getDatabase();

   void injectBrowseActivity(BrowseActivity browseActivity);

   void injectSearchViewModel(SearchViewModel searchViewModel);

   void injectPlaybackService(PlaybackService service);

   void injectTopStationsViewModel(TopStationsViewModel topStationsViewModel);
}
