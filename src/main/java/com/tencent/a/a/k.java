/*
 * Runnable that keeps a d and passes it to d.access$100 when run.
 */
package com.tencent.a.a;

final class k
  implements Runnable
{
  final d a;

  k(d target)
  {
    this.a = target;
  }

  public final void run()
  {
    d.access$100(this.a);
  }
}
