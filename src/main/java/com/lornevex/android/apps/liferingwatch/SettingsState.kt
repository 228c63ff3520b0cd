package com.lornevex.android.apps.liferingwatch

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.wear.compose.material.ScalingLazyListState

/**
 * The list state of a settings destination, kept in a CommandViewModel scoped to that back-stack
 * entry, so it survives recomposition and is saved with the entry's state.
 */
@Composable
fun rememberSettingsUiState(backStackEntry: NavBackStackEntry): ScalingLazyListState {
    val viewModel: CommandViewModel = viewModel(viewModelStoreOwner = backStackEntry)
    return viewModel.scrollState
}
