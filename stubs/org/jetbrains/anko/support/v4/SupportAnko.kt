// Stand-in for Anko's fragment helpers (org.jetbrains.anko.support.v4), written for this project on AndroidX fragments.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.intentFor

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    requireActivity().startActivity(requireActivity().intentFor<T>(*params))

/** Started from the fragment, so the result comes to the fragment's onActivityResult. */
inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(requireActivity().intentFor<T>(*params), requestCode)
