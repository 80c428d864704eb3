/*
 * Shares one DecimalFormat that groups digits in threes with no decimals, used by an Int
 * extension.
 */
@file:JvmName("UtilKt")

package com.pelralia.coldchain.hiron.ui.activity.goods.adapter

import java.text.DecimalFormat

 val decimalFormat = DecimalFormat(",###")

fun Int.NumberFormat(): String {
    return decimalFormat.format(this)
}
