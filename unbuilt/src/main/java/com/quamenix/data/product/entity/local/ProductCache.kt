/*
 * Holds one product's cached details as an ObjectBox entity, with plain fields plus two to-many
 * relations to color and SKU cache rows. The init block binds those relations to the instance, so
 * every constructed object starts with live, empty relation lists. fillBlanksFrom merges a stored
 * record into a newer one before it is saved again. copyWithSelection derives a new, unsaved
 * record that pins a chosen size and pld. equals and hashCode identify a cache by productId, with
 * equals also checking colors in order.
 */
package com.quamenix.data.product.entity.local

import com.quamenix.data.product.entity.Breadcrumbs
import com.quamenix.data.product.entity.CmsPromotionalMessage
import com.quamenix.data.product.entity.CollectionModelProduct
import com.quamenix.data.product.entity.NextModelProduct
import com.quamenix.data.product.entity.ProductAlteration
import com.quamenix.data.product.entity.ProductBaseSku
import com.quamenix.data.product.entity.ProductFlag
import com.quamenix.data.product.entity.ProductKingPromotion
import com.quamenix.data.product.entity.ProductListImage
import com.quamenix.data.product.entity.ProductMaterial
import com.quamenix.data.product.entity.ProductMultiBuy
import com.quamenix.data.product.entity.ProductPld
import com.quamenix.data.product.entity.ProductRating
import com.quamenix.data.product.entity.ProductSize
import com.quamenix.data.product.entity.ProductSubImage
import com.quamenix.data.product.entity.SalesPriceSummary

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

/**
 * An id of 0 tells ObjectBox the object is new, so put assigns a fresh id; any other id makes put
 * overwrite the row with that id.
 */
@Entity
data class ProductCache(
    @Id
    var id: Long = 0,
    var subImages: List<ProductSubImage>? = emptyList(),
    var catchCopy: String? = null,
    var shortDescription: String? = null,
    var longDescription: String? = null,
    var customerServiceInformation: String? = null,
    var rating: ProductRating? = null,
    var sizeInformation: String? = null,
    var sizeChartUrl: String? = null,
    var multiBuy: ProductMultiBuy? = null,
    var kingPromotion: ProductKingPromotion? = null,
    var flags: List<ProductFlag>? = null,
    var material: ProductMaterial? = null,
    var alterations: Map<String, ProductAlteration>? = null,
    var l1Ids: List<String>? = emptyList(),
    var writeReviewAvailable: Boolean = false,
    var promoConditionText: String? = null,
    var prices: SalesPriceSummary? = null,
    var selectedSize: ProductSize? = null,
    var selectedPld: ProductPld? = null,
    var l2Id: String? = null,
    var isValid: Boolean = false,
    var refreshTimeStamp: Long = System.currentTimeMillis(),
    var productId: String? = null,
    var productType: String? = null,
    var priceGroupSequence: String? = null,
    var l1Id: String? = null,
    var name: String? = null,
    var genderName: String? = null,
    var topCategories: List<String>? = null,
    var repColorDisplayCode: String? = null,
    var repSku: ProductBaseSku? = null,
    var listImages: ProductListImage? = null,
    var salesAvailable: Boolean = false,
    var displayAvailable: Boolean = false,
    var sizes: List<ProductSize>? = null,
    var plds: List<ProductPld>? = null,
    var nextModelProduct: List<NextModelProduct>? = null,
    var collectionModelProduct: List<CollectionModelProduct>? = null,
    var viewingProductTags: List<ViewingProductTag>? = null,
    var similarProducts: List<SimilarProduct>? = null,
    var breadcrumbs: Breadcrumbs? = null,
    /* Following are relational fields to use ObjectBox */
    var colors: ToMany<ProductColorCache>? = null,
    var skus: ToMany<ProductSkuCache>? = null,
    var promoId: String? = null,
    var cmsPromotionalMessage: CmsPromotionalMessage? = null
) {
    // Looked up by ObjectBox through reflection under this exact name
    @Transient
    private lateinit var __boxStore: BoxStore

    // The ToMany values set here replace whatever colors or skus were passed to the constructor,
    // so those arguments never survive construction; links must be added to these lists after the
    // object exists.
    init {
        colors = ToMany(this, ProductCache_.colors)
        skus = ToMany(this, ProductCache_.skus)
    }

    // Prints only four fields; skus is rendered through the ToMany's own toString.
    override fun toString(): String {
        return "repSku = $repSku, sku = " + skus + ", l1id = $l1Id, productId = $productId"
    }

    // Keeps this object's value wherever it is non-null and takes that's value otherwise, e.g.
    // name null here and "A" there gives "A". The id is always copied, so a later put overwrites
    // that's stored row rather than adding a new one. An empty list is not null, so the default
    // emptyList in subImages or l1Ids is kept rather than filled. alterations, promoConditionText,
    // promoId, cmsPromotionalMessage, the Boolean flags, refreshTimeStamp, colors and skus are
    // left untouched.
    fun fillBlanksFrom(that: ProductCache) {
        this.id = that.id
        this.subImages = this.subImages ?: that.subImages
        this.catchCopy = this.catchCopy ?: that.catchCopy
        this.shortDescription = this.shortDescription ?: that.shortDescription
        this.longDescription = this.longDescription ?: that.longDescription
        this.customerServiceInformation =
            this.customerServiceInformation ?: that.customerServiceInformation
        this.rating = this.rating ?: that.rating
        this.sizeInformation = this.sizeInformation ?: that.sizeInformation
        this.sizeChartUrl = this.sizeChartUrl ?: that.sizeChartUrl
        this.multiBuy = this.multiBuy ?: that.multiBuy
        this.kingPromotion = this.kingPromotion ?: that.kingPromotion
        this.flags = this.flags ?: that.flags
        this.material = this.material ?: that.material
        this.l1Ids = this.l1Ids ?: that.l1Ids
        this.prices = this.prices ?: that.prices
        this.selectedSize = this.selectedSize ?: that.selectedSize
        this.selectedPld = this.selectedPld ?: that.selectedPld
        this.l2Id = this.l2Id ?: that.l2Id
        this.productId = this.productId ?: that.productId
        this.productType = this.productType ?: that.productType
        this.priceGroupSequence = this.priceGroupSequence ?: that.priceGroupSequence
        this.l1Id = this.l1Id ?: that.l1Id
        this.name = this.name ?: that.name
        this.genderName = this.genderName ?: that.genderName
        this.repColorDisplayCode = this.repColorDisplayCode ?: that.repColorDisplayCode
        this.repSku = this.repSku ?: that.repSku
        this.listImages = this.listImages ?: that.listImages
        this.sizes = this.sizes ?: that.sizes
        this.plds = this.plds ?: that.plds
        this.nextModelProduct = this.nextModelProduct ?: that.nextModelProduct
        this.collectionModelProduct = this.collectionModelProduct ?: that.collectionModelProduct
        this.viewingProductTags = this.viewingProductTags ?: that.viewingProductTags
        this.similarProducts = this.similarProducts ?: that.similarProducts
        this.breadcrumbs = this.breadcrumbs ?: that.breadcrumbs
        this.topCategories = this.topCategories ?: that.topCategories
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method on ProductCache instead of going
         * through Companion.
         */
        @JvmStatic
        fun copyWithSelection(
            that: ProductCache,
            size: ProductSize?,
            pld: ProductPld?
        ): ProductCache {
            // id 0 makes the copy a new entity when put, leaving the source row as it is. colors
            // and skus are not passed, so the copy's relations start empty from init. Lists, maps
            // and nested objects are the same references as in the source, so changing one of them
            // also changes it in the source.
            return ProductCache(
                id = 0,
                subImages = that.subImages,
                catchCopy = that.catchCopy,
                shortDescription = that.shortDescription,
                longDescription = that.longDescription,
                customerServiceInformation = that.customerServiceInformation,
                rating = that.rating,
                sizeInformation = that.sizeInformation,
                sizeChartUrl = that.sizeChartUrl,
                multiBuy = that.multiBuy,
                kingPromotion = that.kingPromotion,
                flags = that.flags,
                material = that.material,
                alterations = that.alterations,
                l1Ids = that.l1Ids,
                writeReviewAvailable = that.writeReviewAvailable,
                promoConditionText = that.promoConditionText,
                prices = that.prices,
                selectedSize = size,
                selectedPld = pld,
                l2Id = that.l2Id,
                isValid = that.isValid,
                refreshTimeStamp = that.refreshTimeStamp,
                productId = that.productId,
                productType = that.productType,
                priceGroupSequence = that.priceGroupSequence,
                l1Id = that.l1Id,
                name = that.name,
                genderName = that.genderName,
                topCategories = that.topCategories,
                repColorDisplayCode = that.repColorDisplayCode,
                repSku = that.repSku,
                listImages = that.listImages,
                salesAvailable = that.salesAvailable,
                displayAvailable = that.displayAvailable,
                sizes = that.sizes,
                plds = that.plds,
                nextModelProduct = that.nextModelProduct,
                collectionModelProduct = that.collectionModelProduct,
                viewingProductTags = that.viewingProductTags,
                similarProducts = that.similarProducts,
                breadcrumbs = that.breadcrumbs,
                promoId = that.promoId,
                cmsPromotionalMessage = that.cmsPromotionalMessage
            )
        }
    }

    // Checks colors element by element first, then decides on productId; two caches whose
    // productId is null both count as equal here.
    override fun equals(other: Any?): Boolean {
        if (other !is ProductCache) {
            return false
        }

        // A null relation on only one side counts as unequal. Because init always sets both lists,
        // this can only happen if a caller later assigns null.
        if ((colors != null && other.colors == null) || (colors == null && other.colors != null)) {
            return false
        }

        // Walks this cache's colors in order and compares each with the other cache's color at the
        // same position. Extra colors at the end of the other list are never looked at: [A, B]
        // against [A, B, C] passes this check.
        colors?.apply {
            colors?.let { it ->
                var index = 0
                it.forEach { color ->
                    val otherColors = other.colors

                    // The elvis operator binds tighter than the comparison, so this reads (size or
                    // 0) <= index. For example, with other holding 2 colors and index at 2, there
                    // is no matching element and the result is false.
                    if (otherColors?.size ?: 0 <= index) {
                        return false
                    }

                    // The post-increment reads the element at the current position first and then
                    // moves index on for the next color.
                    if (color != otherColors?.get(index++)) {
                        return false
                    }
                }
            }
        }
        // Reached only when the colors check has passed. A null productId is equal only to another
        // null productId.
        return productId == other.productId
    }

    // A null productId hashes to 0. This matches equals, which treats two null ids as equal.
    override fun hashCode(): Int {
        // Only productId takes part: equals compares no other field but the colors, and those it
        // matches only as far as this cache's own list goes, so equal caches can differ in them.
        return productId?.hashCode() ?: 0
    }
}
