/*
 * Holds nine yes/no fault flags plus free text for other faults; ServiceDetail nests one as
 * brokenAnalysis.
 */
package com.pelralia.coldchain.hiron.data.bean.polling

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
class BrokenData(
    val freezerNotCold: Boolean,
    val temperatureHigh: Boolean,
    val electricShock: Boolean,
    val thermometerBroken: Boolean,
    val powerCableBroken: Boolean,
    val alarmBroken: Boolean,
    val glassDoorBroken: Boolean,
    val thermostatBroken: Boolean,
    val lampBroken: Boolean,
    val other: String
): Parcelable
