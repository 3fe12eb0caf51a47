/*
 * Shows recent search suggestions from a cursor as single-line rows and maps a list position back
 * to its suggestion text. The false flag turns off automatic requery of the cursor.
 */
package com.dalvabex.pt1.features.search.v1

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import com.dalvabex.pt1.base.extension.inflateView
import com.sdk.R

class SearchSuggestionAdapter(context: Context, cursor: Cursor?) : CursorAdapter(context, cursor, false) {
    fun getSuggestionAt(position: Int): String? {
        // Positions outside 0 until count return null; otherwise the shared cursor is moved there
        // before reading the first text column.
        return if (position >= 0 && position < cursor.count) {
            cursor.moveToPosition(position)
            cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
        } else {
            null
        }
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        return parent.inflateView(R.layout.activity_search_item).apply {
            // The holder is kept in the tag so bindView can reuse the looked-up title view instead
            // of searching again.
            tag = ViewHolder(this)
        }
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val holder = view.tag as ViewHolder
        holder.title.text = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
    }

    inner class ViewHolder(
        private val itemView: View
    ) {
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
