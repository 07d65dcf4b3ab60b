/*
 * Picks three random words from the item's category and emits them to the view model's word-list
 * flow.
 */
package lib.wordbit.aichat.ui

import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3

/**
 * 랜덤 단어를 업데이트 한다.
 */
internal suspend fun emitRandomWordList(viewModel: ResponseGptViewModel,item: Item3) {
    val newRandomWordList = WordBitItemManger.getRandomWordList(item.categoryId, 3)
    viewModel._randomWordList.emit(newRandomWordList)
}
