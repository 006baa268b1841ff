/*
 * Shows recent search terms for one of three modes (tags, categories or posts), chosen by boolean
 * fragment arguments, and opens a results fragment when a term is tapped or submitted.
 * onViewCreated reads the mode flags, sets up the title bar and background, then calls
 * loadSearchHistory, which reads the stored history for that mode and binds it to the
 * RecyclerView. Title bar callbacks drive the rest: submitted text is added to recentSearches,
 * saved through AppSession and passed to openSearchResults, while clearing or refreshing reloads
 * the list. searchText and recentSearches carry state between these steps.
 */
package app.blog.list

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.ui.activities.HomeActivity
import com.google.gson.Gson
import app.data.ApiClientFactory
import app.data.AppSession
import app.data.repository.SplashRepository
import app.databinding.FragmentPostSearchBinding
import app.login.BaseFragment
import app.viewmodel.SplashViewModel
import app.init.AppInitializer
import app.init.SearchResultsAdapter
import app.theme.ColorUtils
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import app.titlebar.TitleBarListener
import com.solrotor.app566126.ui.fragments.PostCategoryComposeFragment as CategoryFragment
import app.blog.list.PostTagsComposeFragment as TagsFragment

class SearchFragment : BaseFragment(), TitleBarListener {

    override fun getViewModelClass(): Class<SplashViewModel> =
        SplashViewModel::class.java

    override fun createRepository() =
        SplashRepository(ApiClientFactory.createApiService(), null, null)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPostSearchBinding.inflate(inflater, container, false)

    /**
     * Latest tapped or submitted term; openSearchResults reads it, so it must be assigned before
     * that call.
     */
    var searchText: String = ""
    /**
     * In-memory history bound to the list; null until loadSearchHistory or onSearchTextChanged
     * assigns it.
     */
    var recentSearches: ArrayList<String>? = null

    /**
     * Only changes the title bar; the other two flags pick the mode, and when neither is set the
     * post mode is used.
     */
    var fromSearch = false
    var fromTags = false
    var fromCategory = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding as FragmentPostSearchBinding


        // Each key is read only when present, so a missing key keeps the default false.
        val args = arguments
        if (args != null) {
            try {
                if (args.containsKey("fromSearch")) {
                    fromSearch = args.getBoolean("fromSearch")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (args != null && args.containsKey("fromTags")) {
                fromTags = args.getBoolean("fromTags")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (args != null && args.containsKey("fromCategory")) {
                fromCategory = args.getBoolean("fromCategory")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Turns the title bar centre into a search field and removes its right button.
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }

        // Registering this fragment is what routes the search, clear, refresh and back callbacks
        // below to it.
        binding.titleBarPosts.setTitleBarListener(this)


        // Background follows the theme mode: the dark colour when it is DARK, otherwise the light
        // one.
        binding.searchLayout.setBackgroundColor(
            ColorUtils.toArgb(
                if (ThemeColors.themeMode == ThemeConfig.ThemeMode.DARK) {
                    ThemeColors.darkBackgroundColor
                } else {
                    ThemeColors.lightBackgroundColor
                }
            )
        )


        // Must run after the flags are read, because they choose which stored history is loaded.
        loadSearchHistory()


    }





    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        setLeftButton(type, this)
    }

    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {}

    override fun onSearchCleared() {
        loadSearchHistory()
    }


    /**
     * Picks a preferences key and a searchType string by mode (tags checked before category),
     * fills recentSearches and rebuilds the adapter.
     */
    fun loadSearchHistory() {
        val binding = this.binding as FragmentPostSearchBinding

        binding.searchListRecycler.setVisibility(View.VISIBLE)

        var searchType: String = ""
        when {
            fromTags -> {
                // Initializes the app session when no instance exists; this branch then reads
                // preferences directly.
                if (AppSession.getInstance() == null) AppInitializer.initialize()
                val prefs: SharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                // "0" is the default meaning nothing is stored; any other value is parsed as a
                // JSON array, so ["shoes","hat"] gives two rows.
                val previousSearches = prefs.getString("tagsSearch", "0").toString()
                val gson = Gson()
                if (previousSearches != "0") {
                    recentSearches = gson.fromJson(previousSearches, ArrayList::class.java) as ArrayList<String>?
                } else recentSearches = ArrayList()
                searchType = "tag"
            }

            fromCategory -> {
                if (AppSession.getInstance() == null) AppInitializer.initialize()
                val prefs: SharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val previousSearches = prefs.getString("CategorySearch", "0").toString()
                val gson = Gson()
                if (previousSearches != "0") {
                    recentSearches = gson.fromJson(previousSearches, ArrayList::class.java) as ArrayList<String>?
                } else recentSearches = ArrayList()
                searchType = "category"
            }

            else -> {
                // Post mode keeps history in the session: stored terms are copied in, then read
                // back, so when nothing is stored the list is whatever the session already holds.
                val session = AppSession.getInstance() ?: AppSession()
                val prefs: SharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val previousSearches = prefs.getString("postSearch", "0").toString()
                val gson = Gson()
                if (!previousSearches.equals("0")) {
                    session.setRecentSearches(gson.fromJson(previousSearches, ArrayList::class.java) as ArrayList<String>?)
                }

                recentSearches = session.getRecentSearches()

                searchType = "post"
            }
        }
        // Ensures a non-null list for the adapter and for later additions in onSearchTextChanged.
        if (recentSearches == null) recentSearches = ArrayList()

        val searches = recentSearches ?: ArrayList()

        // Create adapter

        val adapter = SearchResultsAdapter(searches, requireContext(), searchType) {
            // A tapped row opens results directly without reordering or saving the history.
            Log.i("Base Library", "Inside on search click")
            searchText = it
            openSearchResults()
        }

        // Setup RecyclerView
        binding.searchListRecycler.layoutManager = LinearLayoutManager(requireContext())
        // Each reload installs a new adapter, replacing the previous one.
        binding.searchListRecycler.adapter = adapter

    }

    /**
     * Every mode passes the same arguments: the term as both searchValue and postTitle, plus
     * fromSearch true. Category is checked before tags here.
     */
    fun openSearchResults() {
        if (searchText != null) {
            (requireActivity() as HomeActivity).replaceFragment(this)
            if (fromCategory) {

                val fragment = CategoryFragment()
                val args = Bundle()
                args.putString("searchValue", searchText)
                args.putBoolean("fromSearch", true)
                args.putString("postTitle", searchText)
                fragment.arguments = args
                addFragment(fragment)

            } else if (fromTags) {
                val fragment = TagsFragment()
                val args = Bundle()
                args.putString("searchValue", searchText)
                args.putBoolean("fromSearch", true)
                args.putString("postTitle", searchText)
                fragment.arguments = args
                addFragment(fragment)

            } else {
                val fragment = PostBlogListFragment()
                val args = Bundle()
                args.putString("searchValue", searchText)
                args.putBoolean("fromSearch", true)
                args.putString("postTitle", searchText)
                fragment.arguments = args
                addFragment(fragment)

            }
        }

    }

    /**
     * A new term is inserted at the front only if absent, so ["a","b"] plus "c" gives
     * ["c","a","b"], while "b" leaves the order unchanged. A null or empty list becomes a new list
     * holding just the term.
     */
    override fun onSearchTextChanged(textValue: String) {
        searchText = textValue

        if (recentSearches != null && !recentSearches!!.isEmpty()) {
            if (!recentSearches!!.contains(searchText)) {
                recentSearches!!.add(0, searchText)
            }
        } else {
            recentSearches = ArrayList()
            recentSearches!!.add(searchText)
        }
        // Saves the whole list under the current mode's storage, initializing the app session
        // first when it has no instance.
        if (fromTags) {
            if (AppSession.getInstance() == null) AppInitializer.initialize()
            AppSession.saveTagsSearch(requireContext(), recentSearches!!)

        } else if (fromCategory) {

            if (AppSession.getInstance() == null) AppInitializer.initialize()
            AppSession.saveCategorySearch(requireContext(), recentSearches!!)
        } else {
            if (AppSession.getInstance() == null) AppInitializer.initialize()
            AppSession.savePostSearch(requireContext(), recentSearches!!)
        }

        // Results open only after the history has been saved.
        openSearchResults()
    }

    /**
     * Rebuilds the list from stored history, the same as after clearing the search.
     */
    override fun refreshSearchList() {
        loadSearchHistory()
    }
}
