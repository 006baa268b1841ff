package monitoring

import app.session.AppSession
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.User

/**
 * Marks the crash reports of this start: the app's state when Sentry was set up, the API
 * environment and the device id as the user.
 */
class SentryConfigurator(private val state: Int) : ScopeCallback {
    /**
     * Values are read when the scope is configured; later changes to the session's environment or
     * udid do not update these tags.
     */
    override fun run(scope: IScope) {
        scope.setTag("app_state", state.toString())
        scope.setTag("ams_environment", AppSession.environment)
        scope.user = User().apply { id = AppSession.udid }
    }
}
