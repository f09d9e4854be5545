package scan

import android.Manifest

/** What a scan reads, and the permission it needs. */
enum class ScanMode(val permission: String) {
    CAMERA_BARCODE_READER(Manifest.permission.CAMERA)
}
