/*
 * Runs splash and content API calls in viewModelScope. Each call wraps a repository method in
 * safeApiCall and assigns the ApiResult to its own LiveData for screens to observe. Two paging
 * flows build their sources lazily from the shared searchParams map and the listener, and the tags
 * flow also needs the context. So setListener must run, and for tags context must be set, before
 * either flow is collected.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.data.ApiResult
import app.data.repository.SplashRepository
import app.login.safeApiCall
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.InitApiResponse
import com.solrotor.app566126.network.response.MasterTokenResponse
import com.solrotor.app566126.network.response.Tags
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.adapters.PostPagingSource
import listeners.PostsCallback
import com.solrotor.app566126.ui.adapters.TagspagingSource
import kotlinx.coroutines.launch

class SplashViewModel(
    private val repository: SplashRepository,


    ) : ViewModel() {

    /**
     * Set only through setListener. Both paging factories dereference it with !!, so collecting a
     * flow before setListener throws a NullPointerException when the first source is built.
     */
    private var listener: PostsCallback? = null
    /**
     * Suppressed because a Context held by a ViewModel can outlive the screen that owns it. The
     * tags screen sets it before collecting tagsFlow.
     */
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null

    val masterTokenResult = MutableLiveData<ApiResult<MasterTokenResponse>?>()
    val settingsResult = MutableLiveData<ApiResult<SettingsResponse?>?>()
    val initApiResult = MutableLiveData<ApiResult<InitApiResponse?>?>()
    val postDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList?>?>()
    val allPagesResult = MutableLiveData<ApiResult<List<GetAllPagesResponseList?>?>?>()
    val pageDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList?>?>()
    val categoriesResult = MutableLiveData<ApiResult<List<Categories?>?>?>()
    val tagsResult = MutableLiveData<ApiResult<List<Tags?>?>?>()
    val tagsSearchResult = MutableLiveData<ApiResult<List<Tags?>?>?>()

    /**
     * The same map instance is handed to every source that both factories build, so entries put
     * here reach sources created later, such as after a refresh.
     */
    var searchParams: HashMap<String, String> = HashMap()

    /**
     * With pageSize 2, later loads request 2 items each, and the first load uses the library
     * default of three times that (6). cachedIn keeps loaded pages for the life of the ViewModel,
     * so collectors share them.
     */
    val postsFlow = Pager(
        config = PagingConfig(pageSize = 2),
        pagingSourceFactory = {
            PostPagingSource(
                repository,
                searchParams,
                listener!!,
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * Built like postsFlow, but the factory also asserts context non-null each time a new source
     * is created.
     */
    val tagsFlow = Pager(
        config = PagingConfig(pageSize = 2),
        pagingSourceFactory = {
            TagspagingSource(
                repository,
                searchParams,
                listener!!,
                context!!,
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * viewModelScope runs on the main dispatcher, so .value is assigned on the main thread.
     * Overlapping calls each assign when they finish, so the last to finish wins.
     */
    fun getToken() {
        viewModelScope.launch {
            masterTokenResult.value = safeApiCall {
                repository.getTokens()
            }
        }
    }

    /**
     * Unlike the calls below, the token is passed without a "Bearer " prefix.
     */
    fun getSettings(masterToken: String) {
        viewModelScope.launch {
            settingsResult.value = safeApiCall {
                repository.getSettings(masterToken)
            }
        }
    }

    /**
     * The header is built by prefixing, so token abc becomes "Bearer abc".
     */
    fun getAllCategories(token: String) {
        viewModelScope.launch {
            categoriesResult.value = safeApiCall {
                repository.getAllCategories("Bearer $token")
            }
        }
    }

    /**
     * customParams are passed through as the query filters, and the results go to
     * tagsSearchResult, which is kept apart from tagsResult.
     */
    fun getAllTagsSearch(declaredToken: String, customParams: Map<String, String>) {
        viewModelScope.launch {
            tagsSearchResult.value = safeApiCall {
                repository.getAllTagsSearch("Bearer $declaredToken", customParams)
            }
        }
    }

    /**
     * Only sources created after this call receive the new listener, because each factory reads
     * the field at build time.
     */
    fun setListener(listener: PostsCallback) {
        this.listener = listener
    }

    fun getInitApi(token: String) {
        viewModelScope.launch {
            initApiResult.value = safeApiCall {
                repository.getInitApi("Bearer $token")
            }

        }
    }

    fun getPostDetails(token: String, postId: String) {
        viewModelScope.launch {
            postDetailsResult.value = safeApiCall {
                repository.getPostDetails("Bearer $token", postId)
            }

        }
    }

    fun getAllPages(token: String) {
        viewModelScope.launch {
            allPagesResult.value = safeApiCall {
                repository.getAllPages("Bearer $token")
            }
        }
    }


    /**
     * Writes to pageDetailsResult, while getPostDetails writes the same response type to
     * postDetailsResult.
     */
    fun getPagesDetails(token: String, pageId: String) {


        viewModelScope.launch {
            pageDetailsResult.value = safeApiCall {
                repository.getPagesDetails("Bearer $token", pageId)
            }
        }
    }

}
