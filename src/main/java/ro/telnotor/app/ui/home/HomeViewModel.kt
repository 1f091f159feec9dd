package ro.telnotor.app.ui.home

/** Key for the "show permission dialog" flag. */
private const val SHOW_PERMISSION_DIALOG = "SHOW_PERMISSION_DIALOG"
