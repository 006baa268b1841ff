/*
 * Shows a signed-in admin a paged Compose list of their apps, with a sign-out control at the top.
 * A tap calls the view model's logoutService, and the response arrives through logoutResult. Only
 * a successful response removes the stored admin token, clears the session token and finishes the
 * activity; a failed one leaves the screen as it is.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.paging.compose.collectAsLazyPagingItems
import app.cache.CacheConfig
import app.data.ApiClientFactory
import app.data.UserApi
import app.session.AppSession
import app.viewmodel.AdminViewModel
import app.viewmodel.logoutService
import com.solrotor.app566126.MainApplication
import com.solrotor.app566126.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * AuthActivity's screen for a signed-in admin (an admin token is stored): the admin's apps, page by page, and a
 * sign-out that clears the stored token and closes the screen once the server has logged out.
 */
class SignedInFragment : Fragment() {
    /**
     * Built on first use and held by this fragment instance rather than a ViewModelProvider, so a
     * recreated fragment builds a new one. It takes AppSession.token as it is at that moment.
     */
    private val viewModel by lazy {
        val api = Retrofit.Builder().baseUrl(ApiClientFactory.baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(UserApi::class.java)
        AdminViewModel(api).apply { token = AppSession.token; cacheConfig = CacheConfig() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                val apps = viewModel.state.collectAsLazyPagingItems()
                Column(Modifier.fillMaxSize().padding(16.dp)) {
                    Text(stringResource(R.string.sign_out), Modifier.clickable { viewModel.logoutService() }.padding(vertical = 8.dp))
                    LazyColumn {
                        // Paging items can be null while their page loads, and those rows show as
                        // empty text.
                        items(apps.itemCount) { index -> Text(apps[index]?.app_name.orEmpty(), Modifier.padding(8.dp)) }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a result that
        // comes after the view is destroyed is not handled here.
        viewModel.logoutResult.observe(viewLifecycleOwner) { response ->
            if (response.isSuccessful) {
                (requireActivity().application as MainApplication).getEncryptedSharedPrefs().prefs.edit()
                    .remove("admin_token").apply()
                AppSession.token = ""
                requireActivity().finish()
            }
        }
    }
}
