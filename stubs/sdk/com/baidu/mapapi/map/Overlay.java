// Stand-in for the Baidu map SDK: something drawn over a MapView.
package com.baidu.mapapi.map;

public class Overlay {
}
