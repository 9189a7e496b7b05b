/*
 * Shows one post passed in through intent extras: the title as plain text, the content rendered
 * from HTML, and an optional image downloaded off the main thread. onCreate reads the extras and
 * fills the views, then hands the image URL to loadImage.
 */
package io.selmelor.wovnktdemo

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.net.URL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)

        val title = intent.getStringExtra("io.selmelor.wovnktdemo.TITLE")
        val content = intent.getStringExtra("io.selmelor.wovnktdemo.CONTENT")
        val image = intent.getStringExtra("io.selmelor.wovnktdemo.IMAGE")

        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.content).text = Html.fromHtml(content)
        val view = findViewById<ImageView>(R.id.image)
        loadImage(image, view)
    }

    /**
     * Disables the transition animation.
     */
    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    /**
     * Loads the remote image asynchronously; hides the view when no image is given.
     */
    private fun loadImage(image: String, view: ImageView) {
        // A blank URL collapses the image view to zero height, so the content moves up into its
        // space.
        if (image.isBlank()) {
            view.visibility = View.INVISIBLE
            view.layoutParams.height = 0
        } else {
            val url = URL(image)
            doAsync {
                // Runs on a background thread, and use closes the stream even if decoding throws.
                val bmp = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }

                // Switches back to the main thread, where views may be touched.
                uiThread {
                    view.setImageBitmap(bmp)
                }
            }
        }
    }
}
