package com.melberix.lunar.model.repository

/** Where a repository request stands: started, loading, finished or failed. */
enum class Status {
    START,
    LOADING,
    SUCCESS,
    ERROR
}
