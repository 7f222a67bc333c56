// Stand-in for Cloud Storage for Firebase: an upload writes the bytes or the file under the
// folder that the system property firebase.storage.dir names; without it the upload fails.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File

class FirebaseStorage {
    val reference = StorageReference("")
}

class StorageReference(val path: String) {
    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    fun putBytes(bytes: ByteArray) = upload { it.writeBytes(bytes) }

    fun putFile(uri: Uri) = upload { File(uri.path!!).copyTo(it, overwrite = true) }

    private fun upload(write: (File) -> Unit): Task<UploadTask.TaskSnapshot> = Tasks.call {
        val file = File(System.getProperty("firebase.storage.dir")!!, path)
        file.parentFile!!.mkdirs()
        write(file)
        UploadTask.TaskSnapshot(Uri.fromFile(file))
    }
}

class UploadTask {
    class TaskSnapshot(val uploadSessionUri: Uri?)
}
