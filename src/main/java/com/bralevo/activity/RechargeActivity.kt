package com.bralevo.activity

import android.app.Activity

// Shows its title, 充值中心, from the manifest.
class RechargeActivity : Activity()
