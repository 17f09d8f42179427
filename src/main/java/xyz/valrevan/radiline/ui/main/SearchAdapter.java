package xyz.valrevan.radiline.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import xyz.valrevan.radiline.mapping.Station;
import xyz.valrevan.radiline.ui.base.LayoutId;
import xyz.valrevan.radiline.ui.base.LayoutIdResolver;

@kotlin.Metadata(mv = {1, 1, 13}, d1 = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0  2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002\u001f B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\u000bH\u0016J\u0010\u0010\r\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0018\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u000bH\u0016J\u0010\u0010\u0015\u001a\u00020\u000f2\u0006\u0010\u0016\u001a\u00020\u0017H\u0002J\u0010\u0010\u0018\u001a\u00020\u000f2\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J\u0014\u0010\u001b\u001a\u00020\u000f2\f\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001dR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {
        "Lxyz/valrevan/radiline/ui/main/SearchAdapter;",
        "Landroidx/recyclerview/widget/RecyclerView$Adapter;",
        "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;",
        "callback",
        "Lxyz/valrevan/radiline/ui/main/SearchAdapter$Callback;",
        "(Lxyz/valrevan/radiline/ui/main/SearchAdapter$Callback;)V",
        "items",
        "",
        "Lxyz/valrevan/radiline/ui/main/MainItem;",
        "getItem",
        "position",
        "",
        "getItemCount",
        "getItemViewType",
        "onBindViewHolder",
        "",
        "holder",
        "onCreateViewHolder",
        "parent",
        "Landroid/view/ViewGroup;",
        "viewType",
        "onQueryChanged",
        "query",
        "",
        "onStationClicked",
        "item",
        "Lxyz/valrevan/radiline/ui/main/StationMainItem;",
        "updateData",
        "updatedStations",
        "",
        "Lxyz/valrevan/radiline/domain/Station;",
        "Callback",
        "Config",
        "app_release"
})
public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Deprecated
    public static final Config CONFIG = new Config((byte) 0);
    private final Callback callback;
    List<MainItem> items = new ArrayList<MainItem>();

    public static final void onStationClicked(SearchAdapter adapter, StationMainItem item) {
        adapter.callback.onStationSelected(item.station);
    }

    public static final void onQueryChanged(SearchAdapter adapter, String query) {
        adapter.callback.onQueryChanged(query);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            MainItem.ItemType itemType = MainItem.ItemType.values()[viewType];
            Constructor constructor;
            Object[] args;
            switch (itemType) {
                case SEARCH: {
                    LayoutId layoutId = LayoutIdResolver.getLayoutIdAnnotation(SearchMainVH.class);
                    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId.value(), parent, false);
                    constructor = SearchMainVH.class.getConstructor(View.class);
                    args = new Object[]{view};
                    break;
                }
                case STATION: {
                    LayoutId layoutId = LayoutIdResolver.getLayoutIdAnnotation(StationMainVH.class);
                    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId.value(), parent, false);
                    constructor = StationMainVH.class.getConstructor(View.class);
                    args = new Object[]{view};
                    break;
                }
                default:
                    throw new IllegalStateException("The " + itemType + " view holder is not supported.");
            }

            return (RecyclerView.ViewHolder) constructor.newInstance(args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return this.getItem(position).type.ordinal();
    }

    private final MainItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        MainItem item = this.getItem(position);
        if (item instanceof SearchMainItem) {
            ((SearchMainVH) holder).init((SearchMainItem) item, new QueryChangedFunction(this));
        } else if (item instanceof StationMainItem) {
            ((StationMainVH) holder).init((StationMainItem) item, new StationClickedFunction(this));
        }

    }

    // Rethrows checked reflection exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public SearchAdapter(Callback callback) {
        super();
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
        this.items.add(new SearchMainItem());
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t",
            d2 = {
        "Lxyz/valrevan/radiline/ui/main/SearchAdapter$Callback;",
        "",
        "onQueryChanged",
        "",
        "query",
        "",
        "onStationSelected",
        "station",
        "Lxyz/valrevan/radiline/domain/Station;",
        "app_release"
}
    )
    public interface Callback {
        void onQueryChanged(String query);

        void onStationSelected(Station station);
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0082\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005",
            d2 = {
        "Lxyz/valrevan/radiline/ui/main/SearchAdapter$Config;",
        "",
        "()V",
        "HEADER_ITEMS_SIZE",
        "",
        "app_release"
}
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
            d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0015\u0010\u0002\u001a\u00110\u0003\u00a2\u0006\f\b\u0004\u0012\b\b\u0005\u0012\u0004\b\b(\u0006\u00a2\u0006\u0002\b\u0007",
            d2 = {"<anonymous>", "", "p1", "", "Lkotlin/ParameterName;", "name", "query", "invoke"}
    )
    private final class QueryChangedFunction extends FunctionReference implements Function1 {
        @Override
        public final Object invoke(Object value) {
            String query = (String) value;
            Intrinsics.checkParameterIsNotNull(query, "p1");
            SearchAdapter.onQueryChanged((SearchAdapter) receiver, query);
            return Unit.INSTANCE;
        }

        QueryChangedFunction(SearchAdapter adapter) {
            super(1, adapter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SearchAdapter.class);
        }

        @Override
        public final String getSignature() {
            return "onQueryChanged(Ljava/lang/String;)V";
        }

        @Override
        public final String getName() {
            return "onQueryChanged";
        }
    }

    @kotlin.Metadata(
            mv = {1, 1, 13},
            d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0015\u0010\u0002\u001a\u00110\u0003\u00a2\u0006\f\b\u0004\u0012\b\b\u0005\u0012\u0004\b\b(\u0006\u00a2\u0006\u0002\b\u0007",
            d2 = {"<anonymous>", "", "p1", "Lxyz/valrevan/radiline/ui/main/StationMainItem;", "Lkotlin/ParameterName;", "name", "item", "invoke"}
    )
    private final class StationClickedFunction extends FunctionReference implements Function1 {
        @Override
        public final Object invoke(Object value) {
            StationMainItem item = (StationMainItem) value;
            Intrinsics.checkParameterIsNotNull(item, "p1");
            SearchAdapter.onStationClicked((SearchAdapter) receiver, item);
            return Unit.INSTANCE;
        }

        StationClickedFunction(SearchAdapter adapter) {
            super(1, adapter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(SearchAdapter.class);
        }

        @Override
        public final String getSignature() {
            return "onStationClicked(Lxyz/valrevan/radiline/ui/main/StationMainItem;)V";
        }

        @Override
        public final String getName() {
            return "onStationClicked";
        }
    }
}
