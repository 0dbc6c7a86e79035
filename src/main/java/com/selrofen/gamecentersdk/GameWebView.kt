/*
 * A WebView base class that keeps the keyboard from learning what the user types.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

abstract class GameWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Ask the keyboard not to learn from input typed here (IME_FLAG_NO_PERSONALIZED_LEARNING).
        val ic = super.onCreateInputConnection(outAttrs)
        // Without a connection the options are left untouched and null is passed on.
        if (null == ic) {
            return null
        }
        // OR adds the flag while keeping options already set by the superclass.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING or outAttrs.imeOptions
        return ic
    }
}
