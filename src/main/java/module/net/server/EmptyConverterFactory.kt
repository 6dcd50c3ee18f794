package module.net.server

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts an answer whose type is Any (an upload's, usually with an empty body) to its text, ""
 * for an empty body, so the stream gets a value instead of null.
 */
class EmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == Any::class.java) Converter<ResponseBody, Any> { body -> body.use { it.string() } } else null

    companion object {
        @JvmStatic
        fun create(): EmptyConverterFactory = EmptyConverterFactory()
    }
}
