/*
 * Receives contact-id callbacks for row, avatar and give-noble taps.
 */
package com.dalvabex.pt1.features.messages

interface ContactListener {

  fun onItemClickListener(contactId: String)
  fun onAvatarClickListener(contactId: String)
  fun onGiveNobleClickListener(contactId: String)
}
