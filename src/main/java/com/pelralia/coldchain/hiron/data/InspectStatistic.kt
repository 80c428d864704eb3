/*
 * Four colour-keyed counts, plus one nullable companion instance that any caller can read or
 * replace.
 */
package com.pelralia.coldchain.hiron.data

data class InspectStatistic(
    val red: Int,
    val yellow: Int,
    val green: Int,
    val black: Int
) {
    companion object {

        var inspectStatistic: InspectStatistic? = null

    }
}
