/*
 * Shows a three-page preference picker. The user chooses categories on each page, and the last
 * page saves the choices and closes the screen. PreferencesScreen keeps the current page and the
 * close-dialog flag, and collects two flows from the view model: one for the loaded categories and
 * one for the save result. When logged out it shows an empty state that leads to auth. When logged
 * in, TopBar draws a step slider for the current page, and PreferencesView shows that page's
 * categories in a grid with a button that moves to the next page or saves. Every page change
 * scrolls the shared LazyGridState back to the top.
 */
package ro.telnotor.app.ui.preferences

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.views.AppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.textfield.GeneralEmptyState
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

@Composable
fun PreferencesScreen(
    navigateToAuth: () -> Unit, onCloseClick: () -> Unit, navToContactUs: () -> Unit, model: PreferencesViewModel = hiltViewModel()
) {
    // rememberSaveable keeps the page across configuration changes such as rotation, while the
    // dialog flag below uses plain remember and resets to false when the activity is recreated.
    val currentScreen = rememberSaveable {
        mutableStateOf(ScreenPages.FIRST_PAGE)
    }
    val showCloseDialog = remember {
        mutableStateOf(false)
    }
    // Both flows feed the progress overlay, so it shows while either the load or the save reports
    // loading.
    val preferencesState = model.preferencesFlow.collectAsState()
    val savePrefResponse = model.savePreferencesFlow.collectAsState()
    val isExtendPartition = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    // On the second or third page, system back opens the confirmation dialog instead of leaving.
    // On the first page it closes the screen and starts a scroll of the grid to item 0.
    BackHandler {
        if (currentScreen.value != ScreenPages.FIRST_PAGE) {
            showCloseDialog.value = true
        } else {
            onCloseClick.invoke()
            gridState.resetGridState(coroutineScope)
        }
    }
    Scaffold(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        topBar = {
            if (model.loggedIn) {
                // The lambda is remembered against its captured state so TopBar gets a stable
                // callback; it switches the page and scrolls the grid back to its first item.
                val onSelectedPageClick = remember(currentScreen, coroutineScope, gridState) {
                    { screenPage: ScreenPages ->
                        currentScreen.value = screenPage
                        gridState.resetGridState(coroutineScope)
                    }
                }
                // The close icon follows the same rule as system back, but closing from the first
                // page here does not reset the grid scroll.
                val backClick = remember(currentScreen, onCloseClick) {
                    {
                        if (currentScreen.value != ScreenPages.FIRST_PAGE) {
                            showCloseDialog.value = true
                        } else {
                            onCloseClick.invoke()
                        }
                    }
                }
                TopBar(currentScreen.value, onSelectedPageClick, backClick)
            } else {
                EmptyTopBar(onCloseClick)
            }
        }
    ) { pading ->
        ProgressOverlay(
            isLoading(preferencesState.value) || isLoading(savePrefResponse.value),
            Modifier.fillMaxSize()
        ) {
            if (!model.loggedIn) {
                // Extended windows get wide side margins (200dp in portrait, 334dp in landscape)
                // to narrow the empty state; other windows use 24dp.
                val modifierEmpty = if (isExtendPartition) {
                    val padding = when (orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> 200.dp
                        else -> 334.dp
                    }
                    Modifier.padding(start = padding, end = padding)
                } else {
                    Modifier.padding(start = 24.dp, end = 24.dp)
                }
                GeneralEmptyState(
                    modifierEmpty,
                    painterResource(R.drawable.ic_preferances_empty),
                    stringResource(R.string.preferences_empty_state_title),
                    stringResource(R.string.preferences_empty_state_msg),
                    stringResource(R.string.preferences_empty_state_btn),
                    navigateToAuth
                )
            } else {
                // The success value is a list of category lists indexed by the page's
                // screenNumber, so it must hold an entry for each page number, or the lookup
                // throws IndexOutOfBoundsException; the !! also throws if success is null here.
                if (isSuccess(preferencesState.value)) {
                    PreferencesView(
                        Modifier.padding(pading),
                        currentScreen.value,
                        preferencesState.value.success!![currentScreen.value.screenNumber],
                        remember(currentScreen) { { screen: ScreenPages -> currentScreen.value = screen } },
                        remember(model) { { model.savePreferences() } },
                        gridState,
                        remember(coroutineScope, gridState) { { gridState.resetGridState(coroutineScope) } })
                } else if (isFailed(preferencesState.value)) {
                    // Dismissing the load error resets the categories flow before closing, so the
                    // error state is not still there the next time this screen collects it.
                    GeneralServerErrorDialog(remember(model, onCloseClick) {
                        {
                            model.preferencesFlow.reset()
                            onCloseClick.invoke()
                        }
                    }, navToContactUs)
                }
            }
        }
    }
    // The positive button only hides the dialog and keeps the user on the current page; the
    // negative button hides it and closes the screen.
    if (showCloseDialog.value) {
        GeneralPermissionsDialog(
            title = stringResource(R.string.preferences_close_title),
            positiveButton = DialogButton(stringResource(R.string.preferences_close_continue_btn), remember() { { showCloseDialog.value = false } }),
            negativeButton = DialogButton(stringResource(R.string.preferences_close_btn), remember(onCloseClick) { {
                showCloseDialog.value = false
                onCloseClick.invoke()
            } })
        ) {}
    }
    // The save result is handled during composition. On success the flow is reset before closing;
    // otherwise every recomposition that still saw success would call onCloseClick again.
    if (isFailed(savePrefResponse.value)) {
        GeneralServerErrorDialog(remember(model) {
            {
                model.savePreferencesFlow.reset()
            }
        }, navToContactUs)
    } else if (isSuccess(savePrefResponse.value)) {
        model.savePreferencesFlow.reset()
        onCloseClick.invoke()
    }
}

/**
 * animateScrollToItem is a suspend function, so it is launched in the caller's scope and the call
 * returns before the animation ends.
 */
private fun LazyGridState.resetGridState(coroutineScope: CoroutineScope) {
    coroutineScope.launch {
        animateScrollToItem(0)
    }
}

@Composable
private fun TopBar(currentScreen: ScreenPages, onSelectedPageClick: (ScreenPages) -> Unit, backClick: () -> Unit) {
    Row(
        Modifier
            .defaultMinSize(minHeight = 65.dp)
            .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The back arrow appears only after the first page and steps back one page: THIRD_PAGE
            // goes to SECOND_PAGE, and anything else (SECOND_PAGE) goes to FIRST_PAGE.
            if (currentScreen != ScreenPages.FIRST_PAGE) {
                val screen = when (currentScreen) {
                    ScreenPages.THIRD_PAGE -> ScreenPages.SECOND_PAGE
                    else -> ScreenPages.FIRST_PAGE
                }
                IconButton(onClick = { onSelectedPageClick.invoke(screen) }, modifier = Modifier.align(Alignment.CenterStart), content = {
                    Image(painterResource(id = R.drawable.ic_nav_back), stringResource(R.string.contentDescription))
                })
            }
            // Five images in a row: a marker for each of the three pages, with a dotted connector
            // before the second and third markers.
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                Image(painterResource(getSlider(currentScreen, ScreenPages.FIRST_PAGE)), stringResource(R.string.contentDescription))
                Image(
                    painterResource(getDotsSlider(currentScreen, ScreenPages.SECOND_PAGE)),
                    stringResource(R.string.contentDescription),
                    Modifier.padding(start = 12.dp, end = 12.dp)
                )
                Image(painterResource(getSlider(currentScreen, ScreenPages.SECOND_PAGE)), stringResource(R.string.contentDescription))
                Image(
                    painterResource(getDotsSlider(currentScreen, ScreenPages.THIRD_PAGE)),
                    stringResource(R.string.contentDescription),
                    Modifier.padding(start = 12.dp, end = 12.dp)
                )
                Image(painterResource(getSlider(currentScreen, ScreenPages.THIRD_PAGE)), stringResource(R.string.contentDescription))
            }
            // The close icon is aligned to the end of the Box, and its click goes through
            // backClick, so later pages ask for confirmation first.
            IconButton(onClick = backClick, content = {
                Image(painterResource(id = R.drawable.ic_nav_close), stringResource(R.string.contentDescription))
            }, modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}

@Composable
private fun EmptyTopBar(onCloseClick: () -> Unit) {
    AppBar(
        title = stringResource(id = R.string.preferences_empty_state_toolbar),
        backIcon = painterResource(id = R.drawable.ic_nav_back),
        onClickBackIcon = onCloseClick
    )
}

/**
 * The page markers compare screenNumber values. For example, with SECOND_PAGE current, the
 * FIRST_PAGE marker gets the done drawable, the SECOND_PAGE marker gets the current one and the
 * THIRD_PAGE marker gets the next one.
 */
@DrawableRes
private fun getSlider(currentScreen: ScreenPages, sliderForScreen: ScreenPages): Int = when {
    currentScreen.screenNumber < sliderForScreen.screenNumber -> R.drawable.ic_slider_next
    currentScreen.screenNumber == sliderForScreen.screenNumber -> R.drawable.ic_slider_curent
    else -> R.drawable.ic_slider_done
}

/**
 * A connector turns red once the current page has reached the page it leads to. With SECOND_PAGE
 * current, the connector before SECOND_PAGE is red and the one before THIRD_PAGE stays plain.
 */
@DrawableRes
private fun getDotsSlider(currentScreen: ScreenPages, sliderForScreen: ScreenPages): Int = when {
    currentScreen.screenNumber < sliderForScreen.screenNumber -> R.drawable.ic_slider_detail
    else -> R.drawable.ic_slider_detail_red
}

@Composable
private fun PreferencesView(
    modifier: Modifier = Modifier,
    currentPage: ScreenPages,
    list: List<PreferencesCategoryItemViewModel>,
    onSelectedPageClick: (ScreenPages) -> Unit,
    onSavePreferencesClick: () -> Unit,
    gridState: LazyGridState,
    onResetGridState: () -> Unit
) {
    val isExtendPartition = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // Column count: 3 on an extended window in portrait, 4 on an extended window in other
    // orientations, and 2 otherwise.
    val gridSize = when {
        isExtendPartition -> when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 3
            else -> 4
        } // tablet mode
        else -> 2 // mobile mode
    }
    // The modifier passed in already carries the Scaffold padding; the side and top padding here
    // are added after it.
    val grid = if (isExtendPartition) {
        val paddingGrid = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 72.dp
            else -> 92.dp
        }
        modifier.padding(start = paddingGrid, top = 42.dp, end = paddingGrid)
            .fillMaxSize()
    } else {
        modifier.padding(start = 24.dp, end = 24.dp)
            .fillMaxSize()
    }
    Box(grid, contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(currentPage.titleId),
                Modifier.padding(top = 24.dp),
                fontSize = 28.sp,
                style = MaterialTheme.typography.h1
            )
            Text(stringResource(currentPage.msgId), Modifier.padding(top = 16.dp), fontSize = 16.sp, style = MaterialTheme.typography.body1)
            LazyVerticalGrid(
                GridCells.Fixed(gridSize), Modifier.padding(top = 20.dp),
                state = gridState,
                contentPadding = PaddingValues(top = 12.dp, bottom = 84.dp),
                verticalArrangement = Arrangement.spacedBy(if (isExtendPartition) 32.dp else 20.dp),
                horizontalArrangement = Arrangement.spacedBy(if (isExtendPartition) 24.dp else 12.dp)
            ) {
                items(list.size) {
                    PreferenceItem(list[it])
                }
            }
        }
        // The selection count covers only the current page's list. With fewer than three selected,
        // the button is grey, shows the unclickable label and ignores clicks; for example, two
        // selected keeps it disabled and three enables it.
        val isBtnClickable = list.filter { it.isSelected }.size >= 3
        val buttonMod = when {
            isExtendPartition -> Modifier.padding(start = 88.dp, end = 88.dp)
            else -> Modifier
        }.fillMaxWidth().padding(bottom = 24.dp).align(Alignment.BottomCenter)
        PrimaryButton(
            buttonMod, text = stringResource(
                when {
                    !isBtnClickable -> R.string.preferences_unclickable_btn
                    currentPage == ScreenPages.THIRD_PAGE -> R.string.preferences_complete
                    else -> R.string.preferences_btn
                }
            ), backgroundColor = colorResource(id = if (isBtnClickable) R.color.accent else R.color.bg_unclickable)
        ) {
            if (isBtnClickable) {
                // On the third page the click saves through the view model, and the result comes
                // back through savePreferencesFlow to PreferencesScreen. On the other pages it
                // moves from FIRST_PAGE to SECOND_PAGE or from SECOND_PAGE to THIRD_PAGE and
                // scrolls the grid to the top.
                when (currentPage) {
                    ScreenPages.THIRD_PAGE -> onSavePreferencesClick.invoke()
                    else -> {
                        onSelectedPageClick.invoke(if (currentPage == ScreenPages.FIRST_PAGE) ScreenPages.SECOND_PAGE else ScreenPages.THIRD_PAGE)
                        onResetGridState.invoke()
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PreferenceItem(model: PreferencesCategoryItemViewModel) {
    val isExtendPartition = LocalExtendedWindowSize.current
    // Extended windows use taller tiles, 206dp against 165dp, which fixes the logo height; the
    // width comes from the grid cell.
    val sizeModifier = when {
        isExtendPartition -> Modifier.height(206.dp)
        else -> Modifier.height(165.dp)
    }
    // Selected items get a 2dp accent border; unselected ones pass null, so the Card draws no
    // border.
    val cardBorder = when {
        model.isSelected -> BorderStroke(2.dp, colorResource(R.color.accent))
        else -> null
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The click callback is remembered per item model, and each tap calls updateIsSelected on
        // that item.
        Card(
            onClick = remember(model) { { model.updateIsSelected() } }, shape = RoundedCornerShape(4.dp),
            border = cardBorder
        ) {
            Box(
                Modifier.wrapContentSize(), contentAlignment = Alignment.Center
            ) {
                // The logo loads asynchronously from model.logo and shows the launcher drawable as
                // a placeholder while it loads. It is cropped to fill the fixed tile height.
                Image(
                    rememberAsyncImagePainter(model.logo, placeholder = painterResource(id = R.drawable.ic_launcher_foreground)),
                    stringResource(R.string.contentDescription),
                    sizeModifier, contentScale = ContentScale.Crop
                )
                // When selected, a Spacer sized to the Box lays a tinted background over the logo,
                // and the selected icon is centred on top by the Box alignment.
                if (model.isSelected) {
                    Spacer(Modifier.matchParentSize().background(colorResource(id = R.color.bg_selected)))
                    Image(painterResource(R.drawable.ic_favorite_selected), stringResource(R.string.contentDescription))
                }
            }
        }
        Text(model.name, Modifier.padding(top = 8.dp), fontSize = 14.sp, style = MaterialTheme.typography.h2, textAlign = TextAlign.Center)
    }
}

/**
 * The preview passes empty callbacks and relies on the default hiltViewModel() for the model.
 */
@Composable
private fun PreferencesPreview() {
    PreferencesScreen({}, {}, {})
}
