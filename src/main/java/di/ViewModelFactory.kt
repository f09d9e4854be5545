/*
 * Acts as the ViewModelProvider factory for the screens: create looks up the exact requested class
 * in the injected map of providers and returns what that provider yields.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.MapKey
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass

/** Creates the screens' view models from the Dagger map that ViewModelKey fills. */
@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    /**
     * A class with no map entry fails with an IllegalStateException that names it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        checkNotNull(creators[modelClass]) { "No view model bound for $modelClass" }.get() as T
}

@MapKey
@Target(AnnotationTarget.FUNCTION)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
