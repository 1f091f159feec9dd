package ro.telnotor.app.ui.views.dialog

/**
 * Label and action of one dialog button.
 */
class DialogButton(val text: String, val onClick: () -> Unit)
