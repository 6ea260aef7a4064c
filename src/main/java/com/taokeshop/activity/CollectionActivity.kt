package com.taokeshop.activity

import android.app.Activity

// Shows its title, 兑换记录, from the manifest.
class CollectionActivity : Activity()
