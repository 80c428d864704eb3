/*
 * Parcelable record of one item; @Parcelize generates its Parcel writing and reading from the
 * constructor properties.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NetWorkItem(
    val id: String,//id
    val outletName: String,//网点名称
    val surveyResult: Int,//巡检结果
    val operator: String,//巡检人
    val createTime: Long
) : Parcelable
