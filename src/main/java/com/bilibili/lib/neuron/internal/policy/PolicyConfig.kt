/*
 * Keep-annotated holder pairing a log ID and event ID with an integer policy.
 */
package com.bilibili.lib.neuron.internal.policy

import android.support.annotation.Keep

@Keep
data class PolicyConfig(var logId: String = "", var eventId: String = "", var policy: Int = 0)
