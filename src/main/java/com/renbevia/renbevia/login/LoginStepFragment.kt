package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.progressDialog
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.extensions.textValue
import com.renbevia.renbevia.core.uibases.BasePresenter
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.AuthenticationService
import com.renbevia.travefycommon.TripKeyAuthorization
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * One step of a login screen. It reports to its host activity through LoginActivityCallbacks; its
 * requests, and its presenter's, end with its view.
 */
abstract class LoginStepFragment(layoutId: Int) : Fragment(layoutId) {
    private val subscriptions = CompositeSubscription()

    protected open val presenter: BasePresenter<*>? = null

    protected val authService: AuthenticationService
        get() = ServiceLocator.authenticationService

    val callbacks: LoginActivityCallbacks
        get() = requireActivity() as LoginActivityCallbacks

    /** The key of the trip being opened, which a sign-in joins; null when the host has none. */
    protected val joiningTripKey: String?
        get() = (callbacks.tripAuthorization as? TripKeyAuthorization)?.tripKey

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated()
    }

    override fun onDestroyView() {
        presenter?.onViewDestroyed()
        presenter?.clearSubscriptions()
        subscriptions.clear()
        super.onDestroyView()
    }

    protected fun textOf(id: Int): String = requireView().findViewById<EditText>(id).textValue.trim()

    protected fun onClick(id: Int, action: () -> Unit) =
        requireView().findViewById<View>(id).setOnClickListener { action() }

    /** Runs a request behind a progress dialog; the callbacks run on the main thread. */
    protected fun <T> Observable<T>.runStep(onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit, onCompleted: () -> Unit = {}) {
        val dialog = requireContext().progressDialog(getString(R.string.login_step_working)).also { it.show() }
        subscriptions.add(subscribeOnMainThread(
            { dialog.dismiss(); onNext(it) },
            { dialog.dismiss(); onError(it) },
            { dialog.dismiss(); onCompleted() }
        ))
    }

    protected fun alert(@StringRes title: Int, message: String, onDismiss: () -> Unit = {}): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> onDismiss() }
            .show()
}
