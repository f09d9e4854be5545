package com.dorritor.ja.catalogue.view.mobile.store

import android.os.Parcel
import android.os.Parcelable
import base.ScreenFragment
import com.dorritor.ph.catalogue.R

/** The product whose stock the store screens look up. */
data class ProductItem(val productId: String?, val productName: String?)

/** The colour, size and SKU chosen for the product. */
data class SelectedItem(
    val l2id: String?,
    val selectedSkuCode: String?,
    val priceGroupSequence: String?,
    val skuFilters: ArrayList<String>?,
)

/** What the store selection is for. */
enum class SelectionScenario : Parcelable {
    O2O;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectionScenario> {
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SelectionScenario>(size)
        }
    }
}

class StoreSelectionFragment : ScreenFragment(R.string.title_store_selection)

class StoreItemFragment : ScreenFragment(R.string.title_store_item)
