// Stand-in for the RxPermissions library (RxJava 1 line), which the registry does not serve:
// asks the activity for permissions through its result registry and emits what the user answered.
package com.tbruyelle.rxpermissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import rx.Emitter
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

class Permission(val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: ComponentActivity) {
    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** One true when every permission is granted, else one false. */
    fun request(vararg permissions: String): Observable<Boolean> = requestEach(*permissions).all { it.granted }

    /** One Permission per permission, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create({ emitter ->
        val launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + requests.incrementAndGet(), ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            permissions.forEach {
                emitter.onNext(Permission(results[it] == true, ActivityCompat.shouldShowRequestPermissionRationale(activity, it)))
            }
            emitter.onCompleted()
        }
        // Also when the answer is complete: the registry forgets the request.
        emitter.setCancellation { launcher.unregister() }
        launcher.launch(arrayOf(*permissions))
    }, Emitter.BackpressureMode.BUFFER)

    /** Asks for the permissions on each item that comes in. */
    fun ensureEach(vararg permissions: String) =
        Observable.Transformer<Any?, Permission> { items -> items.flatMap { requestEach(*permissions) } }

    private companion object {
        val requests = AtomicInteger()
    }
}
