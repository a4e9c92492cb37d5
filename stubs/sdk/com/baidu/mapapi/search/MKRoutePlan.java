// Stand-in for the Baidu map SDK: a walking or driving plan holding one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * The index is ignored here, while the SDK returns the route at that index.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}
}
