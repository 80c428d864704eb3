/*
 * Groups three editable competitor text fields into one Parcelable value.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The properties are var, so they can be edited in place before parcelling.
 */
@Parcelize
data class competitorOutletMsg(var competitorBrand: String,
                               var otherBrand: String,
                               var competitorFreezerSize: String): Parcelable
