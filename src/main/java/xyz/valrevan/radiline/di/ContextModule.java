/*
 * Holds the App instance so factories can reach its Context.
 */
package xyz.valrevan.radiline.di;

import xyz.valrevan.radiline.App;

public final class ContextModule {
    final App app;

    public ContextModule(App app) {
        this.app = app;
    }
}
