// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written for this project: runtime permission requests as RxJava 2 Observables.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * [request] emits true when every permission is granted. Permissions not yet granted are asked
 * for through a headless fragment, and the answer is emitted when it comes.
 */
class RxPermissions private constructor(
    private val context: () -> Context,
    private val fragmentManager: () -> FragmentManager
) {

    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.requireContext() }, { fragment.childFragmentManager })

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) Observable.just(true) else requestFragment().request(missing.toTypedArray())
    }

    private fun requestFragment(): RxPermissionsFragment {
        val manager = fragmentManager()
        return manager.findFragmentByTag(TAG) as? RxPermissionsFragment
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

/** Headless fragment that asks for permissions and hands each answer to its waiting subject. */
class RxPermissionsFragment : Fragment() {

    private val pending = HashMap<Int, PublishSubject<Boolean>>()
    private var nextCode = 1

    fun request(permissions: Array<String>): Observable<Boolean> {
        val code = nextCode++
        val subject = PublishSubject.create<Boolean>()
        pending[code] = subject
        requestPermissions(permissions, code)
        return subject
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val subject = pending.remove(requestCode) ?: return
        subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        subject.onComplete()
    }
}
