/*
 * Room entity for one locally saved polling record, keyed by user and asset, holding position,
 * status flags, material notes, a picture string and creation time; it is Serializable so
 * instances can go through Java serialization.
 */
package com.pelralia.coldchain.hiron.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.io.Serializable

/**
 * The composite key allows one row per userId and assetNo pair, so a later add for the same pair
 * overwrites the earlier row.
 */
@Entity(tableName = "LocalPollingInfo", primaryKeys = ["userId", "assetNo"])
data class LocalPollingInfo(
    val userId: String,
    val assetNo: String,
    @ColumnInfo(name = "longitude")
    var longitude: Double,
    @ColumnInfo(name = "latitude")
    var latitude: Double,
    @ColumnInfo(name = "isNormal")
    var isNormal: Boolean,
    @ColumnInfo(name = "isNeedAdd")
    var isNeedAdd: Boolean,
    @ColumnInfo(name = "auxiliaryMaterials")
    var auxiliaryMaterials: String,
    @ColumnInfo(name = "auxiliaryMaterialsRemark")
    var auxiliaryMaterialsRemark: String,
    @ColumnInfo(name = "remark")
    var remark: String,
    @ColumnInfo(name = "pic")
    var pic: String,
    @ColumnInfo(name = "createTime")
    var createTime: Long
) : Serializable
