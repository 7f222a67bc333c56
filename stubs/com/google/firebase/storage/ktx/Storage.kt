// Stand-in for Cloud Storage for Firebase's Kotlin entry (see ../FirebaseStorage.kt).
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

private val storageInstance = FirebaseStorage()

val Firebase.storage: FirebaseStorage
    get() = storageInstance
