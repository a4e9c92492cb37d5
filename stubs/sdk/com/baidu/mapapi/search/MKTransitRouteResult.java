// Stand-in for the Baidu map SDK: a transit route search result with one plan.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	/**
	 * The index is ignored here, while the SDK returns the plan at that index.
	 */
	public MKTransitRoutePlan getPlan(int index) {
		return plan;
	}
}
