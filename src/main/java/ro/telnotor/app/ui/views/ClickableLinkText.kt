/*
 * Joins text pieces into one annotated string and reports a tap as the annotation range under the
 * tapped character. A piece becomes a link only when it has both a tag and an annotation. Building
 * and hit-testing apply that same check, so any other piece stays plain text that cannot be
 * clicked.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun ClickableLinkText(
    links: List<ClickableTextData>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onClick: (AnnotatedString.Range<String>) -> Unit,
    linkStyle: SpanStyle = SpanStyle() // Default SpanStyle if none is provided
) {
    val annotatedString = createAnnotatedString(links, linkStyle)

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            links.filter { it.tag != null && it.annotation != null }.distinctBy { it.tag }.forEach { item ->
                if (item.tag != null && item.annotation != null) {
                    // A zero-width query at the tapped offset returns the annotations with this
                    // tag that cover that character.
                    annotatedString.getStringAnnotations(
                        tag = item.tag,
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        // Each tag is looked up once, so one tap reports the range a single time.
                        onClick(it)
                    }
                }
            }
        }
    )
}

private fun createAnnotatedString(data: List<ClickableTextData>, spanStyle: SpanStyle): AnnotatedString {
    return buildAnnotatedString {
        data.forEach { item ->
            if (item.tag != null && item.annotation != null) {
                // The annotation is pushed before the styled text and popped right after it, so
                // the range covers only the link text and not the space that follows.
                pushStringAnnotation(tag = item.tag, annotation = item.annotation)
                withStyle(spanStyle) {
                    append(item.text)
                }
                pop()
            } else {
                append(item.text)
            }
            append(" ")
        }
    }
}
