/*
 * Maps each entry to a web address; link is a var, so its value can change at runtime.
 */
package ro.telnotor.app.ui.auth.register

enum class WebLinks (var link: String) {
   TERMS("https://media.example/termeni-si-conditii.pdf?ver=08"),
   PRIVACY("https://media.example/politica-confidentialitate"),
   FREQUENT_QUESTIONS("https://media.example/ajutor-clienti"),
   LINK("");
}
