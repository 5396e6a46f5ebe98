// Stand-in for com.joaquimley.faboptions.FabOptionsAnimationStateListener (FabOptions library):
// told when FabOptions has finished opening or closing its buttons.
package com.joaquimley.faboptions

interface FabOptionsAnimationStateListener {
    fun onOpenAnimationEnd()

    fun onCloseAnimationEnd()
}
