package module.net

/**
 * The backend's answer to every call: code 0 is success and data carries the payload; any other
 * code is a failure whose message ErrorTransformer hands on.
 */
class Envelope<T>(val code: Int, val message: String?, val data: T?)
