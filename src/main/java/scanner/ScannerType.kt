package scanner

/** The scanner a scan link or button opens. */
enum class ScannerType {
    CAMERA_BARCODE_READER
}
