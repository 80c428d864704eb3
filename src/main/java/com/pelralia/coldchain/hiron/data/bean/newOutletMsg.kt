/*
 * Holds the details of a new outlet as mutable properties, and can be written to and read back
 * from an Android Parcel.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class newOutletMsg(
    var outletStatus: Int,
    var buildingType: Int,
    var buildingLocation :Int,
    var electricalPower: String,
    var otherElectricalPower : String,
    var contactPerson: String,
    var phoneNumber: String,
    var address: String,
    var relationshipType : String,
    var freezerSize : String,
    var otherFreezerSize :String
) :Parcelable
