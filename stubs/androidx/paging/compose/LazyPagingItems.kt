// Stand-in for paging-compose (androidx.paging.compose, not served): the paged items a list composable reads,
// collected from a PagingData flow through paging-common's PagingDataPresenter.
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** The items loaded so far and the load states; reading an item asks for the pages around it. */
class LazyPagingItems<T : Any> internal constructor(private val flow: Flow<PagingData<T>>) {
    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            itemSnapshotList = snapshot()
        }
    }

    var itemSnapshotList: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())
        private set

    var loadState: CombinedLoadStates by mutableStateOf(
        CombinedLoadStates(LoadState.Loading, NOT_LOADING, NOT_LOADING, LoadStates(LoadState.Loading, NOT_LOADING, NOT_LOADING))
    )
        private set

    val itemCount: Int get() = itemSnapshotList.size

    operator fun get(index: Int): T? {
        presenter[index]
        return itemSnapshotList[index]
    }

    fun peek(index: Int): T? = itemSnapshotList[index]

    fun refresh() = presenter.refresh()

    fun retry() = presenter.retry()

    internal suspend fun collectPages() {
        flow.collectLatest { presenter.collectFrom(it) }
    }

    internal suspend fun collectLoadStates() {
        presenter.loadStateFlow.collect { if (it != null) loadState = it }
    }

    private companion object {
        val NOT_LOADING = LoadState.NotLoading(false)
    }
}

/**
 * Unlike paging-compose, whose collectAsLazyPagingItems takes an optional coroutine context to
 * collect in, this one takes none, so both collections run in the LaunchedEffect scope of the
 * composition.
 */
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val items = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(items) { items.collectPages() }
    LaunchedEffect(items) { items.collectLoadStates() }
    return items
}
