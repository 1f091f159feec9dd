/*
 * Shows the user's favorite shows in a grid, with an edit mode for selecting several shows and
 * deleting them. FavoritesScreen collects the favorites and delete flows from FavoritesViewModel
 * and picks one of five states: a loader, a sign-in prompt, the grid, an empty state or an error
 * dialog. It keeps the edit-mode and delete-request flags itself. FavoritesView draws the grid
 * and, in edit mode, a delete button that raises a request only when some item is selected.
 * Confirming DeleteDialog calls deleteShows and leaves edit mode, and a failed delete opens its
 * own error dialog.
 */
package ro.telnotor.app.ui.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.BoxElement
import ro.telnotor.app.ui.views.FavoritesLoader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.textfield.GeneralEmptyState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * A column banner with a title and a message about deleting favorites, padded for use inside a
 * column layout.
 */
private val favoritesDeleteBanner: (@Composable ColumnScope.() -> Unit) =
    {
        Text(modifier = Modifier.padding(start = 16.dp, top = 12.dp), text = stringResource(R.string.favorites_delete_banner_title), style = MaterialTheme.typography.h1, fontSize = 14.sp)
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 32.dp, bottom = 16.dp),
            text = stringResource(R.string.favorites_delete_banner_msg),
            style = MaterialTheme.typography.body1,
            fontSize = 12.sp)
    }

/**
 * Grid-item content that simply draws RemoveShowsBanner.
 */
private val favoritesRemoveShowsItem: (@Composable LazyGridItemScope.() -> Unit) = {
    RemoveShowsBanner()
}

/**
 * Dialog body text for the delete confirmation, given as ColumnScope content.
 */
private val favoritesDeleteDialogMessage: @Composable ColumnScope.() -> Unit =
    {
        Text(modifier = Modifier.padding(top = 20.dp), text = stringResource(R.string.favorites_delete_dialog_msg), style = MaterialTheme.typography.body1, fontSize = 14.sp)
    }

/**
 * The back-arrow image, with the generic content description.
 */
private val favoritesNavBackIcon: @Composable () -> Unit = {
    Image(painterResource(R.drawable.ic_nav_back), contentDescription = stringResource(id = R.string.contentDescription))
}

@Composable
fun FavoritesScreen(
    model: FavoritesViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    navToAuth: () -> Unit,
    navToDashboard: () -> Unit,
    navToContactUs: () -> Unit,
    navToShowDetails: (String) -> Unit,
) {
    val service = LocalAnalyticsService.current

    // rememberSaveable keeps edit mode and any pending delete request across configuration
    // changes. Which items are selected is held separately, in each item's own state.
    var canEditFavorites by rememberSaveable { mutableStateOf(false) }
    var deleteRequest by rememberSaveable { mutableStateOf(false) }
    val favorites by model.favoritesFlow.collectAsState()
    val deleteFlow by model.deleteFlow.collectAsState()
    val extendedWindowSize = LocalExtendedWindowSize.current
    val width = LocalConfiguration.current
    // Empty states are padded by 200.dp in portrait and 334.dp in landscape on extended windows,
    // and by 30.dp on compact windows. Unlike the grid, they do not apply the Scaffold content
    // padding.
    val emptyStateModifier = if (extendedWindowSize) {
        val horizontalPadding = if (Configuration.ORIENTATION_PORTRAIT == width.orientation) 200.dp else 334.dp
        Modifier.padding(start = horizontalPadding, end = horizontalPadding)
    } else {
        Modifier.padding(start = 30.dp, end = 30.dp)
    }


    // The edit toggle appears only when the user is logged in and has at least one favorite.
    // Pressing it flips canEditFavorites.
    Scaffold(topBar = {
        TopBar(
            canEditFavorites,
            setEditFavorites = { canEditFavorites = !canEditFavorites },
            isDeleteEnable = model.loggedIn && favorites.isSuccess() && favorites.getSuccess().isNotEmpty(),
            onBackClicked
        )
    }) { contentPadding ->
        when {
            // Loading is checked first, so a delete in progress swaps the grid for the loader. The
            // login check comes before any data branch, so a logged-out user sees the sign-in
            // prompt whatever favoritesFlow holds.
            favorites.isLoading() || deleteFlow.isLoading() -> {
                FavoritesLoader(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding)
                )
            }

            !model.loggedIn -> {
                GeneralEmptyState(
                    modifier = emptyStateModifier,
                    illustration = painterResource(R.drawable.ic_my_list_authenticate),
                    title = stringResource(R.string.favorites_not_logged_title),
                    message = stringResource(R.string.favorites_not_logged_msg),
                    buttonText = stringResource(R.string.favorites_not_logged_auth),
                    buttonClick = navToAuth
                )
            }

            // A non-empty success shows the grid. The item list is passed straight through, so
            // selection changes on the items are seen here and in FavoritesView.
            favorites.isSuccess() && favorites.getSuccess().isNotEmpty() -> {
                FavoritesView(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    favorites.getSuccess(),
                    canEditFavorites,
                    onDeleteRequest = {
                        deleteRequest = true
                    }, navToShowDetails
                )
            }

            favorites.isSuccess() && favorites.getSuccess().isEmpty() -> {
                GeneralEmptyState(
                    modifier = emptyStateModifier,
                    illustration = painterResource(R.drawable.ic_my_list_empty_state),
                    title = stringResource(R.string.favorites_empty_list_title),
                    message = stringResource(R.string.favorites_empty_list_msg),
                    buttonText = stringResource(R.string.favorites_empty_list_explore),
                    buttonClick = navToDashboard
                )
            }

            // Both buttons reset favoritesFlow, which takes it out of the failed state and so
            // removes the dialog. Contact us then navigates away as well.
            favorites.isFailed() -> GeneralServerErrorDialog(
                onDismiss = {
                    model.favoritesFlow.reset()
                },
                onContactUs = {
                    model.favoritesFlow.reset()
                    navToContactUs()
                }
            )
        }

    }


    // deleteRequest is set only from FavoritesView, and only when at least one item is selected.
    // Confirming sends the delete and leaves edit mode in one step. The items' selected flags are
    // not cleared here; they are simply not drawn outside edit mode.
    if (deleteRequest) {
        DeleteDialog(
            onKeep = {
                deleteRequest = false
            },
            onDelete = {
                model.deleteShows()
                deleteRequest = false
                canEditFavorites = false
            }
        )

    }

    // A delete failure gets its own dialog outside the Scaffold, shown whichever content branch is
    // current. Resetting deleteFlow removes the failed state and closes the dialog.
    if (deleteFlow.isFailed()) {
        GeneralServerErrorDialog(
            onDismiss = {
                model.deleteFlow.reset()
            },
            onContactUs = {
                model.deleteFlow.reset()
                navToContactUs()
            }
        )
    }


}

/**
 * The title takes the remaining width through weight, which pushes the optional edit button to the
 * end of the row. The button's label shows the give-up text while editing and the edit text
 * otherwise.
 */
@Composable
private fun TopBar(
    canEditFavorites: Boolean,
    setEditFavorites: () -> Unit,
    isDeleteEnable: Boolean,
    onBackClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onBackClicked,
            content = {
                Image(
                    painter = painterResource(id = R.drawable.ic_nav_back),
                    contentDescription = stringResource(id = R.string.contentDescription)
                )
            }
        )
        Text(
            modifier = Modifier
                .padding(start = 14.dp)
                .weight(1f),
            text = stringResource(id = R.string.favorites_top_bar),
            fontSize = 16.sp,
            style = MaterialTheme.typography.h2
        )

        if (isDeleteEnable) {
            TextButton(
                modifier = Modifier.padding(end = 12.dp),
                onClick = setEditFavorites) {
                Text(
                    text = if (canEditFavorites) stringResource(R.string.favorites_give_up) else stringResource(
                        id = R.string.favorites_edit
                    ),
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.h2
                )
            }
        }
    }
}

@Composable
private fun RemoveShowsBanner() {
    BoxElement(content = {
        Text(
            text = stringResource(R.string.favorites_delete_banner_msg),
            fontSize = 14.sp,
            style = MaterialTheme.typography.h3
        )
    }
    )
}

@Composable
private fun FavoritesView(
    modifier: Modifier = Modifier,
    list: List<FavoriteItemViewModel>,
    canEditFavorites: Boolean,
    onDeleteRequest: () -> Unit,
    onShowDetails: (String) -> Unit,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val config = LocalConfiguration.current
    // Only extended windows in landscape get an extra 156.dp on each side; in every other case the
    // caller's modifier is used as it is.
    val modifierWithWidth = if (extendedWindowSize && Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
        modifier.padding(start = 156.dp, end = 156.dp)
    } else {
        modifier
    }

    // Extended windows use 4 columns and compact windows use 2. The same count sets the banner's
    // span, so the banner always fills a whole row.
    val columns = if (extendedWindowSize) 4 else 2
    Box(modifier = Modifier.fillMaxSize()) {
        // In edit mode the bottom content padding grows from 20.dp to 80.dp. That lets the last
        // row scroll clear of the delete button floating over the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = modifierWithWidth,
            contentPadding = PaddingValues(
                start = 20.dp,
                end = 20.dp,
                top = 24.dp,
                bottom = if (canEditFavorites) 80.dp else 20.dp
            ),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (canEditFavorites) {
                item(
                    span = { GridItemSpan(columns) },
                ) {
                    RemoveShowsBanner()
                }
            }
            items(list) {
                FavoriteItem(it, canEditFavorites, onShowDetails)
            }
        }

        // The button is aligned to the bottom of the Box, above the grid. A press with no selected
        // items does nothing, so the dialog cannot open for an empty selection.
        if (canEditFavorites) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(colorResource(R.color.transparent))
                    .padding(20.dp),
                text = stringResource(R.string.favorites_delete_btn),
                onClick = {
                    if (list.any { it.selected }) {
                        onDeleteRequest()
                    }
                }
            )
        }
    }
}

/**
 * In edit mode a card click toggles its selection; outside edit mode it opens the show's details
 * by slug. The border, the tint and the check icon all require both edit mode and selection, so
 * leftover selections stay invisible outside edit mode.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FavoriteItem(model: FavoriteItemViewModel, canEditFavorites: Boolean, onShowDetails: (String) -> Unit) {
    val border = if (canEditFavorites && model.selected) {
        BorderStroke(2.dp, colorResource(R.color.accent))
    } else {
        null
    }

    Column {
        Card(
            onClick = {
                if (canEditFavorites) {
                    model.updateSelected()
                } else {
                    onShowDetails(model.slug)
                }
            },
            shape = RoundedCornerShape(4.dp),
            border = border
        ) {
            Box(
                modifier = Modifier.wrapContentSize(),
                contentAlignment = Alignment.Center
            ) {
                // Coil shows the placeholder while the image loads and the fallback when the image
                // value is null. Both use the same listing drawable. The image is cropped to a
                // 140.dp height.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = model.image,
                        placeholder = painterResource(R.drawable.ph_widget_listing),
                        fallback = painterResource(R.drawable.ph_widget_listing)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.height(140.dp)
                )
                if (canEditFavorites && model.selected) {
                    // matchParentSize sizes the tint to the Box without affecting the Box's own
                    // measured size, and the selected icon is centred on top of it.
                    Spacer(
                        modifier = Modifier
                            .matchParentSize()
                            .background(colorResource(R.color.bg_selected))
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_favorite_selected),
                        contentDescription = stringResource(id = R.string.contentDescription)
                    )
                }
            }
        }
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = model.title,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h2
        )
    }
}

@Composable
private fun DeleteDialog(onKeep: () -> Unit, onDelete: () -> Unit) {
    GeneralPermissionsDialog(
        title = stringResource(R.string.favorites_delete_dialog_title),
        positiveButton = DialogButton(
            text = stringResource(R.string.favorites_delete_dialog_delete),
            onClick = onDelete
        ),
        negativeButton = DialogButton(
            text = stringResource(R.string.favorites_delete_dialog_keep),
            onClick = onKeep
        ),
        onDismissRequest = onKeep
    ) {
        Text(
            color = colorResource(id = R.color.colorTextDescription),
            text = stringResource(R.string.favorites_delete_dialog_msg),
            style = MaterialTheme.typography.h3,
            fontSize = 14.sp
        )
    }
}

@Preview
@Composable
private fun FavoritesPreview() {
    // Uses the default hiltViewModel and no-op navigation callbacks.
    FavoritesScreen(
        onBackClicked = {},
        navToAuth = {},
        navToDashboard = {},
        navToContactUs = {},
        navToShowDetails = {}
    )
}
