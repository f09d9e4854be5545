package util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/** Subscribes [onNext]; an error ends the stream and is logged under [tag] instead of crashing the app. */
fun <T : Any> Observable<T>.subscribeSafely(tag: String, onNext: Consumer<in T>): Disposable =
    subscribe(onNext) { Timber.tag(tag).e(it) }
