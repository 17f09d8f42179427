/*
 * Adapts a Kotlin one-argument function to a LiveData Observer; the top-stations fragment uses it
 * to route each emitted error to its onError handler.
 */
package xyz.valrevan.radiline.ui.main;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 1, 13})
final class ErrorObserver implements Observer {
    private final Function1 function;

    @Override
    public final void onChanged(Object value) {
        // Throws if the function returns null rather than a value such as Unit.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(value), "invoke(...)");
    }

    ErrorObserver(Function1 function) {
        this.function = function;
    }
}
