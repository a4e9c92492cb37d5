// Stand-in for the Baidu map SDK: a driving route search result with one plan.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	/**
	 * The index is ignored here, while the SDK returns the plan at that index.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
