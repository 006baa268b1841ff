/*
 * Shows post categories in one of three modes picked from the fragment arguments: the top level,
 * fetched with the master token; a subcategory list handed over through the shared APIData
 * session; or search results filtered from a list cached in shared preferences. In the top-level
 * mode, fetchCategories starts the request, and the categoriesResult observer files each category
 * by level with addCategoryAtLevel. linkChildrenToParents then nests the items, and the sorted
 * level-0 items go to bindPageList. bindPageList reloads gridSettings through loadGridSettings on
 * every call, so layout, colours and shapes always follow the current settings. Taps are routed by
 * onTagClicked and onArrowClicked to either a post list or a new instance of this screen.
 */
package com.solrotor.app566126.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.network.APIData
import app.data.ApiClientFactory
import app.data.ApiResult
import com.solrotor.app566126.network.response.Categories
import com.solrotor.app566126.network.response.settingsResponse.CategorySettings
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.appearance.AppearanceSettings
import com.appmysite.baselibrary.model.ColorStop
import app.brush.Gradient
import app.category.ui.CategoryListContent
import app.category.ui.CategoryPlaceholderContent
import app.category.ui.CategoryValue
import app.category.ui.CategoryViewCallbacks
import app.data.repository.SplashRepository
import app.databinding.CategoryFragmentBinding
import app.init.AppInitializer
import logging.AppLogUtil
import app.login.BaseFragment
import app.login.BaseRepository
import app.shape.CircleShape
import app.shape.RoundedShapes
import app.shape.Shape
import app.shape.ShapeDefaults
import app.theme.TagSectionComposable
import com.appmysite.baselibrary.theme.ThemeColors
import app.titlebar.TitleBarListener
import utils.AppUtils
import app.viewmodel.SplashViewModel
import kotlinx.coroutines.launch
import java.util.Locale
import androidx.lifecycle.ViewModel
import app.blog.list.PostBlogListFragment
import app.blog.list.SearchFragment
import com.appmysite.baselibrary.theme.*
import com.solrotor.app566126.network.response.Image

/**
 * Shows the category tree in one of several layouts.
 * Tapping a category that has children opens them in a new instance
 * of this fragment.
 */
class PostCategoryComposeFragment : BaseFragment(), CategoryViewCallbacks,
    TitleBarListener {
    /**
     * Read from APIData on each fetch or refresh. A request is only started when the token is
     * non-empty and not "0".
     */
    var masterToken: String? = null
    /**
     * Every fetched category keyed by its id, rebuilt from scratch on each successful result.
     */
    var categoriesById: HashMap<String, Categories> = HashMap()
    /**
     * Each item that addCategoryAtLevel places, in fetch order. It is saved as JSON under
     * "categoriesData" so the search mode can look through it.
     */
    var flatItems: ArrayList<AMSPageListValue> = ArrayList()
    /**
     * The level-0 items that are shown on the top-level screen, sorted before binding.
     */
    var topLevelItems: ArrayList<AMSPageListValue> = ArrayList()
    /**
     * Level mapped to (category id mapped to item). linkChildrenToParents walks the keys down from
     * size-1 to 1, so the levels are expected to run from 0 without gaps.
     */
    var itemsByLevel: HashMap<Int, HashMap<String, AMSPageListValue>> = HashMap()
    /**
     * Set only in the subcategory mode, to the children handed over through the session.
     */
    var pageItems: List<AMSPageListValue>? = null
    /**
     * Search mode flag, read from the "fromSearch" argument. With neither this nor fromCategory
     * set, the screen fetches the top level.
     */
    var fromSearch: Boolean = false
    /**
     * Subcategory mode flag. Refresh and reconnect are ignored while it is set.
     */
    var fromCategory: Boolean = false
    /**
     * Cleared in the subcategory mode. loadGridSettings copies it into gridSettings.showRefresh.
     */
    var showCaption = true
    /**
     * Read from "searchValue". If it is null, the search mode shows neither results nor the
     * no-data view.
     */
    var searchQuery: String? = ""
    /**
     * Replaced by a fresh CategoryValue on each loadGridSettings call.
     */
    var gridSettings = CategoryValue()

    override fun getBinding(): CategoryFragmentBinding = super.getBinding() as CategoryFragmentBinding


    override fun hasCachedData(): Boolean {
        return true
    }
    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    /**
     * The repository is built from the base fragment's API service, database and network manager.
     */
    override fun createRepository(): BaseRepository {
        val api = ApiClientFactory.createApiService()
        val dao = getDatabase()
        val networkManager = getNetworkManager()
        return SplashRepository(api, dao, networkManager)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CategoryFragmentBinding {
        return CategoryFragmentBinding.inflate(inflater, container, false)
    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onSearchTextChanged(textValue: String) {}

    /**
     * Only the search button is handled. It opens SearchFragment with both mode flags set.
     */
    override fun onTitleBarButton(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment: Fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("fromCategory", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * The order matters. The title is set first, then a subcategory list is bound if there is one,
     * then the header settings and search arguments are read, and last one of the search or
     * top-level paths runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        getBinding().custAllPagesView.setPageListener(this)

        // Every session read in this class is preceded by this create-if-missing step. The ?:
        // APIData() fallbacks only cover a null that remains after it.
        if (APIData.Companion.getSession() == null) APIData.Companion.setSession(APIData())
        val session: APIData = APIData.Companion.getSession() ?: APIData()
        // The returned settings are ignored here and fetched again further down.
        session.getSettings(requireContext())


        try {
            // The heading starts as "Category". A "postTitle" argument replaces it, and in the
            // subcategory mode "categoryTitle" replaces it again.
            getBinding().titleBarPage.setTitleBarHeading("Category")
            getBinding().titleBarPage.setTitleBarListener(this)
            if (bundle != null && bundle.containsKey("postTitle")) {
                val postTitle = bundle.getString("postTitle")
                if (postTitle != null) getBinding().titleBarPage.setTitleBarHeading(postTitle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Subcategory mode takes its items from the session's filtered list, which
            // openSubcategories set on the previous screen. A null list throws before anything is
            // bound. A null categoryTitle throws only after the list is bound, so the heading is
            // left as it was. Both are caught below.
            if (bundle != null && bundle.containsKey("fromCategory")) {
                fromCategory = bundle.getBoolean("fromCategory")

                val categoryTitle = bundle.getString("categoryTitle")
                if (fromCategory) {
                    showCaption = false
                    if (APIData.Companion.getSession() == null) {
                        APIData.Companion.setSession(APIData())
                    }
                    val filteredItems = (APIData.Companion.getSession() ?: APIData()).getFilteredItems()!!
                    pageItems = filteredItems
                    bindPageList(filteredItems)
                    getBinding().titleBarPage.setTitleBarHeading(categoryTitle!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (APIData.Companion.getSession() == null) APIData.Companion.setSession(APIData())
        val configResponse = (APIData.Companion.getSession() ?: APIData()).getSettings(requireContext())
        // If no settings come back, the search arguments are never read, so fromSearch stays false
        // and the screen takes the top-level path.
        if (configResponse != null) {
            // Without category_settings the right button is left untouched. With them, the search
            // button appears only when show-search-in-header is exactly 1.
            if (configResponse.category_settings != null) {
                if ((configResponse.category_settings?.getShowSearchInHeader() != null)) {
                    if (configResponse.category_settings?.getShowSearchInHeader() == 1) getBinding().titleBarPage.setRightButton(
                        AMSTitleBar.RightButton.SEARCH
                    )
                    else getBinding().titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
                } else {
                    getBinding().titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
                }
            }
            try {
                if (bundle != null && bundle.containsKey("fromSearch")) fromSearch =
                    bundle.getBoolean("fromSearch")
                if (bundle != null && bundle.containsKey("searchValue")) searchQuery =
                    bundle.getString("searchValue")
                // A search results screen never offers another search.
                if (fromSearch) getBinding().titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Search mode uses the session's items if they are present. Otherwise it uses the list
        // that the last successful top-level fetch saved to preferences.
        if (fromSearch) {
            if (APIData.Companion.getSession() == null) APIData.Companion.setSession(APIData())
            var categoryListApi: APIData? = APIData.Companion.getSession()
            if (categoryListApi == null) categoryListApi = APIData()
            val context = requireContext()

            if (categoryListApi.getItems() == null) {
                val prefs =
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                // "0" is the default when nothing was saved. In that case the session items stay
                // null and the no-data view is shown.
                val catString = prefs.getString("categoriesData", "0").toString()
                val gson = Gson()
                if (catString != "0") {
                    val categoriesDataTypeToken = object :
                        TypeToken<ArrayList<AMSPageListValue>?>() {}
                    categoryListApi.setItems(
                        gson.fromJson<ArrayList<AMSPageListValue>?>(
                            catString,
                            categoriesDataTypeToken.type
                        )
                    )
                }
            }

            val dataList: List<AMSPageListValue>? = categoryListApi.getItems()
            var pageDataMatch: ArrayList<AMSPageListValue>?
            if (searchQuery != null) {
                if (dataList != null) {
                    pageDataMatch = ArrayList()
                    // The match is a case-insensitive substring test under Locale.ROOT. For
                    // example, the query "Tec" matches both "Technology" and "Biotech", an empty
                    // query matches every item, and a null name is treated as empty.
                    for (postItem in dataList) {
                        if ((postItem.name ?: "").lowercase(
                                Locale.ROOT
                            ).contains(
                                searchQuery!!.lowercase(
                                    Locale.ROOT
                                ), false
                            )
                        ) pageDataMatch.add(postItem)
                    }
                } else pageDataMatch = null

                AppUtils.log("Inside ---- " + pageDataMatch?.size)

                // An empty match list and a missing item list both end in the no-data view.
                if (pageDataMatch != null && pageDataMatch.isNotEmpty()) bindPageList(
                    pageDataMatch
                )
                else getBinding().custAllPagesView.showNoDataView()
            }
        } else {
            // Top-level mode, which is taken only when neither mode flag is set.
            if (!fromCategory) {
                if (APIData.Companion.getSession() == null) {
                    APIData.Companion.setSession(APIData())
                }

                // AppInitializer only runs if the session is still missing after the setSession
                // call above.
                if (APIData.Companion.getSession() == null) {
                    AppInitializer.initialize()
                }
                masterToken = APIData.Companion.getMasterToken(requireContext())

                // With no usable token, no request is made and the observer below never receives a
                // new result.
                if ((masterToken!!.isNotEmpty() ?: false) && masterToken != "0") {
                    fetchCategories(masterToken!!)
                }

                try {
                    // Without arguments the !! throws and is caught, so the left button keeps its
                    // default. With "fromBottom", MENU is set and then kept only if the side menu
                    // is enabled, otherwise replaced by NONE.
                    if (bundle!!.getBoolean("fromBottom")) {
                        getBinding().titleBarPage.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        if ((requireActivity() as HomeActivity).isSideMenuEnabled()) getBinding().titleBarPage.setLeftButton(
                            AMSTitleBar.LeftButton.MENU
                        )
                        else getBinding().titleBarPage.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The observer is tied to the view's lifecycle, so it goes away with the view.
                // Refresh and reconnect send their new results here as well.
                viewModel.categoriesResult.observe(
                    viewLifecycleOwner
                ) { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // The result is round-tripped through JSON to turn it into a typed
                            // List<Categories>.
                            val pagesValue = Gson().toJson(result.value)

                            try {
                                val gson = Gson()
                                val collectionType =
                                    object :
                                        TypeToken<Collection<Categories?>?>() {}.type
                                val pageList: List<Categories> =
                                    gson.fromJson(pagesValue, collectionType)
                                AppUtils.log(pageList.size.toString() + "e")
                                // Every structure is reset, so a refresh rebuilds the tree instead
                                // of adding to the previous one.
                                categoriesById = HashMap()
                                flatItems = ArrayList()
                                topLevelItems = ArrayList()
                                itemsByLevel = HashMap()

                                var i = 0
                                val count = pageList.size
                                while (i < count) {
                                    val categories = pageList[i]
                                    categoriesById.put(categories.getId()!!, categories)
                                    // Starting at level 0 lets addCategoryAtLevel climb to the
                                    // category's own level.
                                    addCategoryAtLevel(categories, 0)
                                    i++
                                }
                                // This must run only after every category has been filed, because
                                // each child looks up its parent one level down.
                                linkChildrenToParents()

                                // Only level 0 is shown here. Deeper levels are reached through
                                // the children lists that linkChildrenToParents built.
                                val topLevelMap: HashMap<String, AMSPageListValue>? = itemsByLevel[0]
                                if (topLevelMap != null) {
                                    for (topItem in topLevelMap.entries) {
                                        topLevelItems.add(topItem.value)
                                    }
                                }

                                // The level map gives no order, so the items are sorted to keep a
                                // stable order on screen.
                                if (topLevelItems.size > 1) topLevelItems.sortWith(ItemComparator())

                                bindPageList(topLevelItems)
                                // Kept for the search mode, which looks through categoriesData.
                                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                    .edit().putString("categoriesData", gson.toJson(flatItems)).apply()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        is ApiResult.Failure -> {
                            // Both branches end at the same no-data view. The non-network branch
                            // only adds a log line.
                            if (result.isNetworkError) {
                                getBinding().custAllPagesView.showNoDataView()
                            } else {
                                requireActivity()
                                AppUtils.log("Error - " + "Please try again later!")
                            }
                            getBinding().custAllPagesView.showNoDataView()
                        }

                        else -> {
                            requireActivity()
                            AppUtils.log("Error - " + "Please try again later!")
                            getBinding().custAllPagesView.showNoDataView()
                        }
                    }
                    // Loading is hidden after every outcome, including success.
                    getBinding().custAllPagesView.hideLoading()
                }
            }
        }
    }

    /**
     * Searches upward from the given level until it equals the category's own level, so a call
     * with level 0 files a level-2 category under key 2. A category whose level is never reached
     * (missing or below the start) is left out.
     */
    fun addCategoryAtLevel(categories: Categories, level: Int) {
        // Any exception is caught, so a failing category is skipped and the others are still
        // filed.
        try {
            // A new item is built on each call but kept only on the call whose level matches.
            val item = AMSPageListValue()
            if (categories.getLevel() != null && categories.getLevel() == level) {
                item.name = categories.getName()
                item.id = categories.getId()
                item.parent = categories.getParent()

                if (categories.getImage() != null) {
                    if (APIData.Companion.getSession() == null) {
                        APIData.Companion.setSession(APIData())
                    }
                    // The image URL is built by the session from the image's source file. A
                    // category without an image keeps the item's default URL.
                    item.imageUrl = (APIData.Companion.getSession() ?: APIData())
                        .getCustomCmsUrl(categories.getImage()?.getSourceFile())
                }
                // A duplicate id adds a second entry here but replaces the earlier item in the
                // level map.
                flatItems.add(item)

                // The existing map for the level is reused, so items accumulate across categories
                // and a level's first item creates the map.
                var levelItems: HashMap<String, AMSPageListValue> = HashMap()
                try {
                    if (itemsByLevel.containsKey(level)) levelItems =
                        itemsByLevel[level]!!
                    levelItems.put(categories.getId()!!, item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                itemsByLevel[level] = levelItems
            } else if (level < (categories.getLevel() ?: -1)) {
                addCategoryAtLevel(categories, level + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks from the deepest level up to level 1 and attaches each item to the item with its
     * parent id one level shallower. Because the deepest level goes first, a child already carries
     * its own children when it is attached. For example, with A at level 0, B under A at level 1
     * and C under B at level 2, the size is 3: level 2 puts C into B, then level 1 puts B into A.
     * A child whose parent is not on the level just above is left unattached.
     */
    fun linkChildrenToParents() {
        try {
            var level = itemsByLevel.size - 1
            while (level > 0) {
                val nextLevel = level - 1
                val deeperMap = itemsByLevel[level]
                // Items are mutated in place, and they are the same objects held in flatItems, so
                // the nesting also shows through those lists.
                val parentMap = itemsByLevel[nextLevel]!!

                for (childEntry in deeperMap!!.entries) {
                    val childItem = childEntry.value
                    val parentId = childItem.parent
                    if (parentMap.containsKey(parentId)) {
                        val parentItem = parentMap[parentId]
                        if (parentItem?.children != null) {
                            val children = parentItem.children!!
                            // A parent with an empty child list is left unchanged
                            if (!children.isEmpty()) {
                                // Children are copied into a new list before the child is
                                // appended, so the parent's old list object is not modified.
                                val childList = ArrayList<AMSPageListValue>()
                                childList.addAll(children)
                                childList.add(childItem)
                                parentItem.children = childList
                                parentMap[parentId!!] = parentItem
                            }
                        } else {
                            // A parent with no child list gets one started from this child.
                            parentItem!!.children = AppLogUtil.wrap<AMSPageListValue>(childItem)
                            parentMap[parentId!!] = parentItem
                        }
                    }
                }
                level = nextLevel
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the category settings to the list view and shows the items,
     * or the placeholder when there are none.
     */
    fun bindPageList(items: List<AMSPageListValue>) {
        // Settings are reloaded on each bind, so every mode uses the current configuration.
        loadGridSettings()
        val cfg = gridSettings
        val views = getBinding().custAllPagesView

        views.setCategoryData(items, cfg)
        views.setTextInSide(cfg.isTextInSide)
        views.setBackground(
            TagSectionComposable.toBrush(
                ThemeColors.pickBrush(
                    ThemeColors.getDefaultBackground(),
                    ThemeColors.getFallbackBackground(), cfg.backgroundColor
                )
            )
        )

        // No overlay is set unless loadGridSettings found an overlay colour.
        if (cfg.imageOverlayColor != null) {
            views.setOverlay(
                TagSectionComposable.toBrush(
                    ThemeColors.pickBrush(
                        ThemeColors.getDefaultAccent(), ThemeColors.getFallbackAccent(),
                        cfg.imageOverlayColor
                    )
                )
            )
        }

        views.setTagBackgroundColor(
            TagSectionComposable.toBrush(
                ThemeColors.pickBrush(
                    ThemeColors.getDefaultTile(), ThemeColors.getFallbackTile(),
                    cfg.tileBackColor
                )
            )
        )

        views.setTagTextColor(
            ThemeColors.pickColorStop(
                ThemeColors.getFallbackTile(),
                ThemeColors.getDefaultText(), cfg.textColor
            )
        )

        views.setShowImage(cfg.showImage)

        // The width to height ratio comes from the setting. For example, "16:9" gives about 1.78
        // and "4:3" about 1.33. Null or any other string falls back to 1.
        val imageRatio = cfg.imageRatio
        val fallbackImageRatio = 1f
        val aspectRatio: Float
        aspectRatio = when (imageRatio) {
            "9:16" -> 9f / 16f
            "4:3" -> 4f / 3f
            "3:4" -> 3f / 4f
            else -> if (imageRatio != "16:9") {
                fallbackImageRatio
            } else {
                16f / 9f
            }
        }
        views.setImageAspectRatioValue(aspectRatio)

        // "rounded_corner" and unknown values both get radius 10, while "square" and
        // "sharp_corner" share the square shape. The circle takes the aspect ratio.
        var imageShape: Shape? = null
        val imageShapeStyle = cfg.imageShape
        when (imageShapeStyle) {
            "circle" -> imageShape = CircleShape(aspectRatio)
            "rounded_corner" -> imageShape = RoundedShapes.of(10)
            "square" -> imageShape = ShapeDefaults.SQUARE
            "sharp_corner" -> imageShape = ShapeDefaults.SQUARE
            else -> imageShape = RoundedShapes.of(10)
        }
        views.setImageShape(imageShape)

        // This matches the image shape, except that "rounded_corner" gets a radius of 20 here
        // against 10 for the image.
        var borderShape: Shape? = null
        when (imageShapeStyle) {
            "circle" -> borderShape = CircleShape(aspectRatio)
            "rounded_corner" -> borderShape = RoundedShapes.of(20)
            "square" -> borderShape = ShapeDefaults.SQUARE
            "sharp_corner" -> borderShape = ShapeDefaults.SQUARE
            else -> borderShape = RoundedShapes.of(10)
        }
        views.setTagRadius(borderShape)

        // An empty list hides loading and shows the placeholder content. A non-empty list leaves
        // loading to its caller.
        if (items.size > 0) {
            val composeView = views.getComposeView()
            composeView?.setContent {
                CategoryListContent(
                    viewCallbacks = views,
                    value = cfg,
                    items = items
                )
            }
        } else {
            views.hideLoading()
            val composeView = views.getComposeView()
            composeView?.setContent { CategoryPlaceholderContent(callbacks = views) }
        }

        getBinding().custAllPagesView.setPageListener(this)
    }

    override fun onRefreshed() {
        // Subcategory and search screens have no request to repeat (nothing observes one there),
        // so refresh and reconnect do nothing there.
        if (!fromCategory && !fromSearch) {
            getBinding().custAllPagesView.showLoading(gridSettings)
            if (APIData.Companion.getSession() == null) {
                APIData.Companion.setSession(APIData())
            }

            if (APIData.Companion.getSession() == null) {
                AppInitializer.initialize()
            }

            // The token is read again on every refresh, so a token stored since the last fetch is
            // picked up.
            masterToken = APIData.Companion.getMasterToken(requireContext())

            if (masterToken!!.isNotEmpty() && masterToken != "0") {
                fetchCategories(masterToken!!)
            }
        }
    }

    /**
     * Reconnecting runs the same reload as a pull-to-refresh, so it is ignored in the subcategory
     * and search modes.
     */
    override fun onNetworkConnected() {
        AppLogUtil.log("Base Library", "--------Category List Network monitor")
        onRefreshed()
    }

    override fun onLoadRequested() {
        onRefreshed()
    }

    /**
     * The arrow always tries to open subcategories, whatever the layout.
     */
    override fun onArrowClicked(positionItem: AMSPageListValue) {
        AppUtils.log("Arrow click")
        openSubcategories(positionItem)
    }

    /**
     * Only the tapped id is passed to the post list, not the ids of its children.
     */
    override fun onTagClicked(positionItem: AMSPageListValue) {
        val categoryIds = ArrayList<String>()
        categoryIds.add(positionItem.id!!)

        // uiType 1 (layouts 2 and 3) and inverted uiType 0 (layout 5) open subcategories when the
        // item has children. All other layouts always open the item's posts, so their children are
        // only reached through the arrow.
        if (gridSettings.uiType == 1) {
            if (positionItem.children.isNullOrEmpty()) {
                openCategoryPosts(positionItem.name ?: "", categoryIds)
            } else {
                openSubcategories(positionItem)
            }
        } else if (gridSettings.uiType == 0 && gridSettings.isInverted) {
            if (positionItem.children.isNullOrEmpty()) {
                openCategoryPosts(positionItem.name ?: "", categoryIds)
            } else {
                openSubcategories(positionItem)
            }
        } else {
            openCategoryPosts(positionItem.name ?: "", categoryIds)
        }
    }

    /**
     * Loading is shown first. The result arrives through the categoriesResult observer, which
     * hides it again.
     */
    fun fetchCategories(masterToken: String?) {
        loadGridSettings()
        getBinding().custAllPagesView.showLoading(gridSettings)

        // Offline without offline mode, the offline view is shown and no request is made, so
        // loading must be hidden here.
        if (!AppUtils.isOnline(this.requireContext()) &&
            !AppearanceSettings.isOfflineModeEnabled(requireContext())
        ) {
            getBinding().custAllPagesView.showOfflineView()
            getBinding().custAllPagesView.hideLoading()
            return
        }

        // The request runs in the view model's coroutine scope rather than the fragment's.
        viewModel.viewModelScope.launch { viewModel.loadCategories(masterToken) }
    }


    override fun onEmptyTitleEvent() {
    }

    override fun onEmptyHook() {}

    /**
     * Starting from a new CategoryValue each time means nothing from earlier settings carries
     * over.
     */
    fun loadGridSettings() {
        gridSettings = CategoryValue()

        if (APIData.Companion.getSession() == null) {
            APIData.Companion.setSession(APIData())
        }

        // Without settings, the returned CategoryValue keeps all its defaults, including
        // showRefresh.
        val configResponse: SettingsResponse =
            (APIData.Companion.getSession() ?: APIData()).getSettings(requireContext())
                ?: return

        // Without category settings the list uses the layout-1 values, hides images and uses black
        // text.
        if (configResponse.category_settings == null) {
            gridSettings.uiType = 0
            gridSettings.uiLayout = 1
            gridSettings.hasBackground = false
            gridSettings.showImage = false
            gridSettings.showRefresh = showCaption

            val defaultColor =
                AppearanceSettings.colorFromHex("#000000", "1")
            gridSettings.textColor =
                defaultColor.colorStops?.get(0) ?: ColorStop()
            return
        }

        val categorySettings: CategorySettings? = configResponse.category_settings

        // Only layout-5 sets the inverted flag, which onTagClicked reads.
        gridSettings.isInverted = false
        // Layouts 2 and 3 use uiType 1, and 3 also puts text inside the tile. Layouts 4 and 5 add
        // a background. Unknown or missing layouts use uiType 0 and leave hasBackground at its
        // default.
        when (categorySettings?.getLayout()) {
            "layout-1" -> {
                gridSettings.uiType = 0
                gridSettings.uiLayout = 1
                gridSettings.hasBackground = false
            }

            "layout-2" -> {
                gridSettings.uiType = 1
                gridSettings.uiLayout = 1
            }

            "layout-3" -> {
                gridSettings.uiType = 1
                gridSettings.uiLayout = 1
                gridSettings.isTextInSide = true
            }

            "layout-4" -> {
                gridSettings.uiType = 0
                gridSettings.uiLayout = 1
                gridSettings.hasBackground = true
            }

            "layout-5" -> {
                gridSettings.uiType = 0
                gridSettings.uiLayout = 1
                gridSettings.hasBackground = true
                gridSettings.isInverted = true
            }

            else -> {
                gridSettings.uiType = 0
                gridSettings.uiLayout = 1
            }
        }

        gridSettings.backgroundColor =
            AppearanceSettings.buildGradient(categorySettings?.getBackgroundColorObject()?.app_data)

        val textColorObject: Gradient? =
            AppearanceSettings.buildGradientOrNull(categorySettings?.getTextColorObject()?.app_data)
        // Only the first colour stop of the text gradient is used. Without a gradient, or without
        // stops, a default ColorStop is used.
        gridSettings.textColor =
            textColorObject?.colorStops?.get(0) ?: ColorStop()

        // The overlay is left null when it is not configured, so bindPageList skips it.
        if (categorySettings?.getImageOverlayColorObject()?.app_data != null) {
            gridSettings.imageOverlayColor =
                AppearanceSettings.buildGradient(categorySettings.getImageOverlayColorObject()?.app_data)
        }

        gridSettings.tileBackColor =
            AppearanceSettings.buildGradient(categorySettings?.getTileBackColorObject()?.app_data)

        gridSettings.imageRatio = categorySettings?.getImageRatio()
        gridSettings.imageShape = categorySettings?.getImageShape()
        gridSettings.colCount = categorySettings?.getColumnCount()
        // Images are shown only when the setting is exactly 1, and a missing value hides them.
        gridSettings.showImage = categorySettings?.getShowCategoryImage() == 1
        gridSettings.showRefresh = showCaption

        // Center crop is on unless the setting is present and differs from 1.
        if (categorySettings?.getShowCenterCrop() != null) {
            gridSettings.isCenterCrop = categorySettings.getShowCenterCrop() == 1
        } else {
            gridSettings.isCenterCrop = true
        }
    }

    /**
     * The post list receives the category ids under "categoryId" and the heading under
     * "postTitle".
     */
    fun openCategoryPosts(title: String, categoryIds: ArrayList<String>) {
        val fragment: Fragment = PostBlogListFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("categoryId", categoryIds)
        bundle.putString("postTitle", title)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * An item without children is ignored.
     */
    fun openSubcategories(item: AMSPageListValue) {
        val children: List<AMSPageListValue>? = item.children
        if ((children == null) || children.isEmpty()) return

        if (APIData.Companion.getSession() == null) APIData.Companion.setSession(APIData())
        val session: APIData =
            APIData.Companion.getSession() ?: APIData()
        // The children go through the shared session rather than the bundle. The new instance
        // reads them back in its fromCategory branch.
        session.setFilteredItems(children)

        val fragment: Fragment = PostCategoryComposeFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromCategory", true)
        bundle.putString("categoryTitle", item.name)
        fragment.arguments = bundle
        addFragment(fragment)
    }
}

/** The screen's view model is a SplashViewModel: its categories request, under the name this screen writes. */
private val ViewModel.categoriesResult get() = (this as SplashViewModel).categoriesResult

/**
 * The token must be non-null. Every caller in this file passes a master token it has already
 * checked.
 */
private fun ViewModel.loadCategories(token: String?) = (this as SplashViewModel).getAllCategories(token!!)

/** A category's fields under the Java-style getters this screen reads. */
private fun Categories.getId() = id

private fun Categories.getName() = name

private fun Categories.getParent() = parent

/**
 * A null level means the category is never filed or shown.
 */
private fun Categories.getLevel() = level

private fun Categories.getImage() = image

/**
 * The source file is what the session turns into the item's image URL.
 */
private fun Image.getSourceFile() = sourceFile
