package app.audio

/** Count-down with onTick/onFinish on the main thread: Android's own timer. */
typealias CountdownTimer = android.os.CountDownTimer

typealias CountDownTimer = android.os.CountDownTimer
