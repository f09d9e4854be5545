package delegate

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dorritor.ja.catalogue.view.mobile.product.ProductStateViewModel
import di.ProductViewModel
import java.io.Closeable
import kotlin.reflect.KClass

/**
 * The bottom bar's tooltip, made on first use in [context]; it is dismissed when the owner's [stateClass]
 * view model is cleared (the screen ends for good).
 */
class ProductViewModelLazy(
    private val owner: ViewModelStoreOwner,
    private val context: Context,
    private val stateClass: KClass<out ProductStateViewModel>
) : Lazy<ProductViewModel> {
    private var cached: ProductViewModel? = null

    override val value: ProductViewModel
        get() = cached ?: ProductViewModel(context).also { tooltip ->
            cached = tooltip
            ViewModelProvider(owner)[stateClass.java].addCloseable(Closeable { tooltip.dismiss() })
        }

    override fun isInitialized() = cached != null
}
