/*
 * Gives each screen a shared setup: onCreate sets the layout from getContentViewId, keeps its root
 * view, styles the toolbar and status bar, binds ButterKnife, registers with EventBus if asked,
 * and only then calls initData. It can cover the content with a tappable error page that reruns
 * getData, shows one reused loading dialog, and starts image picking, whose result comes back
 * through onActivityResult to onImageChosen. onDestroy undoes the dialog, the EventBus
 * registration and the bindings.
 */
package module.base

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.audio.image.ImageLoaderEngine
import butterknife.ButterKnife
import butterknife.Unbinder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.xiaoqs.basic.R
import module.common.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity base: content view from getContentViewId(), the layout's toolbar (id toolbar) as action
 * bar, ButterKnife bindings, EventBus when useEventBus(), then initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    val mContext: BaseActivity get() = this

    /**
     * The root of the inflated layout, the first child of android.R.id.content.
     */
    lateinit var mRootView: View

    /**
     * Null when the layout has no view with id toolbar; showErrorPage then starts the error page
     * at the very top.
     */
    private var mToolbar: Toolbar? = null
    private var unbinder: Unbinder? = null
    private var progressDialog: LoadingDialog? = null
    private var errorView: View? = null

    abstract fun getContentViewId(): Int

    open fun initData(savedInstanceState: Bundle?) {}

    open fun getData() {}

    open fun inputCheck(): Boolean = true

    /** A white toolbar and status bar with dark text and icons. */
    open fun toolbarLight(): Boolean = false

    open fun useEventBus(): Boolean = false

    /**
     * EventBus refuses to register a class without a subscriber method, so this empty one lets any
     * subclass register; it runs on the main thread, for String events only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMsgReceived(msg: String) {}

    /**
     * Views exist only after setContentView, and binding, toolbar and status bar are all done
     * before initData, so subclasses can use them there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        mRootView = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        initToolbar()
        initStatusBar()
        unbinder = ButterKnife.bind(this)
        if (useEventBus()) EventBus.getDefault().register(this)
        initData(savedInstanceState)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        mToolbar = toolbar
        // Light: a white bar with text_default text and icon; otherwise a colorPrimary bar with
        // white text and icon.
        val textColor = if (toolbarLight()) getColorById(R.color.text_default) else Color.WHITE
        toolbar.setBackgroundColor(if (toolbarLight()) Color.WHITE else getColorById(R.color.colorPrimary))
        toolbar.setTitleTextColor(textColor)
        setSupportActionBar(toolbar)
        // mutate gives this toolbar its own copy of the arrow, so the tint does not spread to
        // other users of the drawable.
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)?.mutate()?.apply { setTint(textColor) }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    open fun initStatusBar() {
        if (toolbarLight()) {
            // The light-status-bar flag draws the status icons dark so they show on white.
            window.statusBarColor = Color.WHITE
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.statusBarColor = getColorById(R.color.colorPrimaryDark)
        }
    }

    /**
     * Back, the toolbar arrow included, goes through onBackPressedSupport, the one hook subclasses
     * override.
     */
    override fun onBackPressed() {
        onBackPressedSupport()
    }

    open fun onBackPressedSupport() {
        super.onBackPressed()
    }

    fun getColorById(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

    fun getDimensionById(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

    fun getDrawableById(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

    fun showProgressDialog(msg: String) {
        // One dialog is made on first use and reused; each call only changes its message.
        val dialog = progressDialog ?: LoadingDialog(this).also { progressDialog = it }
        dialog.setMessage(msg).show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /** Removes the error page, if one is shown. */
    fun showNormalPage() {
        errorView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        errorView = null
    }

    /** Covers the content (below the toolbar) with an error page; a tap on it loads again. */
    fun showErrorPage() {
        // At most one error page is shown at a time.
        if (errorView != null) return
        val content = findViewById<FrameLayout>(android.R.id.content)!!
        // The content frame is passed only for layout params; the page is added below with its
        // own.
        val view = layoutInflater.inflate(R.layout.common_empty_view, content, false)
        view.findViewById<TextView>(R.id.tvEmptyView)!!.text = getString(R.string.page_error)
        view.setBackgroundColor(getColorById(R.color.page_default))
        view.setOnClickListener {
            showNormalPage()
            getData()
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With a toolbar the page starts the theme's actionBarSize lower, e.g. 56dp at a density
        // of 3 gives a 168 px top margin, leaving that strip for the toolbar.
        if (mToolbar != null) {
            val tv = TypedValue()
            if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
                params.topMargin = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            }
        }
        content.addView(view, params)
        errorView = view
    }

    /** Takes a photo; the result arrives in onImageChosen. */
    fun chooseImageCamera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(ImageLoaderEngine.getInstance())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** Picks up to maxCount images from the gallery; the result arrives in onImageChosen. */
    fun chooseImageGallery(maxCount: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(ImageLoaderEngine.getInstance())
            .selectionMode(if (maxCount > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .maxSelectNum(maxCount)
            .isCamera(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** paths: a local file path per chosen image, in the order of list. */
    open fun onImageChosen(paths: List<String>, list: List<LocalMedia>) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored here.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            // Each path prefers the compressed file, then the real path, then the plain path.
            val paths = list.map { it.compressPath ?: it.realPath ?: it.path }
            onImageChosen(paths, list)
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes, and unregister runs only when
        // registered.
        dismissProgressDialog()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        unbinder?.unbind()
        super.onDestroy()
    }
}
