package app.audio.x

/** The same loader as app.audio.image.ImageLoader. */
typealias ImageLoader = app.audio.image.ImageLoader
