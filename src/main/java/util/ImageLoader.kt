package util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The app's image loader (Glide). */
fun imageLoader(context: Context): RequestManager = Glide.with(context)
