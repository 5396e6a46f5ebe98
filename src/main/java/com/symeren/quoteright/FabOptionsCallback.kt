/*
 * Implements the FabOptions animation listener with empty open and close callbacks, so a close
 * call has a listener.
 */
package com.symeren.quoteright

import com.joaquimley.faboptions.FabOptionsAnimationStateListener

/**
 * Handed to FabOptions.close by MainActivity; nothing waits on the end of the animations.
 */
class FabOptionsCallback : FabOptionsAnimationStateListener {
    override fun onOpenAnimationEnd() {}

    override fun onCloseAnimationEnd() {}
}
