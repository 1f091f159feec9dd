/*
 * Text input composables that keep their text in a FieldState. rememberFieldState creates a
 * FieldStateImpl that outlives recomposition and is restored through a saver. BaseTextField
 * connects any FieldState to a Material TextField with a rounded background, white text and an
 * accent cursor, and SearchTextField adds an optional hint and a reset button on top of it. The
 * field reads state.value and sends every edit back through state.onValueChange, so whoever holds
 * the state owns the text.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

@Composable
fun rememberFieldState(
    initialValue: String = "",
    merge: ((String, String) -> String)? = null
): FieldStateImpl {
    // The same merge function goes to both the saver and the constructor, so a restored state is
    // built with the same merge as a new one.
    val saver = FieldStateImpl.saver(merge)
    return rememberSaveable(saver = saver) {
        // This lambda only runs when there is no saved value to restore, so initialValue is
        // ignored after a restore.
        FieldStateImpl(initialValue, merge)
    }
}

/**
 * Defaults make a one-line field with 8dp rounded corners, and colors default to Material text
 * field colors with only the cursor set to the accent color.
 */
@Composable
private fun BaseTextField(
    state: FieldState,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLines: Int = 1,
    singleLine: Boolean = true,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(
        cursorColor = colorResource(id = R.color.color_accent)
    ),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // The onValueChange lambda is keyed on state, so it keeps the same identity across
    // recompositions until a different state is passed in.
    TextField(
        value = state.value,
        onValueChange = remember(state) { { state.onValueChange(it) } },
        modifier = modifier
            .clip(shape)
            .background(colorResource(id = R.color.bg_hint)),
        textStyle = LocalTextStyle.current.copy(
            color = colorResource(id = R.color.white),
            textAlign = TextAlign.Start
        ),
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = interactionSource,
        colors = colors
    )
}

/**
 * The reset button is built only when iconRes is set, and the hint is built only when
 * placeholderRes is set.
 */
@Composable
fun SearchTextField(
    textInput: FieldState,
    modifier: Modifier = Modifier,
    placeholderModifier: Modifier = Modifier,
    placeholderRes: Int? = null,
    iconRes: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onResetSearchClicked: () -> Unit
) {
    // A null resource id gives a null slot, so the TextField draws no placeholder or trailing icon
    // for it.
    BaseTextField(
        state = textInput,
        modifier = modifier,
        placeholder = placeholderRes?.let {
            {
                Text(
                    text = stringResource(id = it),
                    modifier = placeholderModifier,
                    color = colorResource(id = R.color.text_hint),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.redHatDisplay,
                    textAlign = TextAlign.Start
                )
            }
        },
        trailingIcon = iconRes?.let {
            {
                // A click first clears the field through onValueChange("") and then calls
                // onResetSearchClicked. The lambda is rebuilt only when textInput or the callback
                // changes.
                IconButton(
                    onClick = remember(textInput, onResetSearchClicked) { { textInput.onValueChange(""); onResetSearchClicked() } }
                ) {
                    // The reset icon is only shown while there is text to clear
                    if (textInput.value.isNotEmpty()) {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = stringResource(id = R.string.contentDescription)
                        )
                    }
                }
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions
    )
}
