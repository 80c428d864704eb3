/*
 * Mutable holder for an inspection address and its longitude and latitude, each of which may be
 * null.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey

data class NetWorkBean(
    var inspectionAddress:String? ,
    var inspectionLongitude:Double? ,
    var inspectionLatitude: Double?

)
