/*
 * Formats an integer with digit grouping, e.g. 1234567 as "1,234,567" in English locales.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.adapter

object PriceUtil {

    fun format(p: Int) = p.NumberFormat()

}
