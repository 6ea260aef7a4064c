/*
 * An Activity with no layout or behavior of its own.
 */
package com.bralevo.activity

import android.app.Activity

class RechargeActivity : Activity()
