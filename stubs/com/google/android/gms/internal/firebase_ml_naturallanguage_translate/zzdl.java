// Stand-in for the internal task runner of Firebase ML's translate library, which no registry here serves.
package com.google.android.gms.internal.firebase_ml_naturallanguage_translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs the library's callables off the main thread. */
public final class zzdl {
    private static final zzdl instance = new zzdl();
    static final Executor executor = Executors.newCachedThreadPool();

    public static zzdl zzdb() {
        return instance;
    }

    public <T> Task<T> zza(Callable<T> callable) {
        return Tasks.call(executor, callable);
    }
}
