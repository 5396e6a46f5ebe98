// Stand-in for com.github.appintro.AppIntroPageTransformerType (AppIntro library): the page
// animations AppIntro2.setTransformer can apply.
package com.github.appintro

enum class AppIntroPageTransformerType {
    Fade, Zoom, Flow, SlideOver, Depth
}
