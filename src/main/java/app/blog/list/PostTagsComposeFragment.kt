/*
 * Shows the blog's tags and opens a post list for a tapped tag. On view creation it reads the
 * session master token and sets up the title bar from the arguments and the stored tag settings.
 * It then calls refreshTags and observes two LiveData results from a SplashViewModel. refreshTags
 * picks a layout from the settings: layout 0 hands a paging flow to a Compose view, and any other
 * layout requests the tags through getAllTagsSearch. Both observers turn a successful list into
 * JSON and rebuild the id maps and item list in getPageResponseList before the items reach the
 * tags view. queryParams, styleState and the view model's listener are shared by setup, refresh
 * and paging.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.paging.compose.collectAsLazyPagingItems
import app.appearance.AppearanceSettings
import app.callbacks.PostsCallback
import app.category.ui.CategoryValue
import app.category.ui.CategoryViewCallbacks
import app.data.ApiClientFactory
import app.data.ApiResult
import app.data.AppSession
import app.databinding.TagsBinding
import com.appmysite.baselibrary.model.ColorStop
import app.login.BaseFragment
import app.pagelist.TagItem
import app.data.repository.SplashRepository
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import app.titlebar.TitleBarListener
import app.init.AppInitializer
import logging.AppLogUtil
import utils.AppUtils
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.Tags
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

class PostTagsComposeFragment : BaseFragment(), PostsCallback,
    TitleBarListener, CategoryViewCallbacks {
    /**
     * Read from AppSession; setup in onViewCreated and the non-paged fetch run only when it is
     * non-empty and not "0".
     */
    private var masterToken: String = ""
    /**
     * Replaced by a new map on every successful load in getPageResponseList, so it holds only the
     * latest result.
     */
    private var tagsById = HashMap<String, Tags?>()
    /**
     * Display items in server order, rebuilt together with tagItemsById on each load.
     */
    private var tagItems = ArrayList<TagItem>()
    private var tagItemsById = HashMap<String, TagItem?>()
    /**
     * Handed to the view model as its query map; in this class only "search" is ever put in it,
     * from the searchValue argument.
     */
    private val queryParams = HashMap<String, String>()
    /**
     * This one instance is mutated by refreshTags and passed to both setPagedItems and
     * setTagItems.
     */
    private val styleState = CategoryValue(0)

    override fun getViewModelClass() = SplashViewModel::class.java

    /**
     * Built from a fresh API service plus the base fragment's database and network manager.
     */
    override fun createRepository() =
        SplashRepository(
            ApiClientFactory.createApiService(),
            getDatabase(),
            getNetworkManager()
        )

    /**
     * Reconnecting refreshes with showLoading true, which on layout 0 also forces the current
     * paging items to refresh.
     */
    override fun onNetworkConnected() {
        AppLogUtil.info("Base Library", "--------Tag List Network monitor")
        refreshTags(true)
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TagsBinding {
        return TagsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (AppSession.instance == null)
            AppSession.instance = AppSession()

        if (AppSession.instance == null) {
            AppInitializer.initialize()
        }


        // Everything that follows, including the observers, is set up only when a master token is
        // present; otherwise the inflated layout is left unchanged.
        masterToken = AppSession.getMasterToken(requireContext())
        if (masterToken.isNotEmpty() && masterToken != "0") {
            binding.titleBar.setTitleBarHeading("Tags")
            binding.titleBar.setTitleBarListener(this)

            try {
                val arg = arguments

                try {
                    // Set default title first
                    binding.titleBar.setTitleBarHeading("Tags")

                    // A non-null postTitle argument overrides the default heading; a null value
                    // keeps "Tags".
                    if (arg != null && arg.containsKey("postTitle")) {
                        val title = arg.getString("postTitle")
                        if (title != null) {
                            binding.titleBar.setTitleBarHeading(title)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // When the screen is opened from the bottom navigation, the left button becomes
                // the menu if HomeActivity has a side menu and is hidden otherwise. The cast
                // requires HomeActivity as host; any other host throws, and the outer catch then
                // skips the rest of this block.
                if (arg != null && arg.containsKey("fromBottom") && arg.getBoolean("fromBottom")) {
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    if ((requireActivity() as HomeActivity).isSideMenuEnabled()) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }

                if (AppSession.instance == null)
                    AppSession.instance = AppSession()

                val settingsResponse =
                    (AppSession.instance ?: AppSession()).getSettings(requireContext())

                if (settingsResponse != null) {
                    if (settingsResponse.tagsSettings != null) {
                        val tagsSettings = settingsResponse.tagsSettings
                        // The search button shows only when showSearchInHeader is exactly 1; any
                        // other value or a missing field hides it, and with no tagsSettings the
                        // right button is left unchanged.
                        if (tagsSettings?.showSearchInHeader != null) {
                            if (settingsResponse.tagsSettings?.showSearchInHeader == 1) {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
                            } else {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButtonType.NONE)
                            }
                        } else {
                            binding.titleBar.setRightButton(AMSTitleBar.RightButtonType.NONE)
                        }
                    }

                    try {
                        if (arg != null && arg.containsKey("fromSearch")) {
                            arg.getBoolean("fromSearch")
                        }

                        // Example: searchValue "news" gives queryParams {search=news}, which both
                        // fetch paths then use.
                        if (arg != null && arg.containsKey("searchValue")) {
                            queryParams["search"] = arg.getString("searchValue").toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The tags view reports refreshes, load requests and tag clicks back through this
            // fragment's callbacks.
            binding.tagsView.setListener(this)

            // The first load starts before the observers are attached; once observed, LiveData
            // still delivers a value that is already set.
            refreshTags(false)

            // On success the typed list goes to JSON and is parsed back in getPageResponseList; a
            // failure and any other ApiResult state show the error style.
            val tagsObserver = Observer<ApiResult<List<Tags>>> { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val gson = Gson()
                        val pagesValue: String = gson.toJson(apiResult.value)
                        getPageResponseList(pagesValue)
                        binding.tagsView.setStatus("From Main")
                    }

                    is ApiResult.Failure -> {
                        binding.tagsView.setStyle(ThemeColors.errorState(), true)
                    }

                    else -> {
                        binding.tagsView.setStyle(ThemeColors.errorState(), true)

                    }
                }
            }
            // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
            viewModel.tagsResult.observe(viewLifecycleOwner, tagsObserver)

            // Handled like the tags observer, except that the status is set only inside
            // getPageResponseList.
            val tagsSearchObserver = Observer<ApiResult<List<Tags>>> { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        val gson = Gson()
                        val pagesValue: String = gson.toJson(apiResult.value)
                        getPageResponseList(pagesValue)
                    }

                    is ApiResult.Failure -> {
                        binding.tagsView.setStyle(ThemeColors.errorState(), true)
                    }

                    else -> {
                        binding.tagsView.setStyle(ThemeColors.errorState(), true)

                    }
                }
            }
            viewModel.tagsSearchResult.observe(viewLifecycleOwner, tagsSearchObserver)
        }
    }

    override fun onRefreshed() {
        refreshTags(true)
    }

    /**
     * Retrying after a timeout reloads without forcing the paging items to refresh.
     */
    override fun onLoadRequested() {
        AppUtils.log("On Time out clicked")
        refreshTags(false)
    }

    /**
     * Cached data counts as available exactly when offline mode is on.
     */
    override fun hasCachedData(): Boolean {
        return ThemeConfig.offlineModeEnabled
    }

    override fun onEmptyState() {
    }

    /**
     * Only the search button acts: it opens SearchFragment with fromSearch and fromTags set to
     * true.
     */
    override fun onTitleBarAction(button: AMSTitleBar.RightButton?) {
        if (button == AMSTitleBar.RightButtonType.SEARCH) {
            val searchFragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("fromTags", true)
            searchFragment.arguments = bundle
            addFragment(searchFragment)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setLeftButton(button, this)
    }

    override fun onSearchTextChanged(textValue: String) {

    }


    override fun onFilterChanged(params: ValueListFilter?) {
    }

    override fun onPagesLoaded(list: GetAllPagesResponseList?) {
    }

    override fun onPageEnd() {

    }

    override fun RefreshData() {

    }
    /**
     * Reloads the tags in the style chosen from the stored tag settings. showLoading matters only
     * on layout 0, where it refreshes the current paging items. Other layouts show the loading
     * state whenever a token is present and they fetch.
     */
    fun refreshTags(showLoading: Boolean){
        AppUtils.log("- $showLoading")

        // The tag pages' paging source reports its network errors back through this fragment.
        viewModel.setListener(this)

        if (AppSession.instance == null)
            AppSession.instance = AppSession()

        val settingsResponse =
            (AppSession.instance ?: AppSession()).getSettings(requireContext())
        val ui = styleState
        // With no settings at all, styleState keeps its previous values and the branch below goes
        // by its current uiType.
        if (settingsResponse != null) {
            if (settingsResponse.tagsSettings != null) {

                var tagsSettings = settingsResponse.tagsSettings
                // layout-2 maps to uiType 1; layout-1 and any other value map to 0. For example,
                // "layout-3" gives 0 and so the paged list.
                if (tagsSettings?.layout == "layout-1")
                    ui.uiType = 0
                else if (tagsSettings?.layout == "layout-2")
                    ui.uiType = 1
                else
                    ui.uiType = 0

                ui.backgroundColor =
                    AppearanceSettings.buildGradient(tagsSettings?.backgroundColorObject?.app_data)

                // The text colour is the first stop of the text gradient, or a default ColorStop
                // when the gradient or its stops are null.
                val textColors = AppearanceSettings.buildGradientOrNull(
                    tagsSettings?.textColorObject?.app_data
                )?.colorStops?.get(0) ?: ColorStop()

                ui.textColor = textColors

                ui.imageOverlayColor =
                    AppearanceSettings.buildGradient(tagsSettings?.textBgColorObject?.app_data)

            } else {
                // Settings without a tags section select uiType 2, which takes the non-paged fetch
                // below, with text from hex "#000000".
                ui.uiType = 2

                ui.textColor =
                    AppearanceSettings.colorFromHex("#000000", "1").colorStops?.get(0) ?: ColorStop()
            }
        }


        var uiType = ui.uiType
        // Layout 0 shows the tags through the paged Compose list
        if (uiType == 0) {
            // The query map reaches the view model before the Compose content collects the paging
            // flow.
            viewModel.queryMap = queryParams
            if (showLoading) {
                binding.tagsView.pagingItems?.refresh()
            }
            viewModel.context = requireContext()
            // Each refresh replaces the Compose content; collectAsLazyPagingItems ties the
            // collection to that composition.
            binding.composeView.setContent {
                val pagedTags = viewModel.tagsPagingFlow.collectAsLazyPagingItems()
                binding.tagsView.setPagedItems(pagedTags, styleState)
            }

        } else {

            // With no network and offline mode off, the no-internet style is shown and nothing is
            // fetched.
            if (!AppUtils.isNetworkAvailable(requireContext()) && !ThemeConfig.offlineModeEnabled) {
                binding.tagsView.setStyle(ThemeColors.noInternetState(), true)
            } else {

                if (AppSession.instance == null)
                    AppSession.instance = AppSession()

                if (AppSession.instance == null) {
                    AppInitializer.initialize()
                }
                masterToken = AppSession.getMasterToken(requireContext())
                // The loading indicator and the request happen only with a present master token;
                // queryParams go directly into the call.
                if (masterToken.isNotEmpty() && masterToken != "0") {
                    binding.tagsView.showLoading(true)
                    viewModel.getAllTagsSearch(masterToken, queryParams)
                }

                viewModel.queryMap = queryParams
            }

        }
    }
    /**
     * Parses the JSON tag list, rebuilds all three collections from scratch and gives the items to
     * the tags view. Two tags with the same id keep the later one in both maps, but both appear in
     * tagItems. A tag without an id throws at !!, and the outer catch then skips the view update.
     */
    private fun getPageResponseList(pagesValue: String){
        try{
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds Tags objects instead of
            // generic maps.
            val collectionType = object : TypeToken<Collection<Tags?>?>() {}.type
            val tags: List<Tags> = gson.fromJson(pagesValue, collectionType)

            tagsById = HashMap<String, Tags?>()

            tagItems = ArrayList<TagItem>()
            tagItemsById = HashMap<String, TagItem?>()

            for (tag in tags) {
                tagsById[tag.id!!] = tag

                val tagItem = TagItem().apply {
                    name = tag.name
                    id = tag.id
                }
                tagItems.add(tagItem)
                try {
                    tagItemsById[tag.id!!] = tagItem
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            binding.tagsView.setTagItems(tagItems, styleState)
            binding.tagsView.setStatus("From Main")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onArrowClicked(positionItem: TagItem) {
    }

    /**
     * Opens a post list for the tapped tag. For example, id "12" named "News" becomes tagId ["12"]
     * and postTitle "News". A tag without an id throws at !!.
     */
    override fun onTagClicked(positionItem: TagItem) {

        val tagId: String = positionItem.id!!
        val arrTagId = ArrayList<String>()
        arrTagId.add(tagId)

        val postBlogListFragment = PostBlogListFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("tagId", arrTagId)
        bundle.putString("postTitle", positionItem.name)
        postBlogListFragment.arguments = bundle
        addFragment(postBlogListFragment)
    }
}

/** The screen's views, from its TagsBinding. */
private val ViewBinding.titleBar get() = (this as TagsBinding).titleBar

private val ViewBinding.tagsView get() = (this as TagsBinding).tagsView

private val ViewBinding.composeView get() = (this as TagsBinding).composeView

/** The screen's view model is a SplashViewModel; queryMap is its searchParams, tagsPagingFlow its tagsFlow. */
private val ViewModel.splash get() = this as SplashViewModel

/**
 * The unchecked cast treats the view model's LiveData as carrying ApiResult of a Tags list, which
 * both observers expect.
 */
@Suppress("UNCHECKED_CAST")
private val ViewModel.tagsResult get() = splash.tagsResult as LiveData<ApiResult<List<Tags>>>

@Suppress("UNCHECKED_CAST")
private val ViewModel.tagsSearchResult get() = splash.tagsSearchResult as LiveData<ApiResult<List<Tags>>>

private var ViewModel.queryMap: HashMap<String, String>
    get() = splash.searchParams
    set(value) {
        splash.searchParams = value
    }

/**
 * Set only on the layout 0 path, before the paging flow is collected.
 */
private var ViewModel.context: Context?
    get() = splash.context
    set(value) {
        splash.context = value
    }

private val ViewModel.tagsPagingFlow get() = splash.tagsFlow

private fun ViewModel.setListener(listener: PostsCallback) = splash.setListener(listener)

private fun ViewModel.getAllTagsSearch(token: String, params: Map<String, String>) = splash.getAllTagsSearch(token, params)
