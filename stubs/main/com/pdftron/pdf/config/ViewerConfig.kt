// Stand-in for PDFTron's viewer settings (PDFTron is not served by the registry). The plain viewer
// stand-in (DocumentActivity) shows the toolbar title; it has no full-screen mode, bookmarks,
// editing, layers, toolbar switcher or URL cache, so those settings change nothing.
package com.pdftron.pdf.config

class ViewerConfig private constructor(val toolbarTitle: String?) {

    class Builder {
        private var toolbarTitle: String? = null

        fun toolbarTitle(title: String?) = apply { toolbarTitle = title }
        /**
         * These setters ignore their argument, while the real builder records each for the viewer.
         */
        fun openUrlCachePath(path: String) = this
        fun fullscreenModeEnabled(enabled: Boolean) = this
        fun showBookmarksView(show: Boolean) = this
        fun showUserBookmarksList(show: Boolean) = this
        fun userBookmarkCreationEnabled(enabled: Boolean) = this
        fun userBookmarksListEditingEnabled(enabled: Boolean) = this
        fun documentEditingEnabled(enabled: Boolean) = this
        fun showViewLayersToolbarOption(show: Boolean) = this
        fun showToolbarSwitcher(show: Boolean) = this

        fun build() = ViewerConfig(toolbarTitle)
    }
}
