package com.renbevia.travefycommon.models

/**
 * Paging data of a search: how many items match, the offset of the next page (null on the last
 * page) and how many pages there are.
 */
data class ResponseMetadata(
    val searchTotal: Int,
    val nextPage: Int?,
    val pageCount: Int,
)
