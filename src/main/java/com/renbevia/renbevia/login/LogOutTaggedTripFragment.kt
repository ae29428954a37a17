package com.renbevia.renbevia.login

import android.os.Bundle
import android.view.View
import com.renbevia.renbevia.R
import com.renbevia.servicesimpl.ServiceLocator

/**
 * Shown when the signed-in account is not a traveller of the trip: it signs that account out so
 * another can sign in.
 */
class LogOutTaggedTripFragment : LoginStepFragment(R.layout.login_log_out_tagged_trip_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick(R.id.log_out_tagged_trip_switch) {
            ServiceLocator.userService.logout().runStep(
                onCompleted = { callbacks.onLogoutAndSwitchAccountsClicked() },
                onError = { alert(R.string.failed_alert_heading, getString(R.string.generic_error_message, it.localizedMessage.orEmpty())) }
            )
        }
    }

    companion object {
        fun newInstance() = LogOutTaggedTripFragment()
    }
}
