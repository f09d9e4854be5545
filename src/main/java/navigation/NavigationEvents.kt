package navigation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Navigation events the payment screens post to whoever observes them. */
class NavigationEvents {
    private val subject = PublishSubject.create<Any>()
    val events: Observable<Any> = subject

    fun post(event: Any) = subject.onNext(event)
}
