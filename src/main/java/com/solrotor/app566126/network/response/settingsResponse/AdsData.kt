package com.solrotor.app566126.network.response.settingsResponse

/** The settings' ad slots (appMonetizationData), as the splash reads them. */
typealias AdsData = List<AppMonetizationData>
