/*
 * Draws the chatbot screen with Compose. A stateful entry gets the view model from the hosting
 * owner, turns its side effects into toasts or a scroll, and passes its state to a stateless
 * layout. That layout stacks a title bar with a study-list toggle, the situation row, the chat
 * list, suggested phrases and the input row. Every user action leaves as an AiChatIntent through
 * onIntent. A chat turn shows as the user's bubble followed by the reply's three parts with rating
 * buttons. A situation's opening shows its description and the first piece of its ★-separated
 * script.
 */
package lib.wordbit.aichatbot.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.launch
import lib.wordbit.R
import lib.wordbit.aichatbot.data.ui.CommonChat
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/** The font of the chatbot's texts. */
fun defaultFontFamily(): FontFamily = FontFamily.Default

/**
 * The user bubble colour also highlights the selected situation, and the grey AI colour marks the
 * other situations.
 */
private val UserBubble = Color(0xFFDCEBFF)
private val AiBubble = Color(0xFFF1F1F1)

/** The chatbot screen of the hosting activity, with its view model. */
@Composable
fun AiChatScreen() {
    val context = LocalContext.current
    // The context is cast to ViewModelStoreOwner, so the screen must sit in an owner such as an
    // activity. remember limits the lookup to the first composition, and the provider gives back
    // the same view model for that owner.
    val viewModel = remember {
        ViewModelProvider(context as ViewModelStoreOwner, AiChatViewModel.Factory(context.applicationContext))[AiChatViewModel::class.java]
    }
    val uiState by viewModel.collectAsState()
    val listState = rememberLazyListState()
    // ShowError uses its own message first, then its resource, then the generic send-error text.
    // Scrolling to Int.MAX_VALUE asks for the end of the list without counting its items.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is AiChatSideEffect.ShowToast -> Toast.makeText(context, effect.messageResId, Toast.LENGTH_SHORT).show()
            is AiChatSideEffect.ShowError -> Toast.makeText(
                context, effect.message ?: context.getString(effect.messageResId ?: R.string.txt_ai_chat_send_error), Toast.LENGTH_SHORT
            ).show()
            is AiChatSideEffect.ScrollToBottom -> listState.scrollToItem(Int.MAX_VALUE)
        }
    }
    // The same listState goes to the layout, so side effects scroll the list that is actually
    // shown.
    AiChatScreen(uiState = uiState, onIntent = viewModel::onIntent, listState = listState)
}

/**
 * Everything comes in through uiState and goes out through onIntent, so the layout can run with a
 * fixed state. The default listState serves callers that do not scroll it themselves.
 */
@Composable
fun AiChatScreen(
    uiState: AiChatState,
    onIntent: (AiChatIntent) -> Unit,
    listState: androidx.compose.foundation.lazy.LazyListState = rememberLazyListState(),
) {
    // Whether the study list is shown is local to this composition and not part of the view model
    // state, so it resets when the screen is recreated.
    var showStudy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The title falls back from the state's title to the situation's name to the default
            // string, and each empty value skips to the next.
            Text(
                text = uiState.title.ifEmpty { uiState.situation.name.ifEmpty { stringResource(R.string.ai_chat_title) } },
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            TextButton(onClick = { showStudy = !showStudy }) { Text(stringResource(R.string.ai_chat_study_list)) }
        }
        if (showStudy) {
            LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                // The list shows a count header, a placeholder only when there are no words, the
                // words themselves, and a trailing spacer.
                item(content = AiChatCountItem.instance)
                if (uiState.studyWords.isEmpty()) item(content = AiChatEmptyItem.instance)
                items(uiState.studyWords) { word -> Text(text = word, style = MaterialTheme.typography.bodyMedium) }
                item(content = AiChatSpacerItem.instance)
            }
        }
        // The selected situation is matched by id rather than by data-class equality, so a copy
        // with a changed count or completion flag stays highlighted.
        if (uiState.situations.isNotEmpty()) {
            LazyRow(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                items(uiState.situations) { situation ->
                    Text(
                        text = situation.name,
                        modifier = Modifier.padding(4.dp)
                            .background(if (situation.id == uiState.situation.id) UserBubble else AiBubble, RoundedCornerShape(12.dp))
                            .padding(8.dp)
                            .clickable { onIntent(AiChatIntent.SelectSituation(situation)) },
                    )
                }
            }
        }
        // weight(1f) gives the chat list whatever height the other rows leave.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp), state = listState) {
                items(uiState.messages) { message -> ChatItem(message, onIntent) }
                // While a reply is pending, the sent text shows as a user bubble with a waiting
                // note, placed after the stored turns.
                if (uiState.isPending) {
                    item {
                        Bubble(uiState.pendingText, UserBubble, Alignment.CenterEnd)
                        Text(text = stringResource(R.string.ai_chat_waiting), color = Color.Gray)
                    }
                }
                item(content = AiChatSpacerItem.instance)
            }
            // This button jumps back to the first item of the chat list.
            IconButton(
                onClick = { scope.launch { listState.scrollToItem(0) } },
                modifier = Modifier.align(Alignment.BottomEnd),
            ) { AiChatScrollTopIcon.instance() }
        }
        if (uiState.suggestions.isNotEmpty()) {
            LazyRow(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                items(uiState.suggestions) { phrase ->
                    TextButton(onClick = { onIntent(AiChatIntent.SendSuggestion(phrase)) }, enabled = !uiState.isPending) { Text(phrase) }
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The field and the Send button both need isEnabled and no pending reply, so typing
            // and sending are locked together.
            TextField(
                value = uiState.input,
                onValueChange = { onIntent(AiChatIntent.InputChanged(it)) },
                modifier = Modifier.weight(1f),
                enabled = uiState.isEnabled && !uiState.isPending,
                placeholder = { Text(stringResource(R.string.txt_ai_chat_input_hint)) },
            )
            Spacer(Modifier.width(8.dp))
            Button(onClick = { onIntent(AiChatIntent.Send) }, enabled = uiState.isEnabled && !uiState.isPending) {
                Text(stringResource(R.string.ai_send))
            }
        }
    }
}

/** A chat turn (the user's line, then the reply's three parts with its rating) or the situation's opening. */
@Composable
private fun ChatItem(message: CommonChat, onIntent: (AiChatIntent) -> Unit) {
    when (message) {
        is CommonChat.Opening -> Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(text = message.situation.description, color = Color.Gray)
            // The script is split at ★, each piece is trimmed, and the first non-empty piece
            // becomes the AI's opening bubble. For example, " ★Hello!★Bye" gives "Hello!". A
            // script made only of blanks shows no bubble.
            message.situation.text.split("★").map { it.trim() }.firstOrNull { it.isNotEmpty() }?.let {
                Bubble(it, AiBubble, Alignment.CenterStart)
            }
        }
        is CommonChat.Chat -> Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Bubble(message.chat.userExpression, UserBubble, Alignment.CenterEnd)
            val content = message.content()
            Column(
                Modifier.padding(vertical = 4.dp).background(AiBubble, RoundedCornerShape(12.dp)).padding(10.dp)
            ) {
                // Part one is always shown, even when empty. Parts two and three are shown only
                // when not blank, and each part is trimmed.
                Text(text = content.partOne().trim())
                if (content.partTwo().isNotBlank()) Text(text = content.partTwo().trim(), color = Color(0xFF1E6FD9))
                if (content.partThree().isNotBlank()) Text(text = content.partThree().trim(), color = Color.Gray)
                // Both buttons send the whole turn, and isGood tells the view model which rating
                // was chosen.
                Row {
                    TextButton(onClick = { onIntent(AiChatIntent.Report(message.chat, true)) }) { Text(stringResource(R.string.ai_good)) }
                    TextButton(onClick = { onIntent(AiChatIntent.Report(message.chat, false)) }) { Text(stringResource(R.string.ai_chat_report)) }
                }
            }
        }
    }
}

@Composable
private fun Bubble(text: String, color: Color, alignment: Alignment) {
    // The box fills the width so contentAlignment can push the bubble to the start or the end,
    // while the bubble itself stays only as wide as its text.
    Box(Modifier.fillMaxWidth(), contentAlignment = alignment) {
        Text(text = text, modifier = Modifier.background(color, RoundedCornerShape(12.dp)).padding(10.dp))
    }
}
