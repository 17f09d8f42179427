/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value
 * straight to that function.
 */
package xyz.valrevan.radiline.ui.main;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 1, 13})
final class FunctionObserver implements Observer {
    private final Function1 function;

    @Override
    public final void onChanged(Object value) {
        // The function must return a non-null value such as Unit; a null return makes this check
        // throw.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(value), "invoke(...)");
    }

    FunctionObserver(Function1 function) {
        this.function = function;
    }
}
