/*
 * Supplies a RecyclerView with one ImageView per URL. The holder is the bare ImageView, built in
 * code with no layout file, and Glide fills it on each bind.
 */
package adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import callbacks.GalleryCallback
import com.bumptech.glide.Glide
import com.solrotor.app566126.R
import com.solrotor.app566126.network.response.Categories

/**
 * Pages of the gallery pager: one full-size image per URL of [arrayList], with img_placeholder while it loads
 * or when it fails.
 */
class ImageGalleryAdapter(
    private val arrayList: ArrayList<String>,
    private val activity: Activity,
    private val galleryCallback: GalleryCallback,
    private val categoryClickLambda: (Categories) -> Unit,
) : RecyclerView.Adapter<ImageGalleryAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val image = ImageView(parent.context)
        // Pager pages must fill the pager.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * Scales the whole image to fit inside the page, keeping its aspect ratio, so wide or tall
         * images leave empty bands rather than being cropped.
         */
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Glide ties the request to the activity's lifecycle, and loading into a recycled holder
        // replaces the request that view held before.
        Glide.with(activity).load(arrayList[position]).placeholder(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder).into(holder.image)
    }

    /**
     * An empty URL list yields no pages.
     */
    override fun getItemCount(): Int = arrayList.size
}
