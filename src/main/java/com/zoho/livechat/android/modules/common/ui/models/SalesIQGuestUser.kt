/*
 * A TokenHolder with no fields of its own; @Keep preserves it through code shrinking.
 */
package com.zoho.livechat.android.modules.common.ui.models

import androidx.annotation.Keep
import app.session.TokenHolder

@Keep
class SalesIQGuestUser : TokenHolder()
