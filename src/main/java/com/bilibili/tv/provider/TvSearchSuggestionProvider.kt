/*
 * Serves search suggestions from a recent-queries suggestion provider. An empty query returns the
 * saved recent queries, reshaped into ID, query and display-text columns. Any other query builds a
 * cursor that may start with one highlighted "av" video row carrying a deep link. Rows from a
 * blocking remote suggest call follow it. A single four-slot buffer is refilled for every row, so
 * each row must overwrite every slot it cares about.
 */
package com.bilibili.tv.provider

import android.app.SearchManager
import android.content.SearchRecentSuggestionsProvider
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.text.TextUtils

import app.nativelib.NumberParser
import app.nativelib.ServiceGenerator

import com.bilibili.okretro.BiliApiParseException
import com.bilibili.tv.api.TvApiService
import com.bilibili.tv.api.search.BiliSearchSuggest
import com.bilibili.tv.api.search.SuggestParser

import java.io.IOException

import tv.danmaku.android.log.BLog

class TvSearchSuggestionProvider : SearchRecentSuggestionsProvider() {

    companion object {

        /**
         * Builds a content URI with this provider's authority, an empty query and fragment, and
         * the suggestion-query path appended.
         */
        fun buildSearchUri(query: String): Uri {
            return Uri.Builder().scheme("content")
                    .authority("com.bilibili.tv.provider.TvSearchSuggestionProvider")
                    .query("")
                    .fragment("")
                    .also {
                        it.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)
                    }
                    .build()
        }
    }

    init {
        // The authority must match the one in buildSearchUri. DATABASE_MODE_QUERIES records only
        // the query text.
        setupSuggestions("com.bilibili.tv.provider.TvSearchSuggestionProvider", DATABASE_MODE_QUERIES)
    }

    private fun querySuper(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val innerCursor = try {
            super.query(uri, projection, selection, selectionArgs, sortOrder)
        } catch (ignore: Exception) {
            null
        }
        // If the base query throws or returns null, a cursor with no columns and no rows is
        // returned.
        if (innerCursor == null) return MatrixCursor(arrayOfNulls(0))
        // Each recent query fills both the query column and the display-text column.
        val result = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_QUERY, SearchManager.SUGGEST_COLUMN_TEXT_1))
        while (innerCursor.moveToNext()) {
            val query = innerCursor.getString(innerCursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY))
            result.addRow(arrayOf(innerCursor.getString(innerCursor.getColumnIndex(BaseColumns._ID)), query, query))
        }
        innerCursor.close()
        return result
    }

    private fun Array<Any?>.fillRow(suggest: BiliSearchSuggest) {
        // Only slots 2 and 3 are written; the caller sets the ID and query slots. Clearing slot 3
        // stops an earlier av deep link leaking into remote rows.
        this[2] = suggest.name //SUGGEST_COLUMN_TEXT_1
        this[3] = null //SUGGEST_COLUMN_TEXT_2_URL
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // Needs non-null selectionArgs with the typed text at index 0, otherwise this throws.
        val query: String = selectionArgs!![0]
        if (query.isEmpty()) {
            return querySuper(uri, projection, selection, selectionArgs, SearchManager.SUGGEST_COLUMN_QUERY)
        }
        // Row IDs start at 64 and rise by one per added row.
        var id: Int = 64
        val result: MatrixCursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_QUERY, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2_URL))
        val buffer: Array<Any?> = arrayOfNulls(4)
        var firstSuggestName: String? = null
        // For "123" the name is "av<em…>123</em>"; for "av12" the digits "12" are highlighted; for
        // "avx" the name is plain "avx".
        if (TextUtils.isDigitsOnly(query)) {
            //av?
            if (NumberParser.parseInt(query, -1) > 0) {
                firstSuggestName = "av<em class=\"suggest_high_light\">$query</em>"
            }
        } else if (query.startsWith("av") && query.length > 2) {
            //av(\d)?
            val rest: String = query.substring(2)
            firstSuggestName = if (TextUtils.isDigitsOnly(rest)) {
                "av<em class=\"suggest_high_light\">$rest</em>"
            } else {
                query
            }
        }
        if (firstSuggestName != null) {
            buffer[0] = id++.toString()
            firstSuggestName.also {
                buffer[2] = it
                // Stripping tags turns "av<em…>123</em>" into "av123" for the query column.
                buffer[1] = it.replace(Regex("<[^>]+>"), "")
            }
            buffer[3] = "bilibili://video/${(buffer[1] as String).substring(2)}"
            result.addRow(buffer)
        }
        if (query.length < 1) {
            return result
        }
        try {
            // Runs synchronously; a null body or null data returns only the rows added so far.
            val suggest = ServiceGenerator.createService(TvApiService::class.java).suggest(query)
                    .setParser(SuggestParser()).execute().body()
                    ?: return result
            val items = suggest.data ?: return result
            for (item: BiliSearchSuggest in items) {
                buffer[0] = id++.toString()
                buffer[1] = query
                buffer.fillRow(item)
                result.addRow(buffer)
            }
        } catch (e: BiliApiParseException) {
            BLog.e(e.toString())
        } catch (e: IOException) {
            BLog.e(e.toString())
        }
        return result
    }
}
