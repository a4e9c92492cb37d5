// Stand-in for the Baidu map SDK: a transit plan holding one route.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}
}
