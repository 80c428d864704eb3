package com.pelralia.coldchain.hiron.data.bean.polling

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * 服务详情
 */
@Parcelize
class ServiceDetail(
    val actualCity: String,
    val actualProvince: String,
    val areaServiceName: String,
    val assetNumber: String,
    val assetProperties: String,
    val brandName: String,
    val cancelTime: Long,
    val check: Boolean,
    val clientName: String,
    val code: String,
    val createTime: Long,
    val dept: String,
    val deviceNumber: String,
    val distributor: String,
    val finishTime: Long,
    val freezerLocation: Int,
    val freezerModel: String,
    val freezerPhotos: List<String>,
    val freezerServiceImages: List<String>,
    val lastInspectionPerson: String,
    val lastInspectionTime: Long,
    val locationAddress: String,
    val orderNum: String,
    val phenomenonDescription: String,
    val progressTime: Long,
    val putOnYear: String,
    val receivedTime: Long,
    val respondTimeSLA: Int,
    val serviceCancelResult: String,
    val serviceFinishResult: String,
    val serviceTimeSLA: Int,
    val sla: Int,
    val status: Int,
    val technician: String,
    val brokenAnalysis: BrokenData
): Parcelable
