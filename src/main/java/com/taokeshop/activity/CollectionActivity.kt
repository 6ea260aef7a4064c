/*
 * An Activity with no layout or behavior of its own.
 */
package com.taokeshop.activity

import android.app.Activity

class CollectionActivity : Activity()
