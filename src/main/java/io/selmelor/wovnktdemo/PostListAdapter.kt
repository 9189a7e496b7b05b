/*
 * Shows a list of Post values as RecyclerView rows. Each row is built from post_list_item, filled
 * with the post's four text fields, given an image downloaded from its thumbnail URL off the main
 * thread, and then passed to Wovn.translateView. The ImageView's tag holds the URL of the post the
 * row currently shows.
 */
package io.selmelor.wovnktdemo

import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.selmelor.wovnkt.Wovn
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.net.URL

class PostListAdapter(val post_list: List<Post>): RecyclerView.Adapter<PostListAdapter.ViewHolder>() {
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.title)
        var description: TextView = view.findViewById(R.id.description)
        var content: TextView = view.findViewById(R.id.content)
        var thumbnail: TextView = view.findViewById(R.id.thumbnail)

        var image: ImageView = view.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.post_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = post_list[position]
        holder.title.text = post.title
        holder.description.text = post.description
        holder.content.text = post.content
        holder.thumbnail.text = post.thumbnail

        loadImage(post.thumbnail, holder.image)

        // Runs after the texts are set, so it works on this post's values and not on those left by
        // the post the recycled row showed before.
        Wovn.translateView(holder.itemView)
    }

    // Hides the image view when there is no image, otherwise downloads the bitmap in the background
    private fun loadImage(image: String?, view: ImageView) {
        // A recycled row drops the image of the post it showed before, and a download still
        // running for that post is not shown when it ends.
        view.setImageDrawable(null)
        view.tag = image
        if(image == null) {
            view.visibility = View.INVISIBLE
            // INVISIBLE alone keeps the view's space, so the height of 0 is what collapses the
            // row's image area.
            view.layoutParams.height = 0
        } else {
            view.visibility = View.VISIBLE
            // A recycled row may still have height 0 from a post with no image, so the height is
            // set back here.
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val url = URL(image)
            doAsync {
                // BitmapFactory.decodeStream returns null for data it cannot decode, which leaves
                // the view empty.
                val bmp = url.openConnection().inputStream.use { BitmapFactory.decodeStream(it) }
                uiThread {
                    // The tag is checked with equals against the URL captured when the row was
                    // bound.
                    if (view.tag == image) view.setImageBitmap(bmp)
                }
            }
        }
    }

    override fun getItemCount() = post_list.size
}
