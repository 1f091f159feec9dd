/*
 * Named web addresses whose link is writable, so LINK can carry the URL that the link parser last
 * stored.
 */
package ro.telnotor.app.ui.utils

enum class WebLinks(var link: String) {
    TERMS("https://tvapp.example/termeni-si-conditii.pdf?ver=08"),
    PRIVACY("https://tvapp.example/politica-confidentialitate"),
    FREQUENT_QUESTIONS("https://tvapp.example/ajutor-clienti"),
    LINK(""),
}
