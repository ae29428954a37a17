/*
 * Shows a form for inviting someone to a trip by name, email, message body and a CC option, and
 * offers suggestions from the device contacts. The presenter is built with this fragment and calls
 * back through InviteInteractor. Once the view exists, the fragment asks for the contacts
 * permission. If it is granted, the presenter is asked for contacts, and updateAutocompleteList
 * attaches one shared filtering adapter to both the name and email fields. Choosing a suggestion
 * fills both fields. Tapping save shows a progress dialog and hands it to the presenter with the
 * form values. The presenter gives the dialog back to inviteSuccess or inviteFailed, which dismiss
 * it.
 */
package com.renbevia.renbevia.trip.invite

import com.karumi.dexter.listener.single.PermissionListener

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest

import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.DisplayUtils
import com.renbevia.renbevia.core.bindView
import com.renbevia.renbevia.core.extensions.progressDialog
import com.renbevia.renbevia.core.extensions.snack
import com.renbevia.renbevia.core.extensions.textValue
import com.renbevia.renbevia.core.uibases.BaseTripUserFragment

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class InviteFragment : BaseTripUserFragment<InvitePresenter>(R.layout.fragment_invite_fragment), InviteInteractor {

    /**
     * Adapter whose visible items are only the last filter result, not the full contact list.
     * Until the first filter runs, getCount is 0 and nothing is suggested.
     */
    @Suppress("RedundantOverride")
    private inner class ContactsAdapter(val contacts: List<ContactDisplay>) : ArrayAdapter<ContactDisplay>(context!!, android.R.layout.two_line_list_item, android.R.id.text1, contacts), Filterable {

        private var filteredContacts: List<ContactDisplay> = emptyList()

        override fun getCount(): Int = filteredContacts.count()

        override fun getItem(position: Int): ContactDisplay = filteredContacts[position]

        @Suppress("UNCHECKED_CAST")
        override fun getFilter(): Filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                // A null constraint returns null results, and publishResults then leaves the
                // current list unchanged.
                return constraint?.let {
                    FilterResults().apply {
                        // Filter
                        val filtered = contacts.filter { contactDisplay ->
                            contactDisplay.name?.contains(constraint, true) ?: false || contactDisplay.email.contains(constraint, true)
                        }
                        // Set results
                        this.count = filtered.count()
                        this.values = filtered
                    }
                }
            }

            // Results that are not a list keep the old filteredContacts, yet listeners are still
            // notified.
            override fun publishResults(constraint: CharSequence?, result: FilterResults?) {
                (result?.values as? List<Any>)?.let { list ->
                    filteredContacts = list.filterIsInstance<ContactDisplay>()
                }
                this@ContactsAdapter.notifyDataSetChanged()
            }
        }

        /**
         * The ID is just the position in the current filtered list, so it is not stable across
         * filters.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The ArrayAdapter fills text1 from getItem(position).toString(). That text is
            // overwritten below with the name.
            val view = super.getView(position, convertView, parent)
            @ColorInt val backgroundColor = ContextCompat.getColor(context, R.color.tfyBackground)
            view.backgroundColor = backgroundColor
            // Converts 8dp to pixels so the padding keeps the same physical size across screen
            // densities.
            val padding = DisplayUtils.convertDpToPixel(8.0f, context).toInt()
            view.setPadding(padding, padding, padding, padding)

            val primaryTextView = view.findViewById<TextView>(android.R.id.text1)
            val subtitleTextView = view.findViewById<TextView>(android.R.id.text2)

            @ColorInt val primaryColor = ContextCompat.getColor(context, R.color.tfyPrimaryText)
            @ColorInt val secondaryColor = ContextCompat.getColor(context, R.color.tfySecondaryText)
            primaryTextView.textColor = primaryColor
            subtitleTextView.textColor = secondaryColor

            // A null name leaves the title line empty while the email still shows.
            primaryTextView.text = filteredContacts[position].name
            subtitleTextView.text = filteredContacts[position].email

            return view
        }

    }


    /**
     * Created eagerly with this fragment as its interactor, and returned to the base class through
     * getPresenter.
     */
    private val presenter: InvitePresenter = InvitePresenter(this)

    private val editTextName by bindView<AutoCompleteTextView>(R.id.invite_input_name_edittext)
    private val editTextEmail by bindView<AutoCompleteTextView>(R.id.invite_input_email_edittext)
    private val editTextBody by bindView<EditText>(R.id.invite_input_body_editext)
    private val editTextCCEmail by bindView<EditText>(R.id.invite_input_cc_email_edittext)
    private val switchCCEmail by bindView<SwitchCompat>(R.id.invite_input_cc_email_switch)

    /**
     * The email is always replaced. The name field keeps whatever it held when the contact has no
     * name.
     */
    private fun setValuesForContact(contactDisplay: ContactDisplay) {
        editTextEmail.setText(contactDisplay.email)
        contactDisplay.name?.let { name -> editTextName.setText(name) }
    }

    override fun getPresenter(): InvitePresenter {
        return presenter
    }

    /**
     * Sets only the hint, so the CC field's text stays as the user typed it.
     */
    override fun updateCCEmail(email: String) {
        editTextCCEmail.hint = "Send a Copy to: $email"
    }

    /**
     * The snackbar is skipped when the fragment's view is already gone. The reason appears on a
     * second line.
     */
    override fun inviteFailed(dialog: AlertDialog, reason: String) {
        dialog.dismiss()
        view?.snack("Failed to send invite.\n$reason")
    }

    /**
     * Finishing the host activity closes the invite screen after a successful send.
     */
    override fun inviteSuccess(dialog: AlertDialog) {
        dialog.dismiss()
        activity?.finish()
    }

    /**
     * This menu supplies edit_item_action_save, which onOptionsItemSelected handles. It only
     * appears because setHasOptionsMenu(true) is called in onViewCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit_item_action_save -> {
                // The dialog is shown before the send starts and is owned by the presenter until a
                // result callback dismisses it.
                val progressDialog = requireContext().progressDialog("Sending Invite\u2026")
                progressDialog.show()
                // For CC, only whether the switch is on is passed; the CC field's text is not read
                // here.
                presenter.sendInvite(editTextName.textValue, editTextEmail.textValue, switchCCEmail.isChecked, editTextBody.textValue, progressDialog)
            }
        }
        // The super result is returned even for the handled save item.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Check permission to read Contacts
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(object : PermissionListener {
                    // Denial only explains the situation; the fields still accept manual input.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        view.snack("You have denied this app permission to read your contacts. Please enter the information manually, or change this permission within the System Settings.", Snackbar.LENGTH_LONG)
                    }

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        presenter.getContacts()
                    }

                    // Continues straight to the system prompt without showing an explanation of
                    // its own.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
        // A threshold of 1 starts filtering after a single typed character.
        editTextName.threshold = 1
        editTextEmail.threshold = 1
    }

    /**
     * Both fields share one adapter, so its filtered list reflects whichever field filtered last.
     */
    override fun updateAutocompleteList(contacts: List<ContactDisplay>) {
        val adapter = ContactsAdapter(contacts)
        editTextEmail.setAdapter(adapter)
        editTextName.setAdapter(adapter)

        // adapter.getItem indexes the filtered list, so the position matches the row the user
        // tapped in the current suggestions.
        editTextEmail.setOnItemClickListener { _, _, i, _ ->
            this.setValuesForContact(adapter.getItem(i))
        }
        editTextName.setOnItemClickListener { _, _, i, _ ->
            this.setValuesForContact(adapter.getItem(i))
        }
    }

}
