package com.solrotor.app566126.ui.activities

import com.solrotor.app566126.MainApplication
import utils.EncryptedPrefs

/** The app's encrypted preferences, read as a property (MainApplication keeps the field private). */
val MainApplication.encryptedSharedPrefs: EncryptedPrefs get() = getEncryptedSharedPrefs()
