/*
 * Shows a full-screen interim screen that either downloads an ML Kit translation model or shows a
 * spinner briefly before opening HomeActivity. onCreate reads the intent extras. A langLocal extra
 * starts a download, and the task outcome swaps the ComposeView between the progress and failure
 * composables. The languageName and languageTitle extras are kept in fields so the success
 * listener can save all three values to shared preferences. Each route onward to the home screen
 * runs through navigateToHome, which also finishes this activity, and onResume makes the window
 * draw edge to edge under a transparent status bar.
 */
package com.solrotor.app566126.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import app.appearance.AppearanceSettings
import com.solrotor.app566126.R
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.appmysite.baselibrary.theme.ThemeConfig.ThemeMode
import theme.appFontFamily
import theme.screenBackground
import translation.translateText
import android.graphics.Color as AndroidColor

class EmptyActivity : AppCompatActivity() {

    /**
     * Bound in onCreate to the cv_animation view; each screen state is shown by calling setContent
     * on it again, which replaces the composable shown before.
     */
    lateinit var cvMain: ComposeView
    /**
     * Set from the langLocal extra and used both as the model identifier for the download and as
     * the saved langLocal preference.
     */
    var languageLocal = ""
    /**
     * Filled from extras in onCreate after the download has been started; the listeners run later
     * on the main thread, so by the time they save this and languageTitle, the fields already hold
     * the extras' values.
     */
    var languageName = ""
    var languageTitle = ""
    var loaded = false
    /**
     * Shared by the caption under the ML Kit logo in both the failure and progress screens.
     */
    val textStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.W500, fontFamily = appFontFamily)

    /**
     * Failure screen shown when the model download fails: a close button at the top right that
     * goes home, a central error illustration and the ML Kit attribution at the bottom, with
     * colors picked from the current theme on each composition.
     */
    @Composable
    fun DownloadFailedContent() {
        val isDark = AppearanceSettings.currentTheme == ThemeMode.DARK
        val bgContainer = if (isDark) "#1E1E1E" else "#FFFFFF"
        val textItem = if (isDark) "#808080" else "#A1A1A1"
        // Eight-digit strings are parsed as #AARRGGBB, so with alpha 1A the close circle is a
        // faint, mostly transparent tint over the background.
        val closeBackground = if (isDark) "#1AFFFFFF" else "#1A1A1A1A"
        val textInteractive = if (isDark) "#808080" else "#B0B0B0"

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(AndroidColor.parseColor(bgContainer)))
        ) {
            // Padding comes before size and clickable, so the 32 dp circle sits 14 dp down and 24
            // dp in from the top-right corner, and only the 32 dp area responds to taps.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color(AndroidColor.parseColor(closeBackground)))
                    .align(Alignment.TopEnd)
                    .clickable { navigateToHome() }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_cross),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(AndroidColor.parseColor(textItem)))
                )
            }

            // The illustration circle uses the same fixed color in both light and dark themes.
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(Color(AndroidColor.parseColor("#FFF6F7")))
                    .align(Alignment.Center)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_language_download_fail),
                    contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center)
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ml_kit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally)
                )
                // remember keeps the caption across recompositions; the English string is shown
                // until translateText delivers a result through its callback.
                var poweredByText by remember { mutableStateOf("Powered by Google Machine Learning") }
                // Called from the composable body, so it runs again on every recomposition of this
                // Column, not only once.
                translateText("Powered by Google Machine Learning") { poweredByText = it }
                Text(
                    text = poweredByText,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = Color(AndroidColor.parseColor(textInteractive)),
                    style = textStyle
                )
            }
        }
    }

    /**
     * Download screen with the same close button and attribution as the failure screen, plus a
     * ring drawn around a download icon in the center.
     */
    @Composable
    fun DownloadProgressContent() {
        var progress by remember { mutableStateOf(0f) }
        // progress starts at 0 and this effect, keyed on Unit, sets it to 1 once after the first
        // composition, so the ring fills from empty to full in 100 ms at a linear rate, whatever
        // the actual download progress is.
        LaunchedEffect(Unit) {
            progress = 1f
        }
        val animatedProgress by animateFloatAsState(
            targetValue = progress,
            animationSpec = tween(durationMillis = 100, easing = LinearEasing)
        )

        val isDark = AppearanceSettings.currentTheme == ThemeMode.DARK
        val textItem = if (isDark) "#808080" else "#A1A1A1"
        val bgColor = if (isDark) "#1E1E1E" else "#FFFFFF"
        val closeBackground = if (isDark) "#1AFFFFFF" else "#1A1A1A1A"
        val progressTrackColor = if (isDark) "#808080" else "#DEDEDE"
        val textInteractive = if (isDark) "#808080" else "#B0B0B0"
        val interactiveBgColor = if (isDark) "#000000" else "#F9F9F9"
        val itemInfoText = if (isDark) "#CFCFCF" else "#6F6F6F"

        // The vertical 40 dp padding moves the close button down to 54 dp from the top and lifts
        // the attribution by 40 dp compared with the failure screen, which has no such padding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(AndroidColor.parseColor(bgColor)))
                .padding(horizontal = 0.dp, vertical = 40.dp)
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color(AndroidColor.parseColor(closeBackground)))
                    .align(Alignment.TopEnd)
                    .clickable { navigateToHome() }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_cross),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(AndroidColor.parseColor(textItem)))
                )
            }

            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(Color(AndroidColor.parseColor(interactiveBgColor)))
                    .align(Alignment.Center)
            ) {
                // The ring and the icon share the Box center, and the 30 dp icon is drawn on top
                // of the 80 dp ring because it comes later.
                CircularProgressIndicator(
                    progress = { animatedProgress },
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center),
                    color = Color(AndroidColor.parseColor(itemInfoText)),
                    trackColor = Color(AndroidColor.parseColor(progressTrackColor))
                )
                Image(
                    painter = painterResource(R.drawable.ic_language_download),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(AndroidColor.parseColor(itemInfoText)))
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ml_kit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally)
                )
                var poweredByText by remember { mutableStateOf("Powered by Google Machine Learning") }
                translateText("Powered by Google Machine Learning") { poweredByText = it }
                Text(
                    text = poweredByText,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = Color(AndroidColor.parseColor(textInteractive)),
                    style = textStyle
                )
            }
        }
    }

    /**
     * Finishing after starting HomeActivity removes this screen from the back stack, so Back from
     * the home screen does not return here.
     */
    fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Plain centered spinner shown during the 500 ms wait when no languageTitle extra is given.
     */
    @Composable
    fun LoadingContent() {
        val isDark = AppearanceSettings.currentTheme == ThemeMode.DARK
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(screenBackground()),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = if (isDark) Color.White else Color.Black)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        cvMain = findViewById(R.id.cv_animation)
        val extras = intent.extras

        try {
            // With a langLocal extra, the progress screen is shown and the model download starts
            // at once; without it, no download happens.
            if (extras != null && extras.containsKey("langLocal")) {
                cvMain.setContent { DownloadProgressContent() }

                val modelIdentifier = extras.getString("langLocal") ?: ""
                languageLocal = modelIdentifier

                // Goes home once the model is ready (unless close already went home), otherwise shows
                // the failure screen
                val onDownloadFinished: (Boolean) -> Unit = { success ->
                    if (success) {
                        // The language is stored only after a successful download, so a failed
                        // download leaves the saved preferences unchanged; apply writes in the
                        // background, so navigating right after does not wait for the disk.
                        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().putString("langLocal", languageLocal)
                            .putString("languageName", languageName).putString("languageTitle", languageTitle).apply()
                        if (!isFinishing) navigateToHome()
                    } else {
                        cvMain.setContent { DownloadFailedContent() }
                    }
                }

                val modelManager = RemoteModelManager.getInstance()
                // Default DownloadConditions put no network or charging requirement on the
                // download, and listeners added without an executor run on the main thread, only
                // after onCreate has returned.
                modelManager
                    .download(TranslateRemoteModel.Builder(modelIdentifier).build(), DownloadConditions.Builder().build())
                    .addOnSuccessListener { onDownloadFinished(true) }
                    .addOnFailureListener { onDownloadFinished(false) }
            }

            if (extras != null && extras.containsKey("languageName")) {
                languageName = extras.getString("languageName") ?: ""
            }

            // Without a languageTitle extra, including when extras is null, the spinner replaces
            // whatever content was set above, even the download screen, and home opens after 500
            // ms whatever the download does.
            if (extras != null && extras.containsKey("languageTitle")) {
                languageTitle = extras.getString("languageTitle") ?: ""
            } else {
                cvMain.setContent {
                    LoadingContent()
                }
                // After 500 ms this sets loaded and goes home.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        loaded = true
                        navigateToHome()
                    },
                    500
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // A transparent status bar together with setDecorFitsSystemWindows(false) lets the Compose
        // content draw behind the status bar, and this is applied again on every resume.
        window.statusBarColor = AndroidColor.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // In dark mode the assignment replaces all flags, which drops any light-status-bar flag
        // set before, so the icons turn light; the light branch ORs in the current flags and keeps
        // them.
        if (AppearanceSettings.currentTheme == ThemeMode.DARK) {
            // LAYOUT_STABLE (256) + LAYOUT_FULLSCREEN (1024)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // Same layout flags plus LIGHT_STATUS_BAR (8192)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
