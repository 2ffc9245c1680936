/*
 * Builds the settings screen: a collapsing large top bar over a scrolling column holding an
 * export-format picker and a copy-shared-text toggle. SettingsScreen collects two preference
 * values from SettingsViewModel and passes them down as plain values. User actions travel back up
 * as SettingsEvent objects into handleEvent. The rows never change their own shown value, so a new
 * format or switch position appears only once the matching preference flow emits it.
 */
package app.settings

import dordeza.smart.text.recognition.model.DefaultExportFormat
import dordeza.smart.text.recognizer.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Row showing the current default export format; a tap anywhere on it opens a menu of every
 * DefaultExportFormat entry. The shown text is the raw string passed in, not an enum, so it shows
 * whatever the preference holds, including NONE's value before the first emission.
 */
@Composable
fun ExportFormatSection(
    modifier: Modifier,
    defaultExportFormat: String,
    onFormatSelected: (DefaultExportFormat) -> Unit,
    onLogEvent: (String) -> Unit,
) {
    // rememberSaveable keeps the open state across configuration changes such as rotation, so an
    // open menu stays open.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // clickable comes before padding, so the whole padded area, not just the content, reacts to
    // taps.
    Row(
        modifier = modifier
            .clickable { expanded = true }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_download),
            contentDescription = null,
            tint = LocalContentColor.current,
        )
        // weight(1f) gives the text column all width left after the icon and the value, pushing
        // the value to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
        ) {
            Text(
                text = stringResource(R.string.settings_text_default_export_format),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.settings_text_default_export_format_desc),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                fontSize = 14.sp,
            )
        }
        // The menu sits inside this inner Row, so it opens anchored near the shown value rather
        // than at the row's start.
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = defaultExportFormat,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            Icon(
                painter = painterResource(R.drawable.ic_keyboard_arrow_down),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // One item per enum entry, labelled by its value string. On click the menu closes
                // first, then the value string goes out as an analytics event name, then the entry
                // itself goes out to be saved.
                DefaultExportFormat.entries.forEach { format ->
                    DropdownMenuItem(
                        text = { Text(text = format.value) },
                        onClick = {
                            expanded = false
                            onLogEvent(format.value)
                            onFormatSelected(format)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Bold, primary-coloured group header; only horizontal padding is added, and vertical spacing
 * comes from the parent column.
 */
@Composable
fun SectionTitle(modifier: Modifier, title: String) {
    Text(
        text = title,
        modifier = modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Stateless layout: it takes values and one onEvent sink, and wraps each row callback in the
 * matching SettingsEvent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScaffold(
    modifier: Modifier,
    defaultExportFormat: String,
    copySharedText: Boolean,
    onEvent: (SettingsEvent) -> Unit,
    onBackClick: () -> Unit,
) {
    // With exitUntilCollapsed, scrolling the content up first shrinks the large bar to its
    // collapsed height, and the bar grows back only once the content is scrolled to its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())

    // nestedScroll on the Scaffold feeds the column's scroll deltas to the bar; without it the bar
    // would never collapse. innerPadding is applied before verticalScroll so content starts below
    // the bar.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            SettingsTopBar(
                modifier = Modifier,
                scrollBehavior = scrollBehavior,
                onBackClick = onBackClick,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            SectionTitle(modifier = Modifier, title = stringResource(R.string.settings_export_options))
            // One menu click yields two events: the name event goes to analytics, the format event
            // goes to preferences.
            ExportFormatSection(
                modifier = Modifier,
                defaultExportFormat = defaultExportFormat,
                onFormatSelected = { onEvent(ExportFormatUpdated(it)) },
                onLogEvent = { onEvent(NamedEvent(it)) },
            )
            HorizontalDivider()
            // checked mirrors the preference flow, so the switch flips only after the ViewModel's
            // write lands and the flow emits.
            ShareToggleItem(
                modifier = Modifier,
                checked = copySharedText,
                title = stringResource(R.string.settings_text_copy_shared_text),
                description = stringResource(R.string.settings_text_copy_shared_text_desc),
                onCheckedChange = { onEvent(CopySharedTextChanged(it)) },
            )
        }
    }
}

/**
 * Until each preference item emits, collectAsState shows its default: NONE's value for the format
 * and true for the toggle, so the switch starts on.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier,
    viewModel: SettingsViewModel,
    widthSizeClass: WindowWidthSizeClass,
    onBackClick: () -> Unit,
) {
    val defaultExportFormat by viewModel.exportFormatFlow.collectAsState(DefaultExportFormat.NONE.value)
    val copySharedText by viewModel.exportEnabledFlow.collectAsState(true)

    // handleEvent is passed as a bound reference, so every event from the scaffold reaches this
    // same ViewModel.
    SettingsScaffold(
        modifier = modifier,
        defaultExportFormat = defaultExportFormat,
        copySharedText = copySharedText,
        onEvent = viewModel::handleEvent,
        onBackClick = onBackClick,
    )
}

/**
 * toggleable gives the whole row switch semantics and hands the negated value to onCheckedChange.
 * For example, with checked = false a tap calls onCheckedChange(true), which the scaffold turns
 * into CopySharedTextChanged(true).
 */
@Composable
fun ShareToggleItem(
    modifier: Modifier,
    checked: Boolean,
    title: String,
    description: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier
            .toggleable(
                value = checked,
                role = Role.Switch,
                onValueChange = { onCheckedChange(it) },
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_ios_share),
            contentDescription = null,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = description,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                fontSize = 14.sp,
            )
        }
        // The whole row is toggleable, so the switch itself takes no clicks
        Switch(
            checked = checked,
            onCheckedChange = null,
        )
    }
}

/**
 * Large title bar with a back arrow; the shared scrollBehavior lets it shrink to its small form as
 * the column scrolls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsTopBar(
    modifier: Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBackClick: () -> Unit,
) {
    LargeTopAppBar(
        title = { Text(text = stringResource(R.string.settings_title)) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        scrollBehavior = scrollBehavior,
    )
}
