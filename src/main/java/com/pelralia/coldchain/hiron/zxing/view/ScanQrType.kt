/*
 * Three fixed QR scan kinds, listed in declaration order.
 */
package com.pelralia.coldchain.hiron.zxing.view

enum class ScanQrType {
    SCAN,
    SERVICE,
    ADAPTER;
}
