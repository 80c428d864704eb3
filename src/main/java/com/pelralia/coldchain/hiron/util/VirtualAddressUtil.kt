package com.pelralia.coldchain.hiron.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.widget.Toast

class VirtualAddressUtil {
    companion object {
        /**
         * Returns true if mock locations are allowed or any listed package is installed. The
         * setting is read first, then (from Android 6, where the setting always reads 0) whether an
         * app is picked as mock location app, and the package scan runs only when both are off.
         */
        fun isInstall(context: Context): Boolean {
            // A missing setting reads as 0, which counts as not allowed.
            if (Settings.Secure.getInt(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1) {
                Toast.makeText(context, "1", Toast.LENGTH_SHORT).show()
                return true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                for (app in context.packageManager.getInstalledApplications(0)) {
                    if (ops.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, app.uid, app.packageName) == AppOpsManager.MODE_ALLOWED) {
                        return true
                    }
                }
            }

            // Each listed name is compared against every installed package, and the first match
            // returns at once.
            context.packageManager.getInstalledPackages(0)?.let {
                for (packageName in list) {
                    for (i in 0 until it.size) {
                        if (it[i].packageName == packageName) {
                            Toast.makeText(context, "2", Toast.LENGTH_SHORT).show()
                            return true
                        }
                    }
                }
            }

            // Reached only when the setting is off, no app is picked as mock location app and no
            // listed package is installed.
            return false
        }

        // Packages of known location-spoofing and hooking apps
        private val list = mutableListOf(
                "com.lexa.fakegps",
                "com.lkr.fakeloction",
                "com.blogspot.newapphorizons.fakegps",
                "com.neogulabs.fakegps",
                "com.just4funtools.fakegpslocationprofessional",
                "com.evezzon.fakegps",
                "com.gsmartstudio.fakegps",
                "com.pe.fakegpsrun",
                "com.incorporateapps.fakegps.fre",
                "com.marlon.floating.fake.location",
                "com.kfn.fakegpsfree",
                "com.fly.gps",
                "com.theappninjas.fakegpsjoystick",
                "com.rosteam.gpsemulator",
                "org.hola.gpslocation",
                "com.locationchangerru.gavrikov.mocklocations",
                "com.locationchanger",
                "ru.gavrikov.mocklocations",
                "com.xdoapp.virtualphonenavigation",
                "com.lerist.fakelocation",
                "top.a1024bytes.mockloc.ca.pro",
                "com.qgwapp.shadowside",
                "net.superal",
                "com.deniu.daniu",
                "com.deniu.multi",
                "com.txy.anywhere",
                "de.robv.android.xposed.installer",
                "github.tornaco.xposedmoduletest"
        )
    }


}
