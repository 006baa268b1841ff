/*
 * Shows a post or page by feeding a PageListEntry into a SharedFlow that the list view collects
 * through SubmitCollector. onViewCreated first sets up the title bar, the embed handler and the
 * collector, then resolves the id. An entry the session already holds is shown at once. Otherwise
 * the fragment observes the matching view-model result and then asks for it with the master token.
 * show() is the single place that sets the heading and emits content.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.data.ApiClientFactory
import app.data.ApiResult
import app.data.AppSession
import app.data.repository.SplashRepository
import app.databinding.ListBinding
import app.login.BaseFragment
import app.model.PageListEntry
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * One post (args postId + fromPost) or page (arg pageId): its title and content blocks under a title bar. The
 * post list hands the tapped post through the session's pagesById, the page list the page through postsById;
 * an id the session doesn't hold (a menu item) is fetched. A code block (an embed) opens in the video screen.
 */
class PageDetailFragment : BaseFragment() {
    /**
     * replay = 1 keeps the latest entry, so the collector gets it whether it subscribes before or
     * after show() emits.
     */
    private val entries = MutableSharedFlow<PageListEntry>(replay = 1)

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createRepository() = SplashRepository(ApiClientFactory.createApiService(), null, null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding() as ListBinding
        val args = arguments ?: Bundle()
        // A tab page gets no left button; any other page gets back.
        binding.titleBar.setLeftButton(if (args.getBoolean("fromBottom")) AMSTitleBar.LeftButton.NONE else AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setLeftButtonListener { handleLeftButton(it, this) }
        // The embed's HTML goes to the video screen as its "DataUrl" argument.
        binding.list.onEmbedClick = { html -> addFragment(VideoFragment().apply { arguments = bundleOf("DataUrl" to html) }) }
        viewLifecycleOwner.lifecycleScope.launch { entries.collect(SubmitCollector(this@PageDetailFragment)) }

        val fromPost = args.getBoolean("fromPost")
        // Without an id the screen keeps its title bar and stays empty.
        val id = args.getString(if (fromPost) "postId" else "pageId") ?: return
        val session = AppSession.getInstance()
        val held = if (fromPost) session.pagesById[id] else session.postsById[id]
        // A held entry is shown without any request or observer.
        if (held != null) return show(held)
        val viewModel = viewModel as SplashViewModel
        // The post result and the page result are separate LiveData values; only the one matching
        // the request is observed.
        val result = if (fromPost) viewModel.postDetailsResult else viewModel.pageDetailsResult
        result.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Success -> it.value?.let(::show)
                is ApiResult.Failure -> binding.list.showMessage(getString(R.string.ams_error))
                // A null value means no result has arrived yet, so nothing is drawn.
                null -> {}
            }
        }
        // The request is sent only after the observer is attached, so its answer cannot be missed.
        val token = AppSession.getMasterToken(requireContext())
        if (fromPost) viewModel.getPostDetails(token, id) else viewModel.getPagesDetails(token, id)
    }

    private fun show(page: GetAllPagesResponseList) {
        (getBinding() as ListBinding).titleBar.setTitleBarHeading(page.title ?: "")
        // A null title becomes "", both in the heading and in the entry.
        entries.tryEmit(PageListEntry(page.title ?: "", page.content.sortedWith(PositionComparator())))
    }
}
