package com.renbevia.renbevia.core.uibases

import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.TripUserAuthorization
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * A screen's presenter. Its fragment calls onViewCreated when the view exists and
 * onViewDestroyed when it goes; subscriptions made with subscribeOnLifecycle end then.
 */
abstract class BasePresenter<I>(interactor: I) {
    var interactor: I? = interactor
        private set

    private val subscriptions = CompositeSubscription()

    open fun onViewCreated() {}

    open fun onViewDestroyed() {}

    /** Ends the lifecycle subscriptions; the base fragments call it after onViewDestroyed. */
    fun clearSubscriptions() {
        subscriptions.clear()
    }

    /** Ends the subscriptions and lets go of the interactor for good. */
    fun detach() {
        clearSubscriptions()
        interactor = null
    }

    /** onNext comes last, so a trailing lambda is onNext. */
    fun <T> subscribeOnLifecycle(
        observable: Observable<T>,
        onError: ((Throwable) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        onNext: ((T) -> Unit)? = null
    ): Subscription = observable.subscribeOnMainThread(onNext, onError, onCompleted).also { subscriptions.add(it) }

    /** The value is the receiver of onNext. */
    fun <T> Observable<T>.subscribeOnLifecycle(onNext: T.() -> Unit): Subscription =
        subscribeOnLifecycle(this, onNext = { it.onNext() })
}

/** The interactor of a screen for a signed-in trip member. */
interface BaseTripUserInteractor {
    val tripUserAuthorization: TripUserAuthorization
}

/** A presenter for a signed-in trip member; the authorization comes from its interactor. */
abstract class BaseTripUserPresenter<I : BaseTripUserInteractor?>(interactor: I) : BasePresenter<I>(interactor) {
    val tripUserAuthorization: TripUserAuthorization
        get() = interactor?.tripUserAuthorization ?: throw IllegalStateException("The presenter has no interactor")

    val userId: Long
        get() = tripUserAuthorization.userId
}
