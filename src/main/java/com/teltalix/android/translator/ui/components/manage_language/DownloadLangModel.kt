/*
 * Pairs a language with whether its model is on the device. Its loosened equality lets a list find
 * a row by any one identifying field.
 */
package com.teltalix.android.translator.ui.components.manage_language

import com.teltalix.android.translator.room.language.LangRoom

data class DownloadLangModel (
    var downloaded: Boolean = false,
    var langRoom: LangRoom
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadLangModel) return false

        // One match among name, bcp or code is enough, and downloaded is ignored, so a probe with
        // only a code set still finds its row.
        return (other.langRoom.language == this.langRoom.language) ||
                (other.langRoom.bcp == this.langRoom.bcp) ||
                (other.langRoom.code == this.langRoom.code)
    }
}
