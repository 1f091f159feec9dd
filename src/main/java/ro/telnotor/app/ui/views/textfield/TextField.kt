/*
 * Builds the app's styled text inputs on top of the Material TextField and supplies keyboard
 * presets for them. BaseTextField is the one wrapper that binds a FieldState to the TextField: it
 * shows state.value and sends every edit back through state.onValueChange. SimpleTextField,
 * PasswordTextField and SearchTextField all render through it. SimpleTextField adds a
 * size-animated label, a background that follows whether text is present, and an error line with
 * an accent border when the status is a ValidationError. PasswordTextField adds a show/hide toggle
 * on top of SimpleTextField, and SearchTextField swaps the label for a static placeholder and a
 * clear button.
 */
package ro.telnotor.app.ui.views.textfield

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

/**
 * Preset for names and similar short text: each word starts with a capital, autocorrect is off,
 * and the IME action moves focus to the next field.
 */
val textKeyboardOptions =
    KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        autoCorrect = false,
        imeAction = ImeAction.Next,
    )

/**
 * Like textKeyboardOptions, but capitalizes sentences for free-form text.
 */
val messageKeyboardOptions =
    KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        autoCorrect = false,
        imeAction = ImeAction.Next,
    )
/**
 * Sets no imeAction, so the keyboard shows its default action rather than Next.
 */
val emailKeyboardOptions =
    KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Email,
    )

/**
 * The Password keyboard type only changes the keyboard shown; masking the text is done separately
 * by PasswordVisualTransformation in PasswordTextField.
 */
val passwordKeyboardOptions =
    KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Password,
    )

/**
 * Shared core of every field here. The default colors keep the accent cursor and make both
 * indicator lines transparent, so no Material underline is drawn. The shape and border therefore
 * come entirely from the caller's modifier.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
private fun BaseTextField(
    state: FieldState,
    textAlign: TextAlign = TextAlign.Start,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    singleLine: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors =
        TextFieldDefaults.textFieldColors(
            cursorColor = colorResource(R.color.color_accent),
            focusedIndicatorColor = colorResource(R.color.transparent),
            unfocusedIndicatorColor = colorResource(R.color.transparent),
        ),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The TextField is controlled, so typed text appears only after state.onValueChange updates
    // state.value.
    val value = state.value
    val textStyle =
        LocalTextStyle.current.copy(
            color = colorResource(R.color.white),
            textAlign = textAlign,
        )
    // readOnly, isError and leadingIcon are fixed here, and maxLines is always 1. Callers show
    // errors with their own border and message instead of Material's isError styling.
    TextField(
        value = value,
        onValueChange = { state.onValueChange(it) },
        modifier = modifier,
        textStyle = textStyle,
        label = label,
        placeholder = placeholder,
        readOnly = false,
        isError = false,
        leadingIcon = null,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        maxLines = 1,
        colors = colors,
        interactionSource = interactionSource,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}

/**
 * Labeled field with an animated label, a content-dependent background and an inline validation
 * message. The interactionSource parameter is shared with the inner TextField, so a caller can
 * pass its own source to observe focus as well.
 */
@Composable
fun SimpleTextField(
    fieldState: FieldState,
    modifier: Modifier = Modifier,
    hintModifier: Modifier = Modifier,
    labelResId: Int? = null,
    textAlign: TextAlign = TextAlign.Start,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Read from the same interactionSource that is handed to BaseTextField below. If a different
    // source were used, isFocused would never become true and the label would not shrink on focus.
    val isFocused = interactionSource.collectIsFocusedAsState().value
    val error = fieldState.status
    val label: (@Composable () -> Unit)? =
        labelResId?.let {
            {
                // Focus takes priority over content. A focused field is Focused whether it is
                // empty or not, and only an unfocused field checks for text. For example, an
                // unfocused field holding "abc" is UnfocusedNotEmpty.
                val transition =
                    updateTransition(
                        if (isFocused) InputPhase.Focused else if (fieldState.value.isEmpty()) InputPhase.UnfocusedEmpty else InputPhase.UnfocusedNotEmpty,
                        label = "TextFieldInputState",
                    )
                // The label is drawn large while the field is empty and unfocused, small otherwise
                val placeholderSize by transition.animateInt(
                    transitionSpec = {
                        if (InputPhase.UnfocusedEmpty isTransitioningTo InputPhase.Focused) {
                            // Both branches build the same 67 ms linear tween, so every phase
                            // change animates in the same way.
                            tween(
                                durationMillis = 67,
                                easing = LinearEasing,
                            )
                        } else {
                            tween(
                                durationMillis = 67,
                                easing = LinearEasing,
                            )
                        }
                    },
                    label = "PlaceholderOpacity",
                ) { state ->
                    when (state) {
                        // For example, tapping an empty field moves from UnfocusedEmpty to
                        // Focused, and the label shrinks from 14sp to 9sp over 67 ms.
                        InputPhase.Focused -> 9
                        InputPhase.UnfocusedEmpty -> 14
                        InputPhase.UnfocusedNotEmpty -> 9
                    }
                }
                Text(
                    text = stringResource(it),
                    fontFamily = FontFamily.redHatDisplay,
                    fontWeight = FontWeight.Medium,
                    fontSize = placeholderSize.sp,
                    textAlign = textAlign,
                    color = colorResource(id = R.color.text_hint),
                    modifier = hintModifier,
                )
            }
        }

    // This depends only on whether text is present, not on focus. A focused but empty field still
    // uses bg_hint.
    val backgroundColor: Color =
        if (fieldState.value.isEmpty()) {
            colorResource(R.color.bg_hint)
        } else {
            colorResource(R.color.bg_focused_hint)
        }
    Column(modifier) {
        // The modifier clips to shape before painting the background, so the background follows
        // the rounded corners. The 1dp border is always drawn and only its colour switches between
        // accent and transparent, so the field keeps the same size whether or not there is an
        // error.
        BaseTextField(
            state = fieldState,
            textAlign = textAlign,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(backgroundColor)
                    .border(
                        1.dp,
                        color = colorResource(if (error is ValidationError) R.color.accent else R.color.transparent),
                        RoundedCornerShape(8.dp),
                    ),
            label = label,
            trailingIcon = trailingIcon,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
        )
        // Only a ValidationError status shows the message row. Any other status value leaves just
        // the field.
        if (error is ValidationError) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(top = 4.dp, start = 20.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = stringResource(R.string.contentDescription),
                )
                Text(
                    error.errorMsg,
                    fontSize = 10.sp,
                    color = colorResource(R.color.bg_primary_btn),
                    modifier = Modifier.padding(start = 4.dp),
                )
            }
        }
    }
}

@Composable
fun PasswordTextField(
    fieldState: FieldState,
    modifier: Modifier = Modifier,
    labelResId: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Starts hidden and is remembered per composition. The text becomes masked again if this field
    // leaves the composition and comes back.
    var passwordVisible by remember { mutableStateOf(false) }
    val trailingIcon: @Composable () -> Unit = {
        IconButton(onClick = { passwordVisible = !passwordVisible }) {
            // The icon reflects the current state: ic_password_hiden is shown while the text is
            // visible, and ic_password_visible while it is masked.
            Image(
                painter =
                    painterResource(
                        id = if (passwordVisible) R.drawable.ic_password_hiden else R.drawable.ic_password_visible,
                    ),
                contentDescription = stringResource(R.string.contentDescription),
            )
        }
    }
    // Clearing the mask passes VisualTransformation.None. hintModifier, textAlign and shape keep
    // SimpleTextField's defaults.
    SimpleTextField(
        fieldState = fieldState,
        labelResId = labelResId,
        trailingIcon = trailingIcon,
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        modifier = modifier,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}

/**
 * Field with a static placeholder and an optional clear button. It has no label, background or
 * border of its own, so its look comes from the modifier the caller passes.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    fieldState: FieldState,
    textAlign: TextAlign = TextAlign.Start,
    hintModifier: Modifier = Modifier,
    errorModifier: Modifier = Modifier,
    hint: Int? = null,
    trailingIconRes: Int? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    val placeholder: @Composable (() -> Unit)? =
        hint?.let {
            {
                Text(
                    text = stringResource(it),
                    fontSize = 14.sp,
                    color = colorResource(id = R.color.text_hint),
                    style = MaterialTheme.typography.body1,
                    textAlign = textAlign,
                    modifier = hintModifier,
                )
            }
        }
    // The lambda is always non-null but emits nothing when trailingIconRes is null. Clicking the
    // icon clears the field by sending an empty string through onValueChange, which also runs any
    // logic FieldState attaches to edits.
    val trailingIcon: @Composable () -> Unit = {
        trailingIconRes?.let {
            IconButton(onClick = { fieldState.onValueChange("") }) {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = stringResource(R.string.contentDescription),
                )
            }
        }
    }
    // Uses BaseTextField's default colors and a freshly remembered interactionSource, so focus
    // here is not observable from outside.
    BaseTextField(
        state = fieldState,
        textAlign = textAlign,
        modifier = modifier,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )

    // The message is emitted after the field with no wrapping Column. Where it appears therefore
    // depends on the caller's layout, and errorModifier is the only way to position it.
    val error = fieldState.status
    if (error is ValidationError) {
        Text(
            error.errorMsg,
            fontSize = 10.sp,
            color = colorResource(R.color.bg_primary_btn),
            modifier = errorModifier,
        )
    }
}
