package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the constructor properties in declared order, so the nested competitor and new
 * outlet types must also be parcelable.
 */
@Parcelize
data class NetWorkMsgItem(
    val id: String,
    val outletName: String, //网点名称
    val contactName: String, //联系人
    val phone: String, //联系方式
    val streetName: String, //街道
    val houseNumber: String, //门牌号
    val rtOrRw: String, //RT/RW
    val province: String,  //省
    val city: String,   //市
    val district: String, //县或区
    val village: String, //村
    val gpsAddress: String,   //gps位置
    val surveyResult: Int, //调查结果
    val surveyImages: ArrayList<String>, //照片
    val competitorOutlet: competitorOutletMsg?, //竞争网点填写信息
    val newOutlet: newOutletMsg?, //新网点需要填写的信息
    val operator: String,   //操作人
    val createTime: Long, //创建时间
    val company: String
):Parcelable
