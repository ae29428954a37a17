/*
 * Defines what the invite screen offers its presenter: contact suggestions, the CC hint, and send
 * results that hand back the progress dialog.
 */
package com.renbevia.renbevia.trip.invite

import androidx.appcompat.app.AlertDialog

import com.renbevia.renbevia.core.uibases.BaseTripUserInteractor

interface InviteInteractor : BaseTripUserInteractor {
    fun updateAutocompleteList(contacts: List<ContactDisplay>)
    fun updateCCEmail(email: String)
    fun inviteFailed(fetchProgressDialog: AlertDialog, reason: String)
    fun inviteSuccess(fetchProgressDialog: AlertDialog)
}
