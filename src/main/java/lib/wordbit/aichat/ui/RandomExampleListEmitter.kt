/*
 * Emits up to three example sentences for an item: the parsed ones first, then distinct random
 * sentences from the same category if fewer than three were parsed.
 */
package lib.wordbit.aichat.ui

import lib.wordbit.data.data3.Item3

/**
 * 예문 랜덤 목록 업데이트 합니다.
 */
internal suspend fun emitRandomExampleList(viewModel: ResponseGptViewModel,item: Item3) {
    val exampleList = viewModel.parseExampleSentence(item)
    if (exampleList.size < 3) {
        //예제가 불충분 하면 겹치지 않는 다른 예제를 추가한다.
        val itemWord = item.categoryId
        val remainCount = 3 - exampleList.size
        // For example, with one parsed sentence remainCount is 2; candidates whose text matches an
        // existing sentence are dropped, so the list can still hold fewer than three.
        val additionalSentence = viewModel.getOtherRandomSentenceExamples(word = itemWord, beforeItem3 = item, count = remainCount, limit = 20)
            .filterNot { newSentence -> exampleList.any { predicate -> predicate.sentence == newSentence.sentence } }
            .take(remainCount)

        exampleList.addAll(additionalSentence)
    }
    viewModel._randomSentence.emit(exampleList)
}
