package xyz.valrevan.radiline.ui.base

/** The layout that a fragment or a view holder inflates. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LayoutId(val value: Int)
