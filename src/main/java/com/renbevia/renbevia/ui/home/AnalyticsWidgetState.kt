/*
 * Lists the loading, success and error states an analytics widget can be in.
 */
package com.renbevia.renbevia.ui.home

enum class AnalyticsWidgetState {
    PULL_TO_REFRESH_LOADING,
    FULL_LOADING,
    GRAPH_LOADING,
    SUCCESS,
    ERROR
}
