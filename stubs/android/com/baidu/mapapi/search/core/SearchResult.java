/*
 * Stand-in for the map SDK's search result base (com.baidu.mapapi.search.core.SearchResult),
 * which no registry serves: every search result says whether it found something.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, SEARCH_OPTION_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
