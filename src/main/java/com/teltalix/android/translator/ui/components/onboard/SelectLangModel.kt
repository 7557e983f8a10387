/*
 * Pairs a language row with its checked state. Two models count as equal when their language, bcp
 * or code matches, and selected is ignored.
 */
package com.teltalix.android.translator.ui.components.onboard

import com.teltalix.android.translator.room.language.LangRoom

data class SelectLangModel(
    var selected: Boolean = false,
    var langRoom: LangRoom) {
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other == null)
            return false
        if (other !is SelectLangModel)
            return false
        // The checks short-circuit, so a match on any one of the three fields is enough.
        if (other.langRoom.language == this.langRoom.language) {
            return true
        } else if (other.langRoom.bcp == this.langRoom.bcp) {
            return true
        } else if (other.langRoom.code == this.langRoom.code) {
            return true
        }
        return false

    }
}
