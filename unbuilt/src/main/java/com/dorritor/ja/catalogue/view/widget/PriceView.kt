/*
 * Shows a price, an optional struck-through price and a dual price, all driven from one mutable
 * PriceData. Every setter edits that PriceData and then pushes it through binding.setPriceData, so
 * each call starts from the fields that earlier calls left behind. At construction, two styled
 * attributes pick the main text style and the dual price style, and applyConstraints can then
 * rearrange the children into one baseline-aligned row. setPrice formats numbers through
 * CurrencyFormat, setPriceWithStrike takes strings the caller has already formatted, and the
 * companion functions map nullable inputs onto these setters and resolve the price color.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.dorritor.ph.catalogue.R
import constants.FlagType
import databinding.ViewPriceBinding
import model.PriceFlag
import util.ImageViews
import util.ViewUtils
import util.isNotNullOrEmpty
import viewdata.PriceData
import java.util.Locale

class PriceView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    /**
     * Assigned only outside edit mode, and every setter and applyConstraints reads it, so in the
     * layout editor only the raw layout exists.
     */
    lateinit var binding: ViewPriceBinding

    /**
     * Public so that the companion's bindPriceColor can set priceColor directly before pushing the
     * data again.
     */
    val priceData = PriceData()

    init {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_price, this, true)
        } else {
            binding = ViewPriceBinding.inflate(LayoutInflater.from(context), this, true)

            // Size set of the price text and style group of the dual price text
            val (sizeSet, styleGroup) = context.obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0).run {
                try {
                    // Index 1 is the size set, with default 1, and index 0 is the style group,
                    // with default 2, so a view with neither attribute gets Price2 text and a
                    // Price3 dual price.
                    getInteger(1, 1) to getInteger(0, 2)
                } finally {
                    recycle()
                }
            }
            setTextSize(sizeSet)
            // Groups 3 and 4, and any unknown value, map to null and leave the dual price text
            // with its layout style.
            when (styleGroup) {
                0 -> R.style.Price1
                1 -> R.style.Price2
                2 -> R.style.Price3
                5 -> R.style.Price5
                else -> null
            }?.let { ViewUtils.applyTextStyle(binding.dualPriceText, it) }
        }
    }

    // Places the dual price right after the main price, aligned on its baseline
    fun applyConstraints() {
        // Starts from a clone of the container's current constraints, so only the connections
        // listed here change; the trailing view is chained after the dual price.
        ConstraintSet().apply {
            clone(binding.priceContainer)
            connect(binding.priceText.id, ConstraintSet.START, binding.priceContainer.id, ConstraintSet.START)
            connect(binding.priceText.id, ConstraintSet.TOP, binding.priceContainer.id, ConstraintSet.TOP)
            connect(binding.dualPriceText.id, ConstraintSet.START, binding.priceText.id, ConstraintSet.END)
            connect(binding.dualPriceText.id, ConstraintSet.BOTTOM, binding.priceText.id, ConstraintSet.BOTTOM)
            connect(binding.dualPriceText.id, ConstraintSet.BASELINE, binding.priceText.id, ConstraintSet.BASELINE)
            connect(binding.trailingView.id, ConstraintSet.START, binding.dualPriceText.id, ConstraintSet.END)
            applyTo(binding.priceContainer)
        }
        // Runs after applyTo and spaces the dual price from the main price by
        // ViewUtils.dpToPx(10).
        ImageViews.setMarginStart(binding.dualPriceText, ViewUtils.dpToPx(10))
    }

    /**
     * Called only from init, so the single-line ellipsizing that sizes 3 and 4 set is never
     * undone; unknown sizes keep the layout's text style.
     */
    private fun setTextSize(size: Int) {
        when (size) {
            1 -> ViewUtils.applyTextStyle(binding.priceText, R.style.Price2)
            0 -> ViewUtils.applyTextStyle(binding.priceText, R.style.Price1)
            2 -> ViewUtils.applyTextStyle(binding.priceText, R.style.Price3)
            3 -> {
                ViewUtils.applyTextStyle(binding.priceText, R.style.PriceMediaBanner)
                binding.priceText.maxLines = 1
                binding.priceText.ellipsize = TextUtils.TruncateAt.END
            }
            4 -> {
                ViewUtils.applyTextStyle(binding.priceText, R.style.PriceMediaBannerSeparate)
                binding.priceText.maxLines = 1
                binding.priceText.ellipsize = TextUtils.TruncateAt.END
            }
            5 -> ViewUtils.applyTextStyle(binding.priceText, R.style.Price5)
            6 -> ViewUtils.applyTextStyle(binding.priceText, R.style.alterationPrice)
            7 -> ViewUtils.applyTextStyle(binding.priceText, R.style.alterationPriceCart)
            else -> {}
        }
    }

    fun setPrice(
        price: Float,
        currency: String,
        strikePrice: Float? = null,
        strikeCurrency: String? = null,
        showMrp: Boolean = false,
        showZeroPrice: Boolean = false,
        isHighlighted: Boolean? = true,
        emphasized: Boolean,
    ) {
        when {
            // The price is shown when it is positive or when zero prices are allowed; a negative
            // price, or zero without showZeroPrice, hides it.
            price > 0 || showZeroPrice -> {
                // A null highlight flag counts as false, even though the parameter defaults to
                // true.
                priceData.highlighted = isHighlighted?: false
                priceData.priceText = CurrencyFormat.formatPrice(currency, resources, price)
                priceData.hasPrice = true
                priceData.emphasized = emphasized
                // The strike price needs a positive value and a non-empty currency of its own; it
                // is formatted separately from the main price and wrapped in strike markup.
                if (strikePrice != null && strikePrice > 0F && strikeCurrency.isNotNullOrEmpty()) {
                    priceData.strikePriceText =
                        "<strike>${CurrencyFormat.formatPrice(strikeCurrency!!, resources, strikePrice)}</strike>"
                    priceData.hasStrikePrice = true
                } else {
                    priceData.hasStrikePrice = false
                }

                // The MRP label plus a space goes in front of the strike price when there is one,
                // otherwise in front of the main price, and never in front of both.
                if (showMrp) {
                    val mrpText = resources.getString(R.string.text_mrp) + " "
                    if (priceData.hasStrikePrice) {
                        priceData.strikePriceText = mrpText + priceData.strikePriceText
                    } else {
                        priceData.priceText = mrpText + priceData.priceText
                    }
                }
            }
            else -> {
                // strikePriceText and emphasized are not touched here, so they keep whatever an
                // earlier call set.
                priceData.priceText = ""
                priceData.highlighted = false
                priceData.hasPrice = false
                priceData.hasStrikePrice = false
            }
        }
        binding.setPriceData(priceData)
    }


    /**
     * Takes text the caller has already formatted, so there is no currency lookup or MRP label,
     * and highlighting is always turned off.
     */
    fun setPriceWithStrike(price: String?, strikePrice: String?) {

        when {
            (price.isNullOrEmpty()) -> {
                priceData.priceText = ""
                priceData.highlighted = false
                priceData.hasPrice = false
                if (strikePrice.isNullOrEmpty())
                    priceData.hasStrikePrice = false
            }
            else -> {
                priceData.highlighted = false
                priceData.priceText = price
                priceData.hasPrice = true
                // A price with a null or empty strike string clears hasStrikePrice; otherwise the
                // raw text is wrapped in strike markup, as in setPrice.
                if (strikePrice.isNotNullOrEmpty()) {
                    priceData.strikePriceText = "<strike>${strikePrice}</strike>"
                    priceData.hasStrikePrice = true
                } else {
                    priceData.hasStrikePrice = false
                }
            }
        }
        binding.setPriceData(priceData)
    }

    fun setDualPriceColor(color: Int?) {
        // A null color falls back to the resource id of primary_black, while a given value is
        // stored as passed; bindPriceColor instead resolves resource ids to color values.
        priceData.dualPriceColor = color ?: R.color.primary_black
        binding.setPriceData(priceData)
    }

    /**
     * Maps a currency code to a format string resource; only IDR and VND also carry a locale for
     * number formatting.
     */
    enum class CurrencyFormat(val currency: String, val formatRes: Int, val locale: Locale? = null) {
        CURRENCY_KRW("KRW", R.string.currency_format_krw),
        CURRENCY_CAD("CAD", R.string.currency_format_cad),
        CURRENCY_JPY("JPY", R.string.currency_format_jpy),
        CURRENCY_AUD("AUD", R.string.currency_format_aud),
        CURRENCY_CNY("CNY", R.string.currency_format_cny),
        CURRENCY_EUR("EUR", R.string.currency_format_eur),
        CURRENCY_HKD("HKD", R.string.currency_format_hkd),
        CURRENCY_IDR("IDR", R.string.currency_format_idr, Locale("in", "id")),
        CURRENCY_MYR("MYR", R.string.currency_format_myr),
        CURRENCY_PHP("PHP", R.string.currency_format_php),
        CURRENCY_RUB("RUB", R.string.currency_format_rub),
        CURRENCY_SGD("SGD", R.string.currency_format_sgd),
        CURRENCY_TWD("TWD", R.string.currency_format_twd),
        CURRENCY_THB("THB", R.string.currency_format_thb),
        CURRENCY_GBP("GBP", R.string.currency_format_gbp),
        CURRENCY_USD("USD", R.string.currency_format_usd),
        CURRENCY_CHF("CHF", R.string.currency_format_chf),
        CURRENCY_AED("AED", R.string.currency_format_aed),
        CURRENCY_INR("INR", R.string.currency_format_inr),
        CURRENCY_VND("VND", R.string.currency_format_vnd, Locale("vi", "vn"));


        companion object {
            fun formatPrice(
                currency: String,
                resources: Resources,
                price: Float,
            ): String {
                // Codes are matched case-sensitively against the entries. An entry with a locale
                // formats in that locale; the others go through Resources.getString with the price
                // as the argument. An unknown or empty code yields the bare float, so 12.5 gives
                // "12.5".
                return values().find { it.currency == currency }?.let { currencyEntry ->
                    currencyEntry.locale?.let { locale ->
                        String.format(locale, resources.getString(currencyEntry.formatRes), price)
                    } ?: resources.getString(currencyEntry.formatRes, price)

                } ?: price.toString()
            }
        }
    }

    companion object {
        @JvmStatic
        fun bindPriceColor(
            priceView: PriceView,
            newPriceViewColor: Int?,
            newPriceViewStringColor: List<PriceFlag>?,
            newPriceViewIsMrp: Boolean?,
        ) {
            // A given color is used as is; otherwise red is chosen for MRP or for
            // active flags other than multi-buy, black for the rest
            val color =
                if (newPriceViewColor != null) {
                    // A passed color is stored unchanged, without the ContextCompat lookup used
                    // for the resource ids below.
                    newPriceViewColor
                } else {
                    val colorRes: Int = if (newPriceViewIsMrp == true) {
                        R.color.primary_red
                    } else {
                        // A null list, an empty list or a list with no active flag falls through
                        // to black.
                        val found = newPriceViewStringColor?.find { it.isActive() } != null
                        if (newPriceViewStringColor != null && found) {
                            // A multi-buy flag counts here even when inactive: an active MULTI_BUY
                            // alone gives black, while an inactive MULTI_BUY next to any other
                            // active flag gives red.
                            val hasMultiBuyFlag =
                                newPriceViewStringColor.any { it.type == FlagType.MULTI_BUY.value }
                            if (hasMultiBuyFlag) {
                                val isMultiplePriceColor =
                                    newPriceViewStringColor.any { it.type != FlagType.MULTI_BUY.value && it.isActive() }
                                if (isMultiplePriceColor) {
                                    R.color.primary_red
                                } else {
                                    R.color.primary_black
                                }
                            } else {
                                R.color.primary_red
                            }
                        } else
                            R.color.primary_black
                    }
                    ContextCompat.getColor(priceView.context, colorRes)
                }
            // Only priceColor changes; the rest of priceData is pushed again as it stands.
            priceView.priceData.priceColor = color
            priceView.binding.setPriceData(priceView.priceData)
        }

        @JvmStatic
        fun applyDualPriceColor(
            priceView: PriceView,
            newPriceViewDualPriceColor: Int?,
        ) {
            priceView.setDualPriceColor(newPriceViewDualPriceColor)
        }

        @JvmStatic
        fun setPriceOrEmpty(
            priceView: PriceView,
            priceViewValue: Float?,
            priceViewCurrency: String?,
            priceViewShowZeroPrice: Boolean,
            priceViewIsHighlighted: Boolean?,
            priceViewStricklePrice: Float?,
            priceViewStricklePriceCurrency: String?,
            priceViewShowMrp: Boolean,
            priceViewIsEmphasized: Boolean,
        ) {
            // A null value becomes 0f, so the price hides unless showZeroPrice is set; a null
            // currency becomes empty, which CurrencyFormat cannot match, so a shown zero reads
            // "0.0".
            priceView.setPrice(
                priceViewValue ?: 0f,
                priceViewCurrency ?: "",
                priceViewStricklePrice,
                priceViewStricklePriceCurrency,
                priceViewShowMrp,
                priceViewShowZeroPrice,
                priceViewIsHighlighted,
                priceViewIsEmphasized,
            )
        }
    }
}
