/*
 * Shows published pages as a tree. The top-level screen fetches them through the view model and
 * each deeper level opens as a new instance of this fragment, fed from the shared session. A
 * successful fetch is turned back into JSON and parsed into page records. Records whose status
 * contains "publish" are stored by id and grouped in levelMap by level. buildPageTree then hangs
 * each page under its parent on the level above, and only level 0 goes to the list view. Selecting
 * a page stores its record in the session and opens PageDetailFragment with its id.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.appearance.AppearanceSettings
import app.data.ApiClientFactory
import app.data.ApiResult
import app.data.ApiService
import app.data.AppSession
import app.data.repository.SplashRepository
import app.databinding.PageListBinding
import logging.AppLogUtil
import app.login.BaseFragment
import app.login.BaseRepository
import app.pagelist.ListState
import app.pagelist.PageListCallback
import app.init.AppInitializer
import app.utils.AdManager
import utils.AppUtils
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.settingsResponse.WebViewAds
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import com.appmysite.baselibrary.custompages.title

class PageListFragment : BaseFragment(), PageListCallback {
    
    /**
     * Items shown on a child screen, taken from the session's pending items; the top-level screen
     * leaves this null.
     */
    private var pageItems: List<AMSPageListValue>? = null
    /**
     * Read from the session only on the top-level screen; on a child screen it stays null, so
     * onRefreshed does nothing there.
     */
    private var masterToken: String? = null
    /**
     * Level from which addPageAtLevel starts its walk for every page.
     */
    private val defaultLevel = 0

    val listState = ListState()
    lateinit var topAdView: LinearLayout
    lateinit var bottomAdView: LinearLayout
    private lateinit var adManager: AdManager
    /**
     * Published page records by id; onItemSelected opens only pages found here.
     */
    private var pageMap: HashMap<String, GetAllPagesResponseList> = HashMap()

    /**
     * Every page placed at some level, in response order.
     */
    private var pageItemList: ArrayList<AMSPageListValue> = arrayListOf()
    /**
     * The level 0 items that a load hands to the list view.
     */
    var displayList: ArrayList<AMSPageListValue> = ArrayList()
    /**
     * Pages grouped by level. buildPageTree links the pages under each key to parents stored under
     * key minus one.
     */
    var levelMap: HashMap<Int, kotlin.collections.ArrayList<AMSPageListValue>> = HashMap()



    /**
     * Inflates the layout and wraps its root and the page list view in a PageListBinding. It
     * throws at once if the layout lacks the list view or its root is not a FrameLayout.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val
                view = inflater.inflate(R.layout.fragment_page_list_compose, container, false)
        val composeView = ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.custAllPagesView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.custAllPagesView)
            )
        return PageListBinding(view as FrameLayout, composeView)
    }

    /**
     * Resets the page state and sets up the title bar and listener. It then either shows the
     * session's pending items (child screen) or starts a fetch, and last it reads the ad settings.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // New containers each time the view is created, so a recreated view keeps no pages from an
        // earlier load.
        pageMap = HashMap()
        pageItemList = ArrayList()
        displayList = ArrayList()
        levelMap = HashMap()

        topAdView = getBinding().pageListView.topAdView
        bottomAdView = getBinding().pageListView.bottomAdView

        var isFromPages = false

        // Any exception here, including missing arguments through the !!, is printed and setup
        // goes on with the defaults.
        try {
            binding.pageListView.setTitleHeading("Pages")

            val bundle = this.arguments!!
            // Only a screen opened from the bottom bar changes the left button: MENU when the
            // activity's side menu is enabled, otherwise NONE.
            if (bundle.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isSideMenuEnabled()) {
                    binding.pageListView.setLeftButton(AMSTitleBar.b.MENU)
                } else {
                    binding.pageListView.setLeftButton(AMSTitleBar.b.NONE)

                }
            }
            binding.pageListView.setPageListener(this)
            listState.page = "1"
            if (bundle.containsKey("postTitle")) {
                val postTitle = bundle.getString("postTitle")
                if (postTitle != null) {
                    binding.pageListView.setTitleHeading(postTitle)
                }
            }
            // A child screen takes its data from the session, not the network, and isFromPages
            // later skips the fetch. pendingItems must have been set (onItemLoaded does this), or
            // the !! throws and is caught below.
            if (bundle.containsKey("fromPages")) {
                isFromPages = bundle.getBoolean("fromPages")
                if (isFromPages) {

                    // Shares the session's map, so taps on child items find records stored by the
                    // top-level load.
                    pageMap = AppSession.getInstance().postsById
                    pageItems = AppSession.getInstance().pendingItems!!
                    binding.pageListView.v(pageItems as MutableList<AMSPageListValue>, listState, false)

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Success is converted back to JSON and parsed in loadPagesFromJson. A parse error, a
        // failure or any other result makes the same y() call, and every result ends with x().
        viewModel.allPagesResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    try {
                        val gson = Gson()
                        val responseList = gson.toJson(result.value)
                        loadPagesFromJson(responseList)
                    } catch (e: Exception) {
                        binding.pageListView.y()
                    }
                }


                is ApiResult.Failure ->
                {

                    binding.pageListView.y()
                }
                else -> {
                    binding.pageListView.y()
                }
            }
            binding.pageListView.x()
        }

        // Only the top-level screen fetches. The session is initialized first if it does not exist
        // yet, and an empty token skips the fetch.
        if (!isFromPages) {
            if (AppSession.getInstance() == null)
            {
                AppInitializer.init()
            }
            masterToken = AppSession.getInstance().getMasterToken(requireContext())
            if (masterToken!!.isNotEmpty()) {
                binding.pageListView.z()
                fetchPages(masterToken!!)
            }
        }
        // When AdManager is enabled the ad views are only read. Otherwise the page-list ad
        // settings from the session are checked.
        try {
            adManager = AdManager(requireActivity())
            if (adManager.isEnabled()) {
                // reading the lateinit properties fails fast if any of them is not initialized
                adManager
                topAdView
                bottomAdView
            } else {
                val webViewAds: ArrayList<WebViewAds>?
                val settingsResponse = AppSession.getInstance().getSettings(requireContext())
                // Goes on only when the page-list toggle is present and not 0, the ad list is
                // non-empty and its first entry has a unit id. The first entry's position must
                // also be non-null, or the !! throws and is caught below.
                if (settingsResponse != null &&
                    settingsResponse.app_monetization?.android?.pageListsToggle != null &&
                    !(settingsResponse.app_monetization?.android?.pageListsToggle == 0) &&
                    settingsResponse.app_monetization?.android?.pageListsAds != null && (settingsResponse.app_monetization?.android?.pageListsAds?.size!! > 0) &&
                    !settingsResponse.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id.isNullOrEmpty()
                ) {

                   webViewAds = settingsResponse.app_monetization?.android?.pageListsAds

                    val adUtil = webViewAds!![0]!!.ad_unit_id!!
                    val adPosition = webViewAds[0]!!.ad_position!!
                     val topAdView = binding.pageListView.topAdView
                     val bottomAdView = binding.pageListView.bottomAdView
                     requireContext()

                    AppUtils.log("No Ad---- "+adUtil + " ---- " + adPosition + ","+ topAdView + "," + bottomAdView+" ")

                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Passes the tapped left button to the base fragment's handler along with this fragment.
     */
    override fun setTitleBarListener(type: AMSTitleBar.LeftButton) {
        AppUtils.log("Left button clicked")

        setLeftButton(type ,this)

    }

    override fun onError() {
    }

    override fun onLoading() {

    }

    /**
     * Refetches only when a token was read, which happens only on the top-level screen;
     * onNetworkConnected and onTimeOut both route here.
     */
    override fun onRefreshed() {
        if (masterToken!=null)
        {
            binding.pageListView.u()
            fetchPages(masterToken!!)
        }
    }

    override fun onNetworkConnected() {
        AppLogUtil.info("Base Library","--------Page List Network monitor")
        onRefreshed()
    }

    override fun onTimeOut() {
        AppUtils.log("Time out")
        onRefreshed()
    }

    /**
     * Opens the detail screen only for ids found in pageMap. When the session's postsById is
     * non-empty, the record is written into it. The id goes to the detail screen in the "pageId"
     * argument.
     */
    override fun onItemSelected(position: AMSPageListValue) {
        val itemId = position.id
        if (pageMap.containsKey(itemId)) {
            val item = pageMap[itemId]!!
            val fragment = PageDetailFragment()
            val bundle = Bundle()
            val postsById = AppSession.getInstance().postsById
            if (postsById.size == 0) {
                val map = HashMap<String, GetAllPagesResponseList>()
                map[itemId!!] = item
            } else {
                postsById[itemId!!] = item
            }
            bundle.putString("pageId", itemId)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * Opens a new PageListFragment for the item's children only when it has some. The children
     * travel through AppSession.pendingItems, not the arguments, so the new fragment reads
     * whatever is stored there when its view is created.
     */
    override fun onItemLoaded(positionItem: AMSPageListValue) {
        AppUtils.log("Arrow clicked")
        if (positionItem.children != null && positionItem.children!!.isNotEmpty()) {
            AppSession.getInstance().pendingItems = positionItem.children!!
            val childListFragment: Fragment = PageListFragment()
            val args = Bundle()
            args.putBoolean("fromPages", true)
            args.putString("postTitle", positionItem.title)
            childListFragment.setArguments(args)
            addFragment(childListFragment)

        }

    }

    /**
     * Parses a JSON array of page records, keeps those whose status contains "publish" and
     * rebuilds all four containers from scratch. Example: A (level 0) and B (level 1, parent A)
     * give levelMap {0:[A], 1:[B]}; buildPageTree makes B a child of A, and only A reaches
     * displayList. Any exception, such as a published record with a null id, is printed and stops
     * the load.
     */
    private fun loadPagesFromJson(jsonData: String) {
        try {
            val gson = Gson()
            val collectionType = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val responseList: Collection<GetAllPagesResponseList> =
                gson.fromJson(jsonData, collectionType)

            pageMap = HashMap()
            pageItemList = ArrayList()
            displayList = ArrayList()
            levelMap = HashMap()
            for (i in responseList.indices) {
                val getAllPagesResponseList: GetAllPagesResponseList =
                    responseList.elementAt(i)


                if (getAllPagesResponseList.status != null && getAllPagesResponseList.status!!
                        .contains("publish")
                ) {
                    pageMap[getAllPagesResponseList.id!!] = getAllPagesResponseList
                    addPageAtLevel(getAllPagesResponseList, defaultLevel)
                }
            }
            // The session now holds this same pageMap, so child screens and the detail screen look
            // up these records.
            AppSession.getInstance().postsById = pageMap
            buildPageTree()
            val topLevelItems = levelMap[0]
            if (topLevelItems != null) {
                for (k in topLevelItems) {
                    displayList.add(k)
                }
            }
            // The list view receives only the top-level items; deeper pages are reached through
            // their parents' children.
            binding.pageListView.v(displayList,listState,true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* Recursive function to populate the index */
    private fun addPageAtLevel(page: GetAllPagesResponseList, level: Int) {
        // Each call either places the page at this level or recurses with level + 1. A page at
        // level 3 starts at 0 and takes four calls.
        try {
            val currentPage = AMSPageListValue()
            // Goes one level deeper at a time until it reaches the page's level; a page whose
            // level is never reached (negative or missing) is left out.
            if (page.level == level) {
                // The item copies title, id and parent; buildPageTree fills in its children later.
                currentPage.title = page.title
                currentPage.id = page.id
                currentPage.parent = page.parent
                pageItemList.add(currentPage)
                // Reuses the list already stored for this level, so pages keep their response
                // order within a level.
                var levelPages = ArrayList<AMSPageListValue>()
                try {
                    if (levelMap.containsKey(level)) {
                        levelPages = levelMap[level]!!
                    }
                    levelPages.add(currentPage)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                levelMap[level] = levelPages

            } else if (level < (page.level ?: -1)) {
                addPageAtLevel(page, level + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* populating the page tree */
    fun buildPageTree() {
        // Works from the highest key down to 1, so a child's own children are attached before the
        // child is linked to its parent. The range comes from levelMap.size; with keys 0, 1 and 2
        // it visits 2, then 1.
        try {
            for (currentLevel in levelMap.size - 1 downTo 1) {
                // A level with no published pages, or none above it, is skipped.
                val currentLevelList = levelMap[currentLevel] ?: continue
                val upperLevelList: ArrayList<AMSPageListValue> = levelMap[currentLevel - 1] ?: continue
                for (childPage in currentLevelList) {
                    AppUtils.log("Level Parent ID------- " + childPage.parent)

                    // Matches by id against every page on the level above. A child whose parent is
                    // not found there stays unlinked and cannot be reached from displayList.
                    val parentId = childPage.parent
                    for (i in upperLevelList.indices) {
                        if (upperLevelList[i].id == parentId) {
                            val parentPage = upperLevelList[i]
                            // A parent without a children list gets a one-element list. A
                            // non-empty list is copied, and the copy, with the child appended,
                            // replaces it.
                            if (parentPage.children != null)
                            {
                                if (!parentPage.children!!.isEmpty())
                                {
                                    val tempList = ArrayList<AMSPageListValue>()
                                    tempList.addAll(parentPage.children!!)
                                    tempList.add(childPage)
                                    parentPage.children = tempList
                                }
                            }
                            else
                            {
                                parentPage.children = listOf(childPage)
                                upperLevelList[i] = parentPage
                            }

                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the device is offline and offline mode is off, the list view gets A() and x() and no
     * request is made. Otherwise the request runs in the view model's scope, and its result
     * arrives through the allPagesResult observer set in onViewCreated.
     */
    private fun fetchPages(masterToken: String) {
        if (!AppUtils.isOnline(requireContext()) && !AppearanceSettings.offlineModeEnabled) {

            binding.pageListView.A()
            binding.pageListView.x()
        } else {
            binding.pageListView.z()

            viewModel.viewModelScope.launch { viewModel.splash.getAllPages(masterToken) }
        }
    }

    /**
     * Supplies the repository from a new API service plus this fragment's database and network
     * manager.
     */
    override fun createRepository(): BaseRepository {
        val api: ApiService = ApiClientFactory.createApiService()
        val database = this.database
        val networkManager = this.networkManager
        return SplashRepository(api, database, networkManager)
    }

    /**
     * SplashViewModel is the type that the splash and allPagesResult helpers below cast the view
     * model to.
     */
    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }
}

/** The screen's list view, from its PageListBinding. */
private val ViewBinding.pageListView get() = (this as PageListBinding).pageListView

/** The screen's view model is a SplashViewModel. */
private val ViewModel.splash get() = this as SplashViewModel

/**
 * Result of the page fetch, read from the view model cast to SplashViewModel.
 */
private val ViewModel.allPagesResult get() = splash.allPagesResult

/** The screen's store and network check, as this screen reads them. */
private val BaseFragment.database get() = getDatabase()

private val BaseFragment.networkManager get() = getNetworkManager()
