package app.blog.list

import androidx.fragment.app.Fragment
import app.blog.filter.FilterItem
import app.data.AppSession
import app.login.BaseFragment
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.GetAllPagesResponseList
import com.solrotor.app566126.network.response.Values
import com.solrotor.app566126.network.response.settingsResponse.SettingsResponse
import listeners.PostsCallback
import utils.AppUtils

// The members the post list, filter, search and video screens call in another form than the classes hold them
// (Java-style accessors of Kotlin properties, second names); each hands on to the one member.

fun AppSession.setSearchQuery(value: String) { searchQuery = value }

/**
 * Java-style accessors. Each reads or writes the named session property and nothing else.
 */
fun AppSession.getPagesById(): HashMap<String, GetAllPagesResponseList> = pagesById

fun AppSession.setPagesById(map: HashMap<String, GetAllPagesResponseList>) { pagesById = map }

fun AppSession.setAttributesByKey(map: HashMap<String, AttributeValues>) { attributesByKey = map }

fun AppSession.getRecentSearches(): ArrayList<String>? = recentSearches

fun AppSession.setRecentSearches(list: ArrayList<String>?) { recentSearches = list }

val AppSession.appSettings: SettingsResponse? get() = settings

/**
 * The listener is handed to setListener.
 */
fun SplashViewModel.setPostsCallback(listener: PostsCallback) = setListener(listener)

/**
 * requestParams and searchParams are one property. Setting either replaces the map.
 */
var SplashViewModel.requestParams: HashMap<String, String>
    get() = searchParams
    set(value) { searchParams = value }

/** A title bar's left button (back closes [fragment]). */
fun BaseFragment.onTitleBarLeftClick(button: AMSTitleBar.LeftButton?, fragment: Fragment) = handleLeftButton(button, fragment)

/** [html] as a whole page that fits the screen's width. */
fun AppUtils.handleHtml(html: String): String =
    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>$html</body></html>"

/**
 * Setters in Java form for the filter screen. Each assigns the one property.
 */
fun ValueListFilter.setFormCategory(value: Boolean) { isFormCategory = value }

fun ValueListFilter.setFormTags(value: Boolean) { isFormTags = value }

fun ValueListFilter.setAttributeList(list: ArrayList<AttributeValues>) { attributeList = list }

/**
 * Get/set forms of aId, aLabel and the attribute lists, as the filter screens call them.
 */
fun AttributeValues.getAId(): String? = aId

fun AttributeValues.setAId(value: String?) { aId = value }

fun AttributeValues.getALabel(): String? = aLabel

fun AttributeValues.setALabel(value: String?) { aLabel = value }

fun AttributeValues.getAttributeList(): ArrayList<Values> = attributeList

fun AttributeValues.setAttributeList(list: ArrayList<Values>) { attributeList = list }

fun AttributeValues.getSelectedAttributeList(): ArrayList<Values> = selectedAttributeList

fun AttributeValues.setSelectedAttributeList(list: ArrayList<Values>) { selectedAttributeList = list }

/**
 * Values' id and name in Java accessor form.
 */
fun Values.getId(): String? = id

fun Values.setId(value: String?) { id = value }

fun Values.getName(): String? = name

fun Values.setName(value: String?) { name = value }

// A filter value read where the list may hold none (FilterItem.children holds FilterItem?).
val FilterItem?.id: String? get() = this?.id

/**
 * Member properties win for a non-null FilterItem, so these apply only to FilterItem? receivers.
 * Null gives null instead of throwing.
 */
val FilterItem?.label: String? get() = this?.label

/**
 * A null item reads as null, not false.
 */
val FilterItem?.selected: Boolean? get() = this?.selected

/** A title bar's left button as a lambda hears it (none for no button). */
fun BaseFragment.setLeftButton(button: AMSTitleBar.LeftButton?, fragment: Fragment) = handleLeftButton(button, fragment)
