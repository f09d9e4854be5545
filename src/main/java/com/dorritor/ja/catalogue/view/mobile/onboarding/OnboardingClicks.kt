package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.os.SystemClock
import com.dorritor.ph.catalogue.R
import common.DoubleClickPreventer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/** A tap or request that carries no value. */
object Trigger

/** How long a tap that passed holds back the next ones. */
enum class ClickFilter(val windowMillis: Long) {
    DEFAULT(500)
}

/** Lets an event through only when [preventer] is active and no other tap passed it within [filter]'s window. */
fun <T : Any> Observable<T>.throttleClicks(preventer: DoubleClickPreventer, filter: ClickFilter = ClickFilter.DEFAULT): Observable<T> =
    filter { preventer.allowClick(filter.windowMillis) }

/** The onboarding screens' double-click preventer, shared by all the taps of one screen; its container is the pager. */
class OnboardingClickPreventer @Inject constructor() : DoubleClickPreventer {
    private var active = false
    private var lastClick: Long? = null

    override fun getContainerId(): Int = R.id.view_pager

    override fun activate(): Disposable {
        active = true
        return Disposable.fromAction { active = false }
    }

    override fun allowClick(windowMillis: Long): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastClick
        if (!active || (last != null && now - last < windowMillis)) return false
        lastClick = now
        return true
    }
}

/** A stream of events that can also be fed by hand ([accept]). */
class EventRelay<T : Any> : Observable<T>(), Consumer<T> {
    private val subject = PublishSubject.create<T>()

    override fun accept(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
