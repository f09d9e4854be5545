package push

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/** Creates one kind of worker with its injected collaborators; [AppWorkerFactory] picks it by the worker's class. */
interface ChildWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
