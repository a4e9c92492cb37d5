/*
 * Runnable that captures a d and a list, fixes b at 1, and passes all three to d.access$1100 when
 * run.
 */
package com.tencent.a.a;

import java.util.List;

final class l
  implements Runnable
{
  final d c;
  final List a;
  final int b;

  l(d target, List list)
  {
    this.c = target;
    this.a = list;
    this.b = 1;
  }

  public final void run()
  {
    d.access$1100(this.c, this.a, this.b);
  }
}
