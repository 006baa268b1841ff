// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the post list view, with sort and
// filter buttons, ad slots above and below, and a message layer. It shows the paged posts the screen submits
// (collected through paging-common's PagingDataPresenter) as plain rows or a two-column grid.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.postlist.PostItem
import com.appmysite.baselibrary.base.label
import com.appmysite.baselibrary.theme.ThemeConfig
import com.solrotor.app566126.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import postlist.PostItemListener

/** Posts as cards: a tap reports onItemSelected, a long press onItemLongClick, the list's end onScrollEnd. */
class AMSPostListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: PostItemListener? = null
    private val presenter = object : PagingDataPresenter<PostItem>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<PostItem>) {
            showPosts()
            listener?.getPostResponse()
        }
    }
    private var loadStateJob: Job? = null
    private var submitted = false
    private var offline = false
    private val network = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            post { if (offline) listener?.onNetworkConnected() }
        }
    }
    private var grid = true
    private val sortButton = TextView(context)
    private val filterButton = TextView(context)
    private val message = LinearLayout(context).apply { orientation = VERTICAL }
    private val posts = LinearLayout(context).apply { orientation = VERTICAL }
    private val scroll = NestedScrollView(context)
    private val refresh = SwipeRefreshLayout(context)

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(topAdView)
        val buttons = LinearLayout(context)
        sortButton.setOnClickListener { listener?.showSortDialog() }
        filterButton.setOnClickListener { listener?.showSearchPage() }
        listOf(sortButton, filterButton).forEach { buttons.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)); it.setPadding(24, 24, 24, 24) }
        setSortLable(false)
        setFilterLabel(false)
        addView(buttons)
        message.setPadding(24, 24, 24, 24)
        message.visibility = View.GONE
        addView(message)
        scroll.addView(posts)
        refresh.addView(scroll)
        addView(refresh, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
        refresh.setOnRefreshListener {
            presenter.refresh()
            listener?.onPageRefreshed()
        }
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, _, _, _ ->
            if (!view.canScrollVertically(1) && presenter.size > 0) {
                presenter[presenter.size - 1]
                listener?.onScrollEnd()
            }
        })
    }

    fun setListener(listener: PostItemListener) {
        this.listener = listener
    }

    /** Two posts a row when [grid], else one. */
    fun setUpAdapterGrid(grid: Boolean) {
        this.grid = grid
    }

    /** Starts following the load state: the failed layout on an error, a message when no post came. */
    fun initView() {
        loadStateJob?.cancel()
        loadStateJob = MainScope().launch {
            presenter.loadStateFlow.collect { loadStates ->
                val state = loadStates?.refresh ?: return@collect
                if (state !is LoadState.Loading) refresh.isRefreshing = false
                when {
                    state is LoadState.Error -> failedLayout()
                    state is LoadState.Loading -> message.visibility = View.GONE
                    presenter.size == 0 -> showMessage(context.getString(R.string.ams_no_data)) { listener?.reloadPosts() }
                    else -> {
                        offline = false
                        message.visibility = View.GONE
                    }
                }
            }
        }
    }

    /** Shows [pagingData] until the next one comes. */
    suspend fun submitData(pagingData: PagingData<PostItem>) {
        submitted = true
        presenter.collectFrom(pagingData)
    }

    /** The same posts, handed on for the list layout. */
    suspend fun submitListData(pagingData: PagingData<PostItem>) = submitData(pagingData)

    /** Shows the refresh indicator; turned on, the posts load again from the first page. */
    fun setRefreshing(refreshing: Boolean) {
        refresh.isRefreshing = refreshing
        if (refreshing) presenter.refresh()
    }

    /** Marks the list offline: the failed layout says so, and the network coming back is reported. */
    fun setNoInternetContent() {
        offline = true
    }

    /** The message layer (the offline text, else the error text) with "Try again". */
    fun failedLayout() {
        showMessage(context.getString(if (offline) R.string.ams_offline else R.string.ams_error)) { listener?.onRetry() }
    }

    /** Loads the failed pages again; with nothing loaded yet, asks the screen for the posts. */
    fun retry() {
        message.visibility = View.GONE
        offline = false
        if (submitted) presenter.retry() else listener?.reloadPosts()
    }

    /** Marks the sort button once a sort was picked. */
    fun setSortLable(sorted: Boolean) {
        sortButton.text = if (sorted) "Sort •" else "Sort"
    }

    /** Marks the filter button while a filter is applied. */
    fun setFilterLabel(filtered: Boolean) {
        filterButton.text = if (filtered) "Filter •" else "Filter"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        connectivity.registerDefaultNetworkCallback(network)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectivity.unregisterNetworkCallback(network)
        loadStateJob?.cancel()
    }

    private val connectivity get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun showMessage(text: String, retry: () -> Unit) {
        message.removeAllViews()
        message.label(text)
        message.label(context.getString(R.string.ams_try_again)).setOnClickListener { retry() }
        message.visibility = View.VISIBLE
    }

    private fun showPosts() {
        posts.removeAllViews()
        val items = presenter.snapshot().items
        items.chunked(if (grid) 2 else 1).forEach { row ->
            val line = LinearLayout(context)
            row.forEach { line.addView(card(it), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            posts.addView(line)
        }
    }

    /** Title, then the excerpt, date and author the settings turn on. */
    private fun card(post: PostItem): View = LinearLayout(context).apply {
        orientation = VERTICAL
        setPadding(24, 24, 24, 24)
        val color = ThemeConfig.currentColor()
        label(post.title, color)
        if (!post.excerpt.isNullOrEmpty()) label(post.excerpt, color)
        if (post.isFirstPage) label(post.formattedDate, color)
        if (post.isSinglePage) label(post.authorName, color)
        setOnClickListener { listener?.onItemSelected(post) }
        setOnLongClickListener { listener?.onItemLongClick(post); true }
    }
}
