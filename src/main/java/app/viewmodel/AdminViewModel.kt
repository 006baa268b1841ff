package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.cache.CacheConfig
import app.data.UserApi
import app.paging.AdminPagingSource
import com.solrotor.app566126.network.response.LogOutResponse
import retrofit2.Response

/*
 * AdminViewModel
 * Purpose: Exposes a paged stream from [AdminPagingSource] and the logout result.
 * Key APIs:
 * - [cacheConfig] must be assigned before [state] is collected.
 */
class AdminViewModel(val api: UserApi) : ViewModel() {

    /**
     * Read each time the pager builds a new AdminPagingSource, so a change applies from the next
     * source onward.
     */
    var token: String = ""
    var cacheConfig: CacheConfig? = null

    /**
     * Pages of 20 items. cachedIn keeps loaded pages in viewModelScope, so collectors share one
     * load and it survives configuration changes. A null cacheConfig throws when the first source
     * is built.
     */
    val state =
        Pager(
                config = PagingConfig(20),
                pagingSourceFactory = { AdminPagingSource(api, token, cacheConfig!!) }
            )
            .flow.cachedIn(viewModelScope)
    /**
     * Holds the raw Retrofit response, so the HTTP status and error body stay visible to
     * observers.
     */
    val logoutResult = MutableLiveData<Response<LogOutResponse?>>()
}
