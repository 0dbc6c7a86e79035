/*
 * Abstract base for SDK web views that passes both standard view constructors through to
 * GameWebView.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.util.AttributeSet

abstract class BaseView: GameWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
