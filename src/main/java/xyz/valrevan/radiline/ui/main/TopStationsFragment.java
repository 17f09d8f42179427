package xyz.valrevan.radiline.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import xyz.valrevan.radiline.R;
import xyz.valrevan.radiline.mapping.Station;
import xyz.valrevan.radiline.service.PlaybackService;
import xyz.valrevan.radiline.utils.ErrorHandler;
import xyz.valrevan.radiline.viewmodel.TopStationsViewModel;
import xyz.valrevan.radiline.ui.base.BaseFragment;
import xyz.valrevan.radiline.ui.base.LayoutId;
import xyz.valrevan.radiline.ui.base.LoadMoreScrollListener;

@LayoutId(value = R.layout.fragment_base_main)
@kotlin.Metadata(mv = {1, 1, 13}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\0 \u00142\u00020\u00012\u00020\u0002:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0002J\u0010\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u001a\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lxyz/valrevan/radiline/ui/main/TopStationsFragment;", "Lxyz/valrevan/radiline/ui/base/BaseFragment;", "Lxyz/valrevan/radiline/ui/main/TopStationsAdapter$Callback;", "()V", "adapter", "Lxyz/valrevan/radiline/ui/main/TopStationsAdapter;", "topStationsViewModel", "Lxyz/valrevan/radiline/viewmodel/TopStationsViewModel;", "onError", "", "error", "", "onStationSelected", "station", "Lxyz/valrevan/radiline/domain/Station;", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "Config", "app_release"})
public final class TopStationsFragment extends BaseFragment implements TopStationsAdapter.Callback {
    @Deprecated
    public static final Config CONFIG = new Config((byte) 0);
    private TopStationsViewModel topStationsViewModel;
    private HashMap viewCache;
    private final TopStationsAdapter adapter;

    public static final TopStationsAdapter getAdapter(TopStationsFragment fragment) {
        return fragment.adapter;
    }

    public static final TopStationsViewModel getViewModel(TopStationsFragment fragment) {
        TopStationsViewModel viewModel = fragment.topStationsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topStationsViewModel");
        }

        return viewModel;
    }

    @Override
    public final void onStationSelected(Station station) {
        Intrinsics.checkParameterIsNotNull(station, "station");
        Context context = this.getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "this");
            context.startService(PlaybackService.Companion.createIntent(context, station.id));
        }

    }

    public static final void onError(TopStationsFragment fragment, Throwable error) {
        if (error != null) {
            SwipeRefreshLayout layout = (SwipeRefreshLayout) fragment.findCachedView(R.id.swipeRefreshLayout);
            Intrinsics.checkExpressionValueIsNotNull(layout, "swipeRefreshLayout");
            layout.setRefreshing(false);
            BaseFragment.showMessage(fragment, R.string.error_loading_data);
            ErrorHandler.handleError(fragment, error);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TopStationsViewModel viewModel = ViewModelProviders.of(this).get(TopStationsViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026onsViewModel::class.java)");
        this.topStationsViewModel = viewModel;
        TopStationsViewModel stationsViewModel = this.topStationsViewModel;
        if (stationsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topStationsViewModel");
        }

        LiveData<List<Station>> stations = (LiveData) stationsViewModel.getStations();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        stations.observe(owner, new Observer<List<Station>>() {
            @Override
            public final void onChanged(List<Station> list) {
                SwipeRefreshLayout layout = (SwipeRefreshLayout) TopStationsFragment.this.findCachedView(R.id.swipeRefreshLayout);
                Intrinsics.checkExpressionValueIsNotNull(layout, "swipeRefreshLayout");
                int index = 0;
                layout.setRefreshing(false);
                TopStationsAdapter stationsAdapter = TopStationsFragment.getAdapter(TopStationsFragment.this);
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                Intrinsics.checkParameterIsNotNull(list, "updatedStations");
                // Keep the unchanged leading items and replace everything after them.
                int min = Math.min(stationsAdapter.items.size(), list.size());
                while (true) {
                    if (index >= min) {
                        index = min;
                        break;
                    }

                    StationMainItem item = stationsAdapter.items.get(index);
                    Station station = list.get(index);
                    if (!Intrinsics.areEqual(item.station, station)) {
                        break;
                    }

                    index++;
                }

                if (index < stationsAdapter.items.size()) {
                    List<StationMainItem> items = stationsAdapter.items;
                    List<StationMainItem> removed = items.subList(index, items.size());
                    int size = removed.size();
                    removed.clear();
                    stationsAdapter.notifyItemRangeRemoved(index, size);
                }

                if (index < list.size()) {
                    List<Station> added = list.subList(index, list.size());
                    List<StationMainItem> items = stationsAdapter.items;
                    List<StationMainItem> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(added, 10));
                    for (Station addedStation : added) {
                        collection.add(new StationMainItem(addedStation));
                    }

                    items.addAll(collection);
                    stationsAdapter.notifyItemRangeInserted(index, added.size());
                }

            }
        });
        TopStationsViewModel errorViewModel = this.topStationsViewModel;
        if (errorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topStationsViewModel");
        }

        LiveData<Throwable> errorLiveData = (LiveData) errorViewModel.getError();
        errorLiveData.observe(owner, new ErrorObserver(new ErrorFunction(this)));
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreAction()));
        recyclerView.setAdapter(this.adapter);
        ((SwipeRefreshLayout) this.findCachedView(R.id.swipeRefreshLayout))
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                TopStationsFragment.getViewModel(TopStationsFragment.this).loadTopStations(true);
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public TopStationsFragment() {
        this.adapter = new TopStationsAdapter(this);
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0082\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005",
            d2 = {"Lxyz/valrevan/radiline/ui/main/TopStationsFragment$Config;", "", "()V", "NUM_LAST_ITEMS", "", "app_release"}
    )
    static final class Config {
        private Config() {
        }

        public Config(byte marker) {
            this();
        }
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\n\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002\u00a8\u0006\u0003",
            d2 = {"<anonymous>", "", "invoke", "xyz/valrevan/radiline/ui/main/TopStationsFragment$onViewCreated$3$1"}
    )
    private final class LoadMoreAction extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            TopStationsFragment.getViewModel(TopStationsFragment.this).loadTopStations(false);
            return Unit.INSTANCE;
        }

        LoadMoreAction() {
            super(0);
        }
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0017\u0010\u0002\u001a\u0013\u0018\u00010\u0003\u00a2\u0006\f\b\u0004\u0012\b\b\u0005\u0012\u0004\b\b(\u0006\u00a2\u0006\u0002\b\u0007",
            d2 = {"<anonymous>", "", "p1", "", "Lkotlin/ParameterName;", "name", "error", "invoke"}
    )
    private final class ErrorFunction extends FunctionReference implements Function1 {
        @Override
        public final Object invoke(Object value) {
            Throwable error = (Throwable) value;
            TopStationsFragment.onError((TopStationsFragment) receiver, error);
            return Unit.INSTANCE;
        }

        ErrorFunction(TopStationsFragment fragment) {
            super(1, fragment);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(TopStationsFragment.class);
        }

        @Override
        public final String getSignature() {
            return "onError(Ljava/lang/Throwable;)V";
        }

        @Override
        public final String getName() {
            return "onError";
        }
    }
}
