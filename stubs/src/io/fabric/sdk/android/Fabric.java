// Stand-in for the Fabric SDK's entry point, which no registry here serves: it starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /**
     * Both arguments are ignored and each call returns a new instance, unlike the real
     * Fabric.with, which initializes the kits and keeps one shared instance.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
