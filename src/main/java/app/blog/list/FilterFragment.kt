/*
 * Shows a filter screen that converts between the ValueListFilter model (AttributeValues holding
 * Values) and the FilterItem tree that AMSFilterComposeView displays. When the view is created,
 * the presenter's draft filter becomes appliedFilter, a deep copy becomes draftFilter, and the
 * list is filled from it. Applying the filter turns the user's FilterItems back into
 * AttributeValues in pendingFilter, passes them to the presenter and asks HomeActivity to replace
 * this fragment. Back and the title bar's right button reload the presenter's applied filter,
 * discarding unapplied changes. The presenter field must be set before the view is created, or no
 * data is loaded.
 */
package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.addCallback
import app.blog.filter.FilterItem
import app.blog.filter.FilterListener
import app.blog.presenter.FilterPresenter
import app.data.repository.SplashRepository
import app.databinding.FilterBinding
import app.login.BaseFragment
import app.login.BaseRepository
import app.ui.TitleBarListener
import androidx.viewbinding.ViewBinding
import utils.AppUtils
import app.util.CollectionUtils
import app.util.ViewBinder
import app.viewmodel.SplashViewModel
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.network.models.AttributeValues
import com.solrotor.app566126.network.models.ValueListFilter
import com.solrotor.app566126.network.response.Values
import com.solrotor.app566126.ui.activities.HomeActivity

class FilterFragment: BaseFragment(), TitleBarListener, FilterPresenter, FilterListener {

    /**
     * Filter that populateFilterItems reads; its isFormTags and isFormCategory flags decide which
     * attributes are hidden.
     */
    @JvmField
    var appliedFilter: ValueListFilter = ValueListFilter()
    /**
     * Deep copy of appliedFilter, remade whenever appliedFilter is replaced, so edits to one do
     * not touch the other.
     */
    @JvmField
    var draftFilter: ValueListFilter = ValueListFilter()
    /**
     * Rebuilt from scratch by each onFilterApplied call; this class only writes it.
     */
    var pendingFilter: ValueListFilter = ValueListFilter()

    /**
     * Builds the binding by hand. id records which lookup was last tried, so the exception names
     * the missing view: if category_items is found but the title bar is not, the message names
     * title_bar_filter.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        var id = R.id.category_items
        val categoryItems = ViewBinder.findChildViewById(view, R.id.category_items) as AMSFilterComposeView?
        if (categoryItems != null) {
            id = R.id.title_bar_filter
            val titleBar = ViewBinder.findChildViewById(view, R.id.title_bar_filter) as AMSTitleBar?
            if (titleBar != null) {
                return FilterBinding(view as RelativeLayout, categoryItems, titleBar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(apiClientFactory.createApiService(),null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Drops unapplied selections by rebuilding the list from the presenter's applied filter.
     */
    override fun onBackPressed() {
        refreshFilters()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System back restores the applied filter (onBackPressed), then closes the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressed()
            // Refresh runs before removal so the filter is restored while the view still exists.
            removeFragment(this@FilterFragment)
        }
    }
    /**
     * With no presenter, the current appliedFilter is kept and shown again; the draft copy is
     * taken after repopulating, so it matches what is displayed.
     */
    fun refreshFilters()
    {
        presenter?.let {
            appliedFilter=  it.getAppliedFilter()
        }
        val filtList: ArrayList<AttributeValues> = appliedFilter.attributeList

        populateFilterItems(filtList)

        appliedFilter.deepCopy().also { draftFilter = it }
    }

    override fun onFilterApplied(
        categories: List<FilterItem>
    ) {
        // A new filter on each call keeps earlier selections out of the result.
        pendingFilter = ValueListFilter()
        val updatedAttributeList: ArrayList<AttributeValues> = ArrayList()


        categories.forEach { category ->
            // Map Category to AttributeValues
            val attribute = AttributeValues().apply {
                this.setAId(category.id)
                this.setALabel(category.label)
            }

            // Every child goes to the full list, selected ones to the selected list as well
            val selectedList: ArrayList<Values> = ArrayList()
            val attributeList: ArrayList<Values> = ArrayList();
            val children = category.children
            (children ?: listOf()).forEach { child ->

                val value = Values().apply {
                    // One Values object per child goes into attributeList, and the same object
                    // also goes into selectedList when selected. Children A (selected) and B give
                    // attributeList [A, B] and selectedList [A]. A null children list gives two
                    // empty lists.
                    if(child.selected==true) //selected
                    {
                        this.setId(child.id)
                        this.setName(child.label)

                        selectedList.add(this)
                    }
                    this.setId(child.id) // Attribute ID
                    this.setName(child.label) // Attribute Name
                    attributeList.add(this)

                }


            }
            attribute.setSelectedAttributeList(selectedList)
            attribute.setAttributeList(attributeList)
            updatedAttributeList.add(attribute)
        }

        pendingFilter!!.setAttributeList(updatedAttributeList)
        // The presenter receives the rebuilt list; this fragment's own onFilterValuesLoaded does
        // nothing.
        presenter?.onFilterValuesLoaded(updatedAttributeList)
        // If the host is not a HomeActivity, the cast throws; the exception is only logged, so the
        // screen stays open.
        try {
            requireActivity().let {
                (it as HomeActivity).replaceFragment(this)
            }
        }catch (e:Exception)
        {
            AppUtils.log(e)
        }


    }

    override fun onTitleBarAction(barButton: AMSTitleBar.LeftButton) {
        this.setLeftButton(barButton, this)
    }

    override fun onFilterReset() {
    }

    override fun onTitleBarButtonClicked(buttonType: AMSTitleBar.RightButton) {
        refreshFilters()
    }

    override fun getAppliedFilter(): ValueListFilter =appliedFilter


    override fun getDraftFilter(): ValueListFilter= draftFilter




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FilterBinding).title.setTitleBarListener(this)
        (binding as FilterBinding).title.setTitleBarHeading("Filter");
        (binding as FilterBinding).title.setRightButton(AMSTitleBar.RightButton.NONE);

        try{
            presenter?.let {
                // Here the presenter's draft filter is loaded, while refreshFilters loads its
                // applied filter.
                appliedFilter =  it.getDraftFilter()
                appliedFilter.deepCopy().also { draftFilter = it }
            }
            if(this.appliedFilter!=null)
            {
                (binding as FilterBinding).list.setFilterListener(this);

                // The listener is set before the items are shown, so the first apply already
                // reaches onFilterApplied.
                val attributeList: ArrayList<AttributeValues> = this.appliedFilter.attributeList
                populateFilterItems(attributeList);


            }
        }catch (e:Exception)
        {
            AppUtils.log(e)
        }
    }

    /**
     * Reverse of onFilterApplied: each AttributeValues becomes a parent FilterItem whose children
     * are every value in its attribute list.
     */
    fun populateFilterItems(attributeList: ArrayList<AttributeValues>)
    {
        try {
            val aId: HashMap<String, AttributeValues> = HashMap()

            val filterItems = ArrayList<FilterItem?>()


            attributeList.forEach { attribute->
                attribute.getAId()?.let {
                    aId.put(it,attribute)
                }
                val filterItem = FilterItem()
                filterItem.id = attribute.getAId()
                filterItem.label = attribute.getALabel()

                val checkedChild = attribute.getSelectedAttributeList().size
                val selectedValues =   attribute.getAttributeList();
                val list = ArrayList<FilterItem?>();
                selectedValues.forEach { value ->

                    val selectedValue = FilterItem()
                    selectedValue.id = value.getId()
                    selectedValue.label = value.getName()
                    // A value counts as checked when any selected entry has the same id, matched
                    // by id and not by object identity, so this also works for lists loaded from
                    // the network.
                    val isSelected = attribute.getSelectedAttributeList().filter { it.id == value.getId() }
                    if(isSelected.isNotEmpty())
                    {
                        selectedValue.selected = true
                    }
                    else
                    {
                        selectedValue.selected = false
                    }

                    list.add(selectedValue);
                }
                filterItem.children = list;

                // Attributes are still converted but left out when the filter comes from a tag
                // (post_tag) or category (category) context; other ids are always added.
                if(appliedFilter!=null && (appliedFilter!!.isFormTags && attribute.getAId()?.equals("post_tag") == true ||(appliedFilter!!.isFormCategory && attribute.getAId().equals("category")==true) ))
                {
                    // Tags are left out when filtering by tags, categories when filtering by categories
                }
                else {
                    filterItems.add(filterItem)
                }
            }


            // When nothing is left, the view is not updated and the previous items remain. For
            // example, a single category attribute with isFormCategory set leaves the old list on
            // screen. The first argument passed is always an empty list.
            if (filterItems.size > 0) {
                (binding as FilterBinding).list.setRecyclerViewItems(
                ArrayList<FilterItem?>(),
                CollectionUtils.toMutableList(filterItems))
            }
        }catch (e:Exception)
        {
            AppUtils.log(e)
        }
    }

    override fun onSearchTextChanged(   textValue: String) {
    }

    override fun onFilterValuesLoaded(filterValues: java.util.ArrayList<com.solrotor.app566126.network.models.AttributeValues>) {
    }

    override fun onFilterComplete() {
    }

    /**
     * When null, onViewCreated and refreshFilters keep the current filters and onFilterApplied
     * skips notifying.
     */
    var presenter:FilterPresenter?=null


}
