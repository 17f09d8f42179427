/*
 * Adapts a Kotlin no-argument function to a SwipeRefreshLayout listener, calling the function each
 * time the layout reports a refresh.
 */
package xyz.valrevan.radiline.ui.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 1, 13})
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0 function;

    @Override
    public final void onRefresh() {
        // The function must return a non-null value such as Unit; a null return makes this check
        // throw.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(), "invoke(...)");
    }

    RefreshListener(Function0 function) {
        this.function = function;
    }
}
