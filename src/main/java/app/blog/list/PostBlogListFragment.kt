/*
 * Shows a paged list of blog posts, narrowed by categories, tags or a search text taken from the
 * fragment arguments, and by attribute filters and a sort order chosen in the filter and sort
 * screens. onViewCreated reads the post settings and arguments and sets up the list view and title
 * bar. It then calls loadPosts, which turns the sort mode, ids, search text and applied filter
 * into request parameters, hands them to the SplashViewModel and collects its postsFlow into the
 * list view. A sort choice, a filter result or a reconnect sets needsReload and calls loadPosts
 * again; each such reload cancels and replaces the previous reload collector. Posts reported
 * through cachePage are kept by id, so a tapped item can be handed to the detail screen through
 * the AppSession page map.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.appmysite.baselibrary.custompost.AMSPostListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity
import app.login.BaseFragment
import app.appearance.AppearanceSettings
import app.data.AppSession
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.viewmodel.SplashViewModel
import logging.AppLogUtil
import listeners.PostsCallback
import listeners.FilterPresenter
import titlebar.TitleBarListener
import app.postlist.PostItem
import postlist.PostItemListener
import bottomsheet.SortDialog
import bottomsheet.SortListener
import bottomsheet.SortOptionList
import bottomsheet.SortOption
import utils.AppUtils
import app.init.AppInitializer
import databinding.PostBlogListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PostBlogListFragment : BaseFragment(),
    TitleBarListener, PostsCallback, PostItemListener, FilterPresenter, SortListener {

    /**
     * Base filter: onViewCreated sets its category or tag flag from the arguments, and
     * onFilterChanged replaces its groups. getBaseFilter returns it, and getAppliedFilter
     * deep-copies it.
     */
    private val pageFilter: ValueListFilter = ValueListFilter()
    /**
     * Stays true unless the settings give a postsViewStyle; the match is case-sensitive, so "Grid"
     * selects the list layout.
     */
    private var gridLayout: Boolean = true
    /**
     * An argument "postTitle" that is present but null leaves this null, so the heading becomes
     * empty.
     */
    private var postTitle: String? = "Blogs"
    /**
     * Read from the "tagId" argument only when allPost is false; loadPosts joins it with commas
     * into filter[post_tag].
     */
    private var tagIds: ArrayList<String>? = null

    /**
     * Read from "categoryId" only when allPost is false; for example ["4", "9"] is sent as
     * filter[category] = "4,9".
     */
    private var categoryIds: ArrayList<String>? = null

    /**
     * When the argument is true, the category, tag and search arguments are not read at all.
     */
    private var allPost: Boolean = false
    /**
     * Sent as the "search" parameter whenever it is non-null, so the default is sent too; only a
     * null value leaves the key out.
     */
    private var searchText: String? = ""

    // 1 = ascending, 2 = descending, 3 = featured
    private var sortMode = 2

    /**
     * Rebuilt as a new map on each loadPosts; reloadPosts first hands the map from the previous
     * build to the view model.
     */
    private var requestParams: HashMap<String, String> = HashMap()

    /**
     * Filter applied to requests: each attribute group in it with selected values becomes a
     * filter[aId] parameter. It is replaced by getAppliedFilter and updated by updateData.
     */
    private var activeFilter: ValueListFilter = ValueListFilter()

    /**
     * False only until the first sort, filter result or reload. Nothing in this class sets it back
     * to false, so every later loadPosts takes the cancellable reload branch and shows the refresh
     * indicator.
     */
    private var needsReload = false
    /** The refresh collector of the last reload, cancelled when the next one starts. */
    private var reloadJob: Job? = null
    /**
     * Set when the filter screen opens. updateData applies a list only while this is set and then
     * clears it, so only the first list after opening is applied.
     */
    private var awaitingFilterResult = false
    /**
     * Recomputed by updateData; it drives the filter label of the list view.
     */
    private var hasAttributeSelection = false

    /**
     * Taken from the binding in onViewCreated; before that, every call through it is skipped.
     */
    private var postListView: AMSPostListComposeView? = null
    /**
     * Holds Latest, Featured and Oldest with ids 0, 1 and 2. onSortSelected keeps their checked
     * flags, so each new sort dialog shows the last choice.
     */
    private val sortOptions = SortOptionList()

    /**
     * A new dialog is created on every showSortDialog call.
     */
    private var sortDialog: SortDialog? = null

    /**
     * Filled by cachePage and emptied at the start of each loadPosts, so a tap can only find posts
     * reported since the last load.
     */
    private var postsById: HashMap<String, GetAllPagesResponseList> = HashMap()
    /**
     * Keyed by the string form of each attribute's aId. It is rebuilt only when a new filter
     * carries attributes; otherwise the previous map is stored in AppSession again.
     */
    private var attributesById: HashMap<String, AttributeValues> = HashMap()

    /**
     * Both ad containers are assigned in onViewCreated from the post view; reading them earlier
     * throws.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    /**
     * Inflates the layout without attaching it to the container, as the fragment framework
     * requires for a returned view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostBlogListBinding {
        return PostBlogListBinding.bind(
            inflater.inflate(
                R.layout.fragment_post_blog_list,
                container,
                false
            )
        )
    }


    override fun createViewModel() = SplashViewModel::class.java

    /**
     * Combines a new API service with the database and network manager from the base fragment.
     */
    override fun createRepository(): SplashRepository {
        val apiService = ApiClientFactory.createApiService()

        return SplashRepository(
            apiService,
            getDatabase(),
            getNetworkManager()
        )
    }

    /**
     * The order matters here: settings first, then arguments, then the list view setup, and the
     * load only after the layout mode is known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These casts rely on the base fragment having built the binding and the view model from
        // createBinding and createViewModel.
        val binding = this.binding as PostBlogListBinding
        val viewModel = this.viewModel as SplashViewModel
        val args = arguments
        postsById = HashMap()

        postListView = binding.postView
        postListView?.setListener(this)
        if (AppSession.instance == null) {

            AppSession.instance = AppSession() ?: AppSession()
        }
        val settingsResponse: SettingsResponse? =
            (AppSession.instance ?: AppSession()).getSettings(requireContext())
        // Display settings are applied only when the settings response carries post settings;
        // otherwise the field defaults stay.
        if (settingsResponse?.post_settings != null) {

            if (AppSession.instance == null) {

                AppSession.instance = AppSession() ?: AppSession()
            }
            // A missing publish-date listing or author setting stores 0.
            AppSession.instance?.showPublishDateListing = settingsResponse?.post_settings?.showPublishDateListing ?: 0
            if (AppSession.instance == null) {
                AppSession.instance = AppSession() ?: AppSession()
            }
            AppSession.instance?.showAuthor = settingsResponse?.post_settings?.showAuthor ?: 0
            if (settingsResponse?.post_settings?.postsViewStyle != null) {
                gridLayout = settingsResponse?.post_settings?.postsViewStyle.equals("grid", false)
            }
            if (settingsResponse?.post_settings?.enablePostSearch != null) {
                // Only the value 1 adds the search button; any other value leaves the title bar
                // unchanged.
                val enablePostSearch =
                    settingsResponse?.post_settings?.enablePostSearch == 1
                if (enablePostSearch) {
                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }



        adTopView = binding.postView.topAdView
        adBottomView = binding.postView.bottomAdView

        // The callback is registered before any load, so cachePage, onFilterLoaded and
        // onNetworkError reach this fragment from the first page on.
        viewModel?.setPostsCallback(this)
        // allPost is read first because it decides whether the category, tag and search arguments
        // are read at all.
        if (args != null) {
            try {
                if (args.containsKey("allPost")) {
                    allPost = args.getBoolean("allPost")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If reading fails, allPost falls back to false, so the id arguments are then
                // read.
                allPost = false
            }
        }
        try {
            if (args != null && args.containsKey("postTitle")) {
                postTitle = args.getString("postTitle")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (!allPost) {
            try {
                if (args != null && args.containsKey("categoryId")) {
                    categoryIds = args.getStringArrayList("categoryId")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                if (args != null && args.containsKey("tagId")) {
                    tagIds = args.getStringArrayList("tagId")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                if (args != null && args.containsKey("fromSearch")) {
                    args.getBoolean("fromSearch")
                }
                if (args != null && args.containsKey("searchValue")) {
                    searchText = args.getString("searchValue")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // When both lists are given, the category flag wins. Both id lists are still sent as
            // request parameters.
            pageFilter.let {
                if (!categoryIds.isNullOrEmpty()
                ) {
                    it.setFormCategory(true)
                } else if (!tagIds.isNullOrEmpty()  ) {
                    it.setFormTags(true)
                }
            }
        }

        // The grid or list mode must be set before initView builds the list.
        postListView?.apply {
            setUpAdapterGrid(gridLayout)
            initView()
        }


        // Without a network, and with offline mode off, nothing is requested; the no-internet
        // failed layout is shown instead.
        if (AppUtils.isNetworkAvailable(requireContext()) || AppearanceSettings.offlineModeEnabled) {


            loadPosts()


        } else {
            binding.postView.setNoInternetContent()
            binding.postView.failedLayout()
        }

        binding.titleBar.setTitleBarHeading(postTitle ?: "")

        binding.titleBar.setTitleBarListener(this)

        // Only a true "fromBottom" changes the left button: a menu button if the side menu is
        // enabled, otherwise none. A host that is not a HomeActivity throws on the cast, and the
        // catch below takes it.
        if (args != null) {
            try {
                if (args.containsKey("fromBottom")) {
                    val isBottom = args.getBoolean("fromBottom")
                    if (isBottom) {
                        val activity = requireActivity() as HomeActivity
                        if (activity.isSideMenuEnabled) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {

                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (AppSession.instance == null) {
                AppSession.instance = AppSession() ?: AppSession()
            }
            // A missing appSettings throws here. The catch then skips the rest of the ad block,
            // but not the sort setup after it.
            val implementation = (AppSession.instance ?: AppSession()).appSettings!!.implementationVersion
            // For example, "2" selects the new mode, while "1" or null takes the monetization path
            // below.
            val isNewSdkMode = implementation != null && implementation != "1"
            if (isNewSdkMode) {
                // Reading the ad containers fails fast when they were never assigned
                adTopView
                adBottomView
            } else if (settingsResponse != null) {
                val appMonetization = settingsResponse.app_monetization
                val blogListsPageToggle = appMonetization?.android?.blogListsPageToggle
                if (blogListsPageToggle != null) {
                    var blogListsPageToggleStatus: Boolean = appMonetization?.android?.let {
                        blogListsPageToggle != null && blogListsPageToggle == 0;
                    } == true

                    if (!blogListsPageToggleStatus) {
                        val appMonetization = settingsResponse?.app_monetization
                        if (appMonetization != null) {
                            val android = appMonetization.android
                            if (android != null) {
                                val blogListsPageAds = android.blogListsPageAds
                                if (blogListsPageAds != null) {
                                    if (blogListsPageAds.size > 0) {
                                        val size = settingsResponse?.app_monetization?.android?.blogListsPageAds?.get(
                                            0
                                        )
                                            ?.ad_unit_id?.length ?: 0
                                        if (size != 0) {
                                            val type: String =
                                                blogListsPageAds[0]?.ad_unit_id ?: ""
                                            val position: String =
                                                blogListsPageAds[0]?.ad_position ?: ""

                                            val top: LinearLayout? = postListView?.topAdView
                                            val bottom: LinearLayout? = postListView?.bottomAdView


                                            AppUtils.log("No Ad---- $type ---- $position,$top,$bottom ")

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set after the ad block, so a failure there does not skip it. Latest starts checked,
        // which matches the default sortMode 2 (descending).
        sortOptions.items = ArrayList<SortOption>().apply {
            add(SortOption("Latest", 0, true))
            add(SortOption("Featured", 1, false))
            add(SortOption("Oldest", 2, false))
        }.toList()
    }

    /**
     * Delegates the retry to the list view itself.
     */
    override fun onRetry() {
        val binding = this.binding as PostBlogListBinding
        binding.postView.retry()
    }

    /**
     * Builds the request parameters from the current state and wires postsFlow into the list view.
     * Three things call it: onViewCreated, reloadPosts, and the sort and filter handlers.
     */
    private fun loadPosts() {
        val binding = this.binding as PostBlogListBinding
        val viewModel = this.viewModel as SplashViewModel

        // Repeats the network check, because reloads arrive from callbacks long after
        // onViewCreated.
        if (AppUtils.isNetworkAvailable(requireContext()) || AppearanceSettings.offlineModeEnabled) {

                // Cached posts from the previous load are dropped before the new one starts.
                postsById = HashMap()
            AppUtils.log("Inside Post")
            if (AppSession.instance == null) {

                AppSession.instance = AppSession() ?: AppSession()
            }
            if (AppSession.instance == null) {
                AppInitializer.initialize()
            }
            // Without a master token nothing is requested, but the refresh indicator below is
            // still set from needsReload.
            if (AppSession.getMasterToken(requireContext()).isNotEmpty()) {

                // Any value other than 1, 2 or 3 throws here. onSortSelected only produces these
                // three and otherwise keeps the current value.
                val sorting = when (sortMode) {
                    1 -> "asc"
                    2 -> "desc"
                    3 -> "featured"
                    else -> throw NoWhenBranchMatchedException()
                }
                // Joins the ids with commas; an empty or null list gives "" and the filter key is
                // then left out.
                var category_ids = ""
                if (categoryIds != null && categoryIds!!.size > 0) {
                    for (i in categoryIds!!.indices) {
                        category_ids = if (i == 0) {
                            categoryIds!![i].toString()
                        } else {
                            category_ids + "," + categoryIds!![i]
                        }
                    }
                }

                var tagsIds = ""
                if (tagIds != null && tagIds!!.size > 0) {
                    for (i in tagIds!!.indices) {
                        tagsIds = if (i == 0) {
                            tagIds!![i].toString()
                        } else {
                            tagsIds + "," + tagIds!![i]
                        }
                    }
                }

                // The first request asks for 20 posts from offset 0.
                val count: Int = 20
                requestParams = HashMap()

                requestParams["sorting"] = sorting
                searchText?.let { requestParams["search"] = it }

                requestParams["limit"] = count.toString()
                requestParams["skip"] = "0"

                // Each attribute group with selected values becomes one key. For example, aId 7
                // with selected ids a and b gives filter[7] = "a,b". Groups with no selection add
                // nothing.
                if (activeFilter.attributeList != null) {
                    for (attributeValues in activeFilter.attributeList!!) {
                        var attributeId = ""
                        if (attributeValues.selectedAttributeList != null && attributeValues.selectedAttributeList!!.isNotEmpty()) {
                            for (j in attributeValues.selectedAttributeList!!.indices) {
                                attributeId = if (j == 0) {
                                    attributeValues.selectedAttributeList!![j]!!.id ?: ""
                                } else {
                                    attributeId + "," + attributeValues.selectedAttributeList!![j]!!.id
                                }
                            }
                            requestParams["filter[" + attributeValues.aId + "]"] =
                                attributeId
                        }
                    }
                }

                // Tags and categories are written after the attribute groups, so they overwrite
                // any group whose aId is post_tag or category.
                if (tagIds != null && tagIds!!.isNotEmpty()) {
                    requestParams["filter[post_tag]"] = tagsIds
                }

                if (categoryIds != null && categoryIds!!.isNotEmpty()) {
                    requestParams["filter[category]"] = category_ids
                }

                // The parameters are handed over before any collector starts.
                viewModel?.setPostsCallback(this)
                viewModel?.requestParams = requestParams
                if (AppSession.instance == null) {
                    AppSession.instance = AppSession() ?: AppSession()
                }

                // The session search query is cleared on every load.
                AppSession.instance?.setSearchQuery("")
                // The first load starts two collectors on lifecycleScope, one feeding submitData
                // and one submitListData. Neither is kept in a job, so they end only with that
                // scope.
                if (!needsReload) {





                    lifecycleScope.launch {
                        viewModel?.postsFlow?.collect { pagingData ->
                            AppUtils.log("submit Data called")
                            postListView?.submitData(pagingData)
                        }
                    }



                    lifecycleScope.launch {
                        viewModel?.postsFlow?.collect { pagingData ->

                            postListView?.submitListData(pagingData)
                        }
                    }
                } else {


                    // Each reload replaces the previous reload's collector.
                    reloadJob?.cancel()
                    // Kept so that the next reload can cancel this collector before starting its
                    // own.
                    reloadJob = lifecycleScope.launch {
                        viewModel?.postsFlow?.collect { pagingData ->
                            AppUtils.log("submit Data called refresh")
                            postListView?.submitData(pagingData)
                        }
                    }
                }
            }
            // False on the first load and true on every later one, so only reloads show the
            // refresh indicator.
            postListView?.setRefreshing(needsReload)
        } else {
            binding.postView.setNoInternetContent()
            binding.postView.failedLayout()
        }
    }

    /**
     * Left button handling is delegated to the base fragment helper.
     */
    override fun onTitleBarLeftButtonClick(button: AMSTitleBar.LeftButton?) {
        onTitleBarLeftClick(button, this)
    }

    /**
     * Only the search button does anything: it opens SearchFragment with "fromSearch" set to true.
     */
    override fun onTitleBarButtonClick(button: AMSTitleBar.RightButton?) {
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment: Fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            fragment.setArguments(bundle)
            addFragment(fragment)
        }
    }

    override fun onScrollEnd() {

    }

    /**
     * Clears the session search, hands the last-built parameters to the view model, and marks the
     * load as a reload so loadPosts replaces the previous reload collector. onNetworkConnected
     * calls it too.
     */
    override fun reloadPosts() {
        val viewModel = this.viewModel as SplashViewModel

        if (AppSession.instance == null) {
            AppSession.instance = AppSession() ?: AppSession()
        }

        AppSession.instance?.setSearchQuery("")


        viewModel?.requestParams = requestParams
        needsReload = true
        loadPosts()

    }


    /**
     * Copies the cached post into the session page map under its id and then opens
     * PageDetailFragment with "postId" and "fromPost". A post that is not cached leaves the map as
     * it was, so the detail screen gets only the id. An exception leaves the user on the list.
     */
    override fun onItemSelected(itemId: PostItem) {
        try {
            val fragment = PageDetailFragment()
            val bundle = Bundle()
            if (AppSession.instance == null) {
                AppSession.instance = AppSession() ?: AppSession()
            }
            var posts = (AppSession.instance ?: AppSession()).getPagesById()
            var page = postsById[itemId.id]
            if (posts.size == 0) {
                posts = HashMap()
            }
            if (page != null) {
                if (itemId.id != null) posts[itemId.id.toString()] = page
            }
            if (AppSession.instance == null) {
                AppSession.instance = AppSession() ?: AppSession()
            }
            AppSession.instance?.setPagesById(posts)
            bundle.putString("postId", itemId.id)
            bundle.putBoolean("fromPost", true)

            fragment.setArguments(bundle)
            addFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemLongClick(itemId: PostItem) {
    }

    override fun getPostResponse() {}
    /**
     * Opens FilterFragment with this fragment as its presenter, and marks that the next updateData
     * list is the answer to this screen.
     */
    override fun showSearchPage() {
        awaitingFilterResult = true
        val filterFragment = FilterFragment()
        filterFragment.presenter = this
        addFragment(filterFragment)
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    /**
     * Each dialog gets the shared sortOptions, so checked flags carry over. The fallback list is
     * used only when those options are empty.
     */
    override fun showSortDialog() {
        sortDialog = SortDialog().also { dialog ->
            dialog.sortOptions = sortOptions
            if (dialog.sortOptions?.items.isNullOrEmpty()) {
                dialog.sortOptions = SortOptionList()
                val defaultOptions = ArrayList<SortOption>()
                defaultOptions.add(SortOption("Latest", 0, false))
                defaultOptions.add(SortOption("Latest", 1, false))
                defaultOptions.add(SortOption("Price low to high", 2, false))
                defaultOptions.add(SortOption("Price high to low", 3, false))
                dialog.sortOptions?.items = defaultOptions.toList()

            }
            if (!dialog.sortOptions?.items.isNullOrEmpty()) {

                // Options are keyed by id, so a later item with the same id replaces an earlier
                // one.
                dialog.sortOptions?.items!!.forEach {
                    dialog.options[it.id] = it
                }
            }
        }
        sortDialog?.listener = this
        sortDialog?.show(requireActivity().supportFragmentManager, sortDialog?.tag)
    }

    /**
     * Marks only the chosen option as checked and maps the dialog id to sortMode: 0 to 2
     * (descending), 1 to 3 (featured), 2 to 1 (ascending). An unknown id keeps the current mode
     * but still reloads. If the option list is null, nothing happens.
     */
    override fun onSortSelected(name: String, sortType: Int) {
        AppLogUtil.log("Base Library", "ItemClicked")
        sortOptions.items?.let { items ->
            items.forEach {
                it.checked = sortType == it.id

            }
            sortMode = when (sortType) {
                0 -> 2
                1 -> 3
                2 -> 1
                else -> {
                    sortMode
                }
            }
            needsReload = true

            AppUtils.log("Latest Sort Called")
            loadPosts()
            postListView?.setSortLable(true)
        }


    }

    /**
     * A null filter is ignored. Otherwise the server's category, tag and attribute groups replace
     * the ones in pageFilter, and the attribute map is stored in AppSession.
     */
    override fun onFilterChanged(filter: ValueListFilter?) {
        filter?.let { newFilter ->
            pageFilter.categoriesList = newFilter.categoriesList
            pageFilter.tagList = newFilter.tagList
            pageFilter.attributeList = newFilter.attributeList
            if (pageFilter.attributeList.isNotEmpty()) {
                attributesById = HashMap()
                for (attribute in pageFilter.attributeList) {
                    attributesById[attribute.aId.toString()] = attribute
                }
            }

            if (AppSession.instance == null) {
                AppSession.instance = AppSession() ?: AppSession()
            }

            attributesById.let { AppSession.instance?.setAttributesByKey(it) }
        }
    }

    override fun onFilterReset() {
    }

    /**
     * Returns the live base filter, not a copy.
     */
    override fun getBaseFilter(): ValueListFilter {
        return pageFilter
    }

    /**
     * Returns the active filter while it has attribute groups. Otherwise a deep copy of pageFilter
     * becomes the active filter, so the first opening of the filter screen starts from the server
     * groups.
     */
    override fun getAppliedFilter(): ValueListFilter {
        if (activeFilter.attributeList.isNotEmpty()) {
            return activeFilter
        } else {
            activeFilter = ValueListFilter()
        }
        activeFilter = pageFilter.deepCopy()
        return activeFilter
    }

    /**
     * Takes effect only while a filter screen opened by showSearchPage is waiting. It clears the
     * shown list, applies the groups and reloads. The label turns on if any group has a selection:
     * for example, two groups with one selection between them give true.
     */
    override fun updateData(list: ArrayList<AttributeValues>) {
        if (awaitingFilterResult) {
            val text = "-----" + list.size
            AppLogUtil.log("Base Library", text)
            lifecycleScope.launch {
                postListView?.submitData(PagingData.empty())
            }
            activeFilter.attributeList = list
            needsReload = true
            loadPosts()
            awaitingFilterResult = false
            hasAttributeSelection = false
            list.forEach { attribute ->
                if (attribute.selectedAttributeList.size > 0) {
                    hasAttributeSelection = true
                }
            }
            postListView?.apply {
                setFilterLabel(hasAttributeSelection)
            }
        }
    }

    override fun onPageRefreshed() {
    }

    /**
     * A regained connection triggers a full reload with the current parameters.
     */
    override fun onNetworkConnected() {
        AppLogUtil.log("Base Library", "-------Post List Network monitor")
        reloadPosts()
    }

    /**
     * Null posts and posts without an id are skipped; a second post with the same id replaces the
     * first.
     */
    override fun cachePage(post: GetAllPagesResponseList?) {
        post?.let {
            val id = it.id
            if (id != null) {
                postsById[id] = it
            }
        }
    }

    /** The server's filter groups of the loaded page: the base filter of the filter screen. */
    override fun onFilterLoaded(filter: ValueListFilter) = onFilterChanged(filter)

    /** The first page failed for want of a network: the failed layout says the list is offline. */
    override fun onNetworkError() {
        postListView?.setNoInternetContent()
    }
}
