/*
 * Draws a contact's avatar: a 50 dp circle filled with one of eighteen fixed colors, chosen from
 * the contact id, with the contact's initials centered on top in white bold text.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.renbevia.repositoriesimpl.models.Contact

@Composable
fun ContactIcon(contact: Contact) {
  // This list's size of 18 is the modulus used below, so id 40 gives 40 % 18 = 4, the fifth color,
  // and the same id always gets the same color; the contact must have a non-null id.
  val colors =
    listOf(
      Color(0xFFF2BB13),
      Color(0xFFE55399),
      Color(0xFFFF8A3C),
      Color(0xFF66CC99),
      Color(0xFF90D5EC),
      Color(0xFF9B51E0),
      Color(0xFF19587C),
      Color(0xFFB61C66),
      Color(0xFFD55500),
      Color(0xFF339966),
      Color(0xFF219AC2),
      Color(0xFF4E1781),
      Color(0xFFBFD833),
      Color(0xFFEF95C0),
      Color(0xFFF6B890),
      Color(0xFF7AD9CD),
      Color(0xFFBCE5F3),
      Color(0xFFCDA8EF),
    )
  // The contact id picks a stable background color for the contact
  val indexColor = (contact.id!! % colors.size).toInt()
  Box(
    modifier = Modifier
      .size(50.dp)
      .clip(CircleShape)
      .background(colors[indexColor]),
    contentAlignment = Alignment.Center,
  ) {
    // The initials are shown through toString, whatever their type.
    Text(
      text = contact.initials.toString(),
      color = Color.White,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.bodyLarge,
    )
  }
}
