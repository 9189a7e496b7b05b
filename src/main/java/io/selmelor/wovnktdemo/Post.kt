/*
 * Holds one feed article's fields for display; any of them may be null.
 */
package io.selmelor.wovnktdemo

class Post(val title: String?, val description: String?,
           val content: String?, val thumbnail: String?)
