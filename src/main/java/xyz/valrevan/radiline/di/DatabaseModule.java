/*
 * Carries no state; the component constructor still requires an instance.
 */
package xyz.valrevan.radiline.di;

public final class DatabaseModule {
}
