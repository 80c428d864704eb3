/*
 * An immutable value holding the fields of one service record.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the constructor properties.
 */
@Parcelize
data class ServiceItem(
    val distributor: String,
    val assetNumber: String,
    val createTime: Long,
    val clientName: String,
    val freezerModel: String,
    val id: String,
    val brand: String,
    val outletsName: String,
    val status: Int
) : Parcelable
