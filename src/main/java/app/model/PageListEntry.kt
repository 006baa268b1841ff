package app.model

import com.solrotor.app566126.network.response.Content

/** What the detail screen shows of a post or page: its title and its content blocks in position order. */
class PageListEntry(val title: String, val blocks: List<Content>)
