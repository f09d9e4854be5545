package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** A layout that reports the soft keyboard (the IME insets it is given) shown or hidden. */
class KeyboardLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val shown = PublishSubject.create<Boolean>()

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            shown.onNext(insets.isVisible(WindowInsetsCompat.Type.ime()))
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun getShownKeyboard(): Observable<Boolean> = shown.distinctUntilChanged()
}
