package push

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider

/**
 * The app's WorkManager worker factory (see App's configuration): hands each worker class to the
 * [ChildWorkerFactory] Dagger binds for it; for any other class WorkManager falls back to its default.
 */
class AppWorkerFactory @Inject constructor(
    private val factories: Map<Class<*>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        factories.entries.firstOrNull { it.key.name == workerClassName }?.value?.get()?.create(appContext, workerParameters)
}
