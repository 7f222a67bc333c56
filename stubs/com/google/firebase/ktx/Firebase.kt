// Stand-in for Firebase (its servers can't be had here): the entry that the remote config and
// storage stand-ins extend.
package com.google.firebase.ktx

object Firebase
