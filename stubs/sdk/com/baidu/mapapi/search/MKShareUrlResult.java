// Stand-in for the Baidu map SDK: a search result the app never reads (the stand-in never sends it).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
