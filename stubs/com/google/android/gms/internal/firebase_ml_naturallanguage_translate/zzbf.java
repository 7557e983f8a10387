// Stand-in for the internal executors of Firebase ML's translate library, which no registry here serves.
package com.google.android.gms.internal.firebase_ml_naturallanguage_translate;

import java.util.concurrent.Executor;

public final class zzbf {
    /** The worker executor that zzdl runs callables on. */
    public static Executor zzu() {
        return zzdl.executor;
    }
}
