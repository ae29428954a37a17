package com.renbevia.renbevia.core.uibases

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.TripUserAuthorization
import com.renbevia.travefycommon.UserAuthorizable
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Inflates its layout, runs the presenter's view lifecycle and ends the subscriptions made with
 * subscribeOnLifecycle when the view is destroyed.
 */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    private val viewSubscriptions = CompositeSubscription()

    internal abstract fun lifecyclePresenter(): BasePresenter<*>

    /** The title shown in the host's action bar. */
    var title: String?
        get() = (activity as? AppCompatActivity)?.supportActionBar?.title?.toString() ?: activity?.title?.toString()
        set(value) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = value
            activity?.title = value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecyclePresenter().onViewCreated()
    }

    override fun onDestroyView() {
        lifecyclePresenter().onViewDestroyed()
        lifecyclePresenter().clearSubscriptions()
        viewSubscriptions.clear()
        super.onDestroyView()
    }

    fun <T> Observable<T>.subscribeOnLifecycle(
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null
    ): Subscription = subscribeOnMainThread(onNext, onError, onCompleted).also { viewSubscriptions.add(it) }
}

/** A fragment in a UserAccessible activity. */
abstract class BaseUserFragment<P : BasePresenter<*>>(layoutId: Int) : BaseFragment(layoutId) {
    abstract val presenter: P

    override fun lifecyclePresenter(): BasePresenter<*> = presenter

    val userAuthorization: UserAuthorizable
        get() = (activity as UserAccessible).userAuthorization
}

/** A fragment for a signed-in trip member, in a TripUserAuthenticatedActivity. */
abstract class BaseTripUserFragment<P : BasePresenter<*>>(layoutId: Int) : BaseFragment(layoutId), BaseTripUserInteractor {
    abstract fun getPresenter(): P

    override fun lifecyclePresenter(): BasePresenter<*> = getPresenter()

    override val tripUserAuthorization: TripUserAuthorization
        get() = (activity as TripUserAuthenticatedActivity).tripUserAuthorization
}

/** A fragment for a trip; its activity's intent carries "tripAuthorization". */
abstract class BaseTripFragment<P : BasePresenter<*>>(layoutId: Int) : BaseFragment(layoutId) {
    abstract val presenter: P

    override fun lifecyclePresenter(): BasePresenter<*> = presenter

    val tripAuthorization: TripAuthorization
        get() = IntentCompat.getParcelableExtra(requireActivity().intent, "tripAuthorization", TripAuthorization::class.java)
            ?: throw IllegalStateException("The activity of ${this::class.java.simpleName} needs a tripAuthorization")
}
