/*
 * Binding sets the field's editor-action listener, which hands the current text to the function on
 * any action, search included.
 */
package xyz.valrevan.radiline.ui.main

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import xyz.valrevan.radiline.R
import xyz.valrevan.radiline.ui.base.LayoutId

/** The query field; the keyboard's search action hands the query on. */
@LayoutId(R.layout.item_search)
class SearchMainVH(view: View) : RecyclerView.ViewHolder(view) {
    fun init(item: SearchMainItem, function: (String) -> Unit) {
        itemView.findViewById<EditText>(R.id.query).setOnEditorActionListener { field, _, _ ->
            function(field.text.toString())
            // True marks the action as handled, so the system does not act on it further.
            true
        }
    }
}
