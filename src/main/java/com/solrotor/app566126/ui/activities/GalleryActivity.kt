/*
 * Full-screen image gallery with pinch zoom. onCreate reads the image list, the starting position
 * and the show_image_tile flag from the intent. It feeds the list to an ImageGalleryAdapter on a
 * ViewPager2 and builds either a row of dot indicators or a Compose tile row. A page-change
 * callback keeps viewPosition current and redraws the indicator, and onResume jumps back to
 * viewPosition and lays content out edge to edge. Touches the views don't consume go to a
 * ScaleGestureDetector that scales the whole pager.
 */
package com.solrotor.app566126.ui.activities

import adapters.ImageGalleryAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewpager2.widget.ViewPager2
import app.appearance.AppearanceSettings
import callbacks.GalleryCallback
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.R
import com.solrotor.app566126.base.BaseActivity
import gallery.DotClickListener
import app.ui.lambdas.GalleryRowComposable
import app.ui.lambdas.composableLambdaInstance
import handlers.ImageCrossClickListener
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import logging.AppLogUtil
import com.appmysite.baselibrary.theme.ThemeColors
import com.appmysite.baselibrary.theme.ThemeConfig
import ui.ColorUtils.toColorInt
import ui.RootInsetsListener
import java.util.ArrayList

class GalleryActivity : BaseActivity(), GalleryCallback {
    private var rootView: RelativeLayout? = null
    private lateinit var closeImageView: ImageView
    private lateinit var amsTitleBar: AMSTitleBar
    private lateinit var scaleGestureDetector: ScaleGestureDetector

    lateinit var viewPagerImage: ViewPager2
    private var dotsContainer: LinearLayout? = null
    /**
     * This is built only when show_image_tile is false, and the tile path never reads it, so it is
     * never used uninitialized.
     */
    private lateinit var ivArrayDotsPager: ArrayList<ImageView>
    private var dotColor = if (ThemeColors.getMode() == ThemeConfig.ThemeMode.DARK) ThemeColors.darkAccent else ThemeColors.lightAccent
    var imageList: ArrayList<String> = ArrayList()
    private var smallTileView: ComposeView? = null
    /**
     * -1 means no page is known; onResume then leaves the pager on its current page.
     */
    var viewPosition: Int = -1

    /**
     * This is the running zoom level, multiplied by each gesture step and clamped to 0.1–10.
     */
    private var scaleFactor: Float = 1.0f
    private var showImageTile: Boolean = false

    companion object {
        const val DEFAULT_FLAG = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dotColor =
            if (ThemeColors.getMode() == ThemeConfig.ThemeMode.DARK) ThemeColors.darkAccent else ThemeColors.lightAccent
        if (AppearanceSettings.isLoaded) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        setContentView(R.layout.activity_gallery)
        val bundle = intent.extras
        try {
            // Order matters: if imageList maps to null, !! throws and the catch skips the
            // show_image_tile read. That leaves the empty list and the dot indicator.
            viewPosition = intent.getIntExtra("viewPosition", -1)
            if (bundle != null && bundle.containsKey("imageList")) {
                imageList = bundle.getStringArrayList("imageList")!!
            }
            showImageTile = if (bundle != null) {
                bundle.getBoolean("show_image_tile")
            } else false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        amsTitleBar = findViewById(R.id.amstitlebar)
        scaleGestureDetector = ScaleGestureDetector(this, ScaleListener())
        viewPagerImage = findViewById(R.id.imageViewPager)
        rootView = findViewById(R.id.root_view)

        val imageGalleryAdapter =
            ImageGalleryAdapter(arrayList = imageList, activity = this, galleryCallback = this,
                categoryClickLambda = CategoryClickLambda
            )
        viewPagerImage.adapter = imageGalleryAdapter
        closeImageView = findViewById(R.id.imageCross)
        closeImageView.setOnClickListener(ImageCrossClickListener(this, 3))
        rootView?.setBackgroundColor(
            toColorInt(
                if (ThemeColors.getMode() == ThemeConfig.ThemeMode.DARK) ThemeColors.darkSurface
                else ThemeColors.darkAccent)
        )
        if (AppearanceSettings.loadAppTheme(this) == ThemeConfig.ThemeMode.DARK) {
            closeImageView.setImageResource(R.drawable.cross_light_dark)
        } else {
            closeImageView.setImageResource(R.drawable.cross_light)
        }
        dotsContainer = findViewById(R.id.pager_dots)
        smallTileView = findViewById(R.id.cv_small_tile)
        viewPagerImage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Redraws every dot as unselected, then marks the one at position; there is one dot
            // per image, so position indexes directly. Example: with three images, selecting page
            // 2 leaves dots 0 and 1 unselected and dot 2 selected.
            override fun onPageSelected(position: Int) {
                viewPosition = position
                if (!showImageTile) {
                    for (i in imageList.indices) {
                        ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected)
                        ivArrayDotsPager[i].setColorFilter(toColorInt(dotColor))
                    }
                    ivArrayDotsPager[position].setImageResource(R.drawable.page_indicator_selected)
                    ivArrayDotsPager[position].setColorFilter(toColorInt(dotColor))
                } else {
                    // The tile row is recomposed on each page change and given this activity as
                    // its argument.
                    smallTileView!!.setContent(composableLambdaInstance(-1610947396,
                        GalleryRowComposable(this@GalleryActivity),
                        true))
                }
            }
        })
        AppLogUtil.log("ValueOfPosition", viewPosition.toString())
        if (showImageTile) {
            smallTileView!!.setContent(composableLambdaInstance(-1610947396,
                GalleryRowComposable(this@GalleryActivity),
                true))
        } else {
            // Dot mode shows the dots and hides the Compose tile view.
            dotsContainer!!.setVisibility(View.VISIBLE)
            smallTileView!!.setVisibility(View.GONE)
            ivArrayDotsPager = ArrayList<ImageView>(imageList.size)
            for (i in imageList.indices) {
                ivArrayDotsPager.add(i, ImageView(this))
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Margins are in pixels: 7 on each side between dots.
                params.setMargins(7, 0, 7, 0)
                ivArrayDotsPager[i].setLayoutParams(params)

                ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected)
                ivArrayDotsPager[i].setColorFilter(toColorInt(dotColor))
                // Each dot gets a DotClickListener with its own index.
                ivArrayDotsPager[i].setOnClickListener(DotClickListener(this,i))
                dotsContainer!!.addView(ivArrayDotsPager[i])



                dotsContainer!!.bringToFront()
            }
        }
        amsTitleBar.setTitleVisibility(View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPagerImage.unregisterOnPageChangeCallback(DummyPageCallback())
    }

    public override fun onResume() {
        super.onResume()
        if (viewPosition != -1) {
            // Restores the last selected page, for example after returning from another activity,
            // because onPageSelected keeps viewPosition updated.
            viewPagerImage.currentItem = viewPosition
        }
        // The flags are assigned rather than OR-ed, so content lays out behind the now transparent
        // status bar. Insets are then handled by RootInsetsListener on root_view.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val callbackInsets = Ref.ObjectRef<Any?>()

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<RelativeLayout>(R.id.root_view), RootInsetsListener(callbackInsets)
        )

    }

    /**
     * Always returns true, so the activity claims each touch it receives after feeding it to the
     * scale detector.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(motionEvent)
        return true
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Example: at 8.0, a gesture step of 1.5 gives 12.0, which is clamped to 10.0; a step
            // of 0.5 from 0.15 gives 0.075, which is raised to 0.1.
            scaleFactor *= scaleGestureDetector.scaleFactor

            // Your scale range
            scaleFactor = max(0.1f, min(scaleFactor, 10.0f))
            // Both axes get the same factor, so the pager keeps its aspect ratio.
            viewPagerImage.scaleX = scaleFactor
            viewPagerImage.scaleY = scaleFactor
            return true
        }
    }

}
