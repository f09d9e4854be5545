package scanner

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorritor.ph.catalogue.R

/**
 * A plain stand-in for the camera barcode scanner (a device this host does not have): it only shows which scanner
 * was asked for.
 */
class ScannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.text_scanner_stand_in, intent.getStringExtra(EXTRA_TYPE))
        })
    }

    companion object {
        const val EXTRA_TYPE = "scanner_type"
    }
}
