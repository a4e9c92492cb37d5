// Stand-in for the Tencent SDK internals: the class whose static helpers k and l run; they do nothing.
package com.tencent.a.a;

import java.util.List;

public class d {
	static void access$100(d target) {
	}

	static void access$1100(d target, List list, int count) {
	}
}
