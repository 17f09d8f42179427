/*
 * Scans a class's annotations for LayoutId and returns it, throwing LayoutIdNotFoundException when
 * the class has none.
 */
package xyz.valrevan.radiline.ui.base;

import java.lang.annotation.Annotation;

public final class LayoutIdResolver {
    // Returns the @LayoutId annotation of the given class, or throws if it has none.
    public static final <T> LayoutId getLayoutIdAnnotation(Class<T> clazz) {
        Annotation[] annotations = clazz.getAnnotations();
        Annotation found = null;
        for (int i = 0; i < annotations.length; i++) {
            // Stops at the first match; found stays null when no annotation matches, which the
            // branch below uses as the failure case.
            if (annotations[i] instanceof LayoutId) {
                found = annotations[i];
                break;
            }
        }
        // The cast cannot fail, because found only ever holds a LayoutId instance or null.
        LayoutId layoutId = (LayoutId) found;
        if (layoutId != null) {
            return layoutId;
        } else {
            // For a class named Foo the message reads "Foo does not have a @LayoutId annotation."
            StringBuilder sb = new StringBuilder();
            sb.append(clazz.getSimpleName());
            sb.append(" does not ha");
            sb.append("ve a @Layo");
            sb.append("utId annotation.");
            throw new LayoutIdNotFoundException(sb.toString());
        }
    }
}
