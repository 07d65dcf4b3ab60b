/*
 * Two mutable string lists of domains and content, empty until a caller assigns them.
 */
package com.belnerex.sdk.cubex

class BlockList {
    var blockDomainList: List<String> = emptyList()
    var blockedContentList: List<String> = emptyList()
}
