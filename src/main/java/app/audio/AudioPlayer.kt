/*
 * Wraps one MediaPlayer that plays an asset file descriptor a set number of times, or loops it.
 * play resets the player and prepares it synchronously, the prepared listener starts playback, and
 * the completion listener counts down the remaining repeats. Each player event is also passed to
 * every object in callbacks.
 */
package app.audio

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import java.io.File

class AudioPlayer {
    @Suppress("DEPRECATION")
    val player = MediaPlayer()
    private var tempFile: File? = null
    private var repeatCount: Int = 1

    companion object {
        private var instance: AudioPlayer? = null

        /**
         * Creates the player on the first call and returns that same object on every later call.
         */
        fun getInstance(): AudioPlayer {
            if (null == instance) {
                instance = AudioPlayer()
            }
            return instance!!
        }
    }

    private val callbacks = ArrayList<PlayerCallback>()

    init {
        player.setOnPreparedListener {
            player.start()
            callbacks.forEach { it.onPrepared() }
        }
        player.setOnCompletionListener {
            kotlin.run {
                // repeatCount holds the plays left: with repeat 2 the first completion leaves 1
                // and restarts, the second leaves 0 and stops; a count of 0 stays 0 and stops at
                // once.
                if (repeatCount > 0) repeatCount--
                if (0 == repeatCount) {
                    stop()
                } else {
                    player.start()
                }
                callbacks.forEach {
                    it.onCompletion()
                    it.onStop()
                }
            }
        }
        player.setOnErrorListener { _, _, _ ->
            callbacks.forEach {
                it.onError()
                it.onStop()
            }
            // Returning false makes MediaPlayer call the completion listener next, so the repeat
            // countdown also runs after an error.
            false
        }
    }

    class PlayerCallback {
        fun onCompletion() {}
        fun onError() {}
        fun onStop() {}
        fun onPrepared() {}
    }

    fun stop() {
        player.stop()
        callbacks.forEach {
            it.onStop()
        }
        deleteTempFile()
    }

    fun play(afd: AssetFileDescriptor, repeat: Int): Boolean {
        repeatCount = repeat
        try {
            player.stop()
            // reset returns the player to the Idle state, which setDataSource requires.
            player.reset()
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // A repeat of -1 means loop forever.
            player.isLooping = repeat == -1
            player.prepare()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // The descriptor is closed on every path, so the caller must not reuse it.
            afd.close()
        }
    }

    private fun deleteTempFile() {
        tempFile?.apply {
            if (this@apply.exists()) {
                delete()
                tempFile = null
            }
        }
    }
}
